package com.lorvatia.core.utils.web;

import android.app.Activity;

/**
 * Object injected into the in-app browser's pages as "injectedObject".
 */
public class MyJavascriptInterface {

    public final Activity activity;

    public MyJavascriptInterface(Activity activity) {
        this.activity = activity;
    }
}
