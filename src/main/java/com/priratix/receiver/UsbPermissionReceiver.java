/*
 * Responds to the USB permission result. When the granted extra is true, it initializes the
 * printer through AppManager and then calls autoFeed. A denial or a missing extra does nothing.
 */
package com.priratix.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbManager;

import com.lorvatia.tinker.SampleApplication;

import app.pos.config.AppManager;

/**
 * 广播接收器，用于获取USB权限
 */

public class UsbPermissionReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
            AppManager.getInstance().initPrinter(context);
            SampleApplication.getApp().autoFeed();
        }
    }
}
