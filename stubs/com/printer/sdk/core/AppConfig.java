// Stand-in for the printer SDK's com.printer.sdk.core.AppConfig (vendor SDK, not served by any registry).
// Only the member the app reads.
package com.printer.sdk.core;

public class AppConfig {
    /** Debug logging of the SDK. */
    public static boolean DEBUG = false;
}
