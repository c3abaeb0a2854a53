// Stand-in for usb-serial-for-android's UsbSerialPort (com.github.mik3y, served only by JitPack): the members
// this app calls, written from its callers, over Android's USB host API.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbDeviceConnection;

import java.io.IOException;

public interface UsbSerialPort {
    int STOPBITS_1 = 1;
    int STOPBITS_2 = 2;
    int PARITY_NONE = 0;
    int PARITY_ODD = 1;
    int PARITY_EVEN = 2;

    void open(UsbDeviceConnection connection) throws IOException;

    void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException;

    /** @return the number of bytes written */
    int write(byte[] src, int timeoutMillis) throws IOException;

    void close() throws IOException;
}
