/*
 * Single-method listener that receives the UsbDevice reported as attached.
 */
package app.callback2;

import android.hardware.usb.UsbDevice;

/**
 * 设备回调
 */
public interface UsbDeviceCallback {
    void onDeviceAttached(UsbDevice device);
}
