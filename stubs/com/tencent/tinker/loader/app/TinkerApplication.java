/*
 * Stand-in for Tencent Tinker's com.tencent.tinker.loader.app.TinkerApplication (tinker-android-loader).
 * Written from this project's callers only: they call the static getInstance() (which the real
 * Tinker 1.9.14 class on Maven Central does not have) and use the result as the app's Context.
 * Hot patching is not rebuilt: this class loads no patch and delegates nothing.
 */
package com.tencent.tinker.loader.app;

import android.app.Application;

public class TinkerApplication extends Application {

    private static volatile Application sInstance;

    public TinkerApplication() {
        sInstance = this;
    }

    /**
     * The running Application (set when it is constructed).
     */
    public static Application getInstance() {
        return sInstance;
    }
}
