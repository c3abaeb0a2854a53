// Stand-in for usb-serial-for-android's UsbSerialDriver (com.github.mik3y, served only by JitPack): the members
// this app calls, written from its callers, over Android's USB host API.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDevice;

import java.util.List;

public interface UsbSerialDriver {

    UsbDevice getDevice();

    List<UsbSerialPort> getPorts();
}
