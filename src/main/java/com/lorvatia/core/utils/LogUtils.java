package com.lorvatia.core.utils;

import android.util.Log;

/**
 * Tag-less logcat shortcuts.
 */
public class LogUtils {

    public static final String TAG = "LogUtils";

    public static void d(String msg) {
        if (Logger.debugMode) {
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
