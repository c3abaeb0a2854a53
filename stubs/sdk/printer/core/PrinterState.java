// Stand-in for the Gprinter SDK demo's connection flag (sdk.printer.core.PrinterState; vendor demo code, not
// served by any registry). Only the member the app uses.
package sdk.printer.core;

public class PrinterState {
    /** A connection was asked for and has not been confirmed yet. */
    public static volatile boolean connectPending;
}
