// Stand-in for the PL2303 USB-serial driver the cash-drawer setup page uses (Prolific's Android PL2303 driver, shipped
// as a vendor jar under com.brivofen.drawer; no registry serves it). Only the members DrawerFragment calls, written
// on the Android USB host API: find a Prolific PL2303 device, ask for permission, open it, set the baud rate, write.
package com.brivofen.drawer;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;

public class PL2303Driver {
    /** Prolific's USB vendor id */
    private static final int VENDOR_PROLIFIC = 0x067B;
    /** PL2303 product ids (HX/HXD/EA/RA/SA and TA chips) */
    private static final int[] SUPPORTED_PRODUCTS = {0x2303, 0x23A3, 0x23B3, 0x23C3, 0x23D3, 0x23E3, 0x23F3};

    public enum BaudRate {
        B1200(1200), B2400(2400), B4800(4800), B9600(9600), B19200(19200), B38400(38400), B57600(57600), B115200(115200);

        public final int value;

        BaudRate(int value) {
            this.value = value;
        }
    }

    private final UsbManager usbManager;
    private final Context context;
    private final String permissionAction;
    private UsbDevice device;
    private UsbDeviceConnection connection;
    private UsbInterface usbInterface;
    private UsbEndpoint outEndpoint;

    public PL2303Driver(UsbManager usbManager, Context context, String permissionAction) {
        this.usbManager = usbManager;
        this.context = context;
        this.permissionAction = permissionAction;
    }

    public boolean PL2303USBFeatureSupported() {
        return usbManager != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_USB_HOST);
    }

    /**
     * Looks for a Prolific device and opens it when permission is granted (asks for it otherwise).
     * Returns whether a device was found.
     */
    public boolean enumerate() {
        device = null;
        for (UsbDevice d : usbManager.getDeviceList().values()) {
            if (d.getVendorId() == VENDOR_PROLIFIC) {
                device = d;
                break;
            }
        }
        if (device == null) {
            return false;
        }
        if (!usbManager.hasPermission(device)) {
            PendingIntent intent = PendingIntent.getBroadcast(context, 0, new Intent(permissionAction), 0);
            usbManager.requestPermission(device, intent);
            return true;
        }
        open();
        return true;
    }

    private void open() {
        if (device.getInterfaceCount() == 0) {
            return;
        }
        UsbInterface intf = device.getInterface(0);
        UsbDeviceConnection conn = usbManager.openDevice(device);
        if (conn == null || !conn.claimInterface(intf, true)) {
            if (conn != null) {
                conn.close();
            }
            return;
        }
        for (int i = 0; i < intf.getEndpointCount(); i++) {
            UsbEndpoint ep = intf.getEndpoint(i);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                outEndpoint = ep;
            }
        }
        usbInterface = intf;
        connection = conn;
    }

    public boolean isConnected() {
        return connection != null && outEndpoint != null;
    }

    public boolean PL2303Device_IsHasPermission() {
        return device != null && usbManager.hasPermission(device);
    }

    public boolean PL2303Device_IsSupportChip() {
        if (device == null) {
            return false;
        }
        for (int id : SUPPORTED_PRODUCTS) {
            if (device.getProductId() == id) {
                return true;
            }
        }
        return false;
    }

    /** Sets the line coding (baud rate, 8 data bits, 1 stop bit, no parity). */
    public boolean InitByBaudRate(BaudRate rate, int timeout) {
        if (!isConnected() || !PL2303Device_IsSupportChip()) {
            return false;
        }
        int baud = rate.value;
        byte[] lineCoding = {(byte) baud, (byte) (baud >> 8), (byte) (baud >> 16), (byte) (baud >> 24), 0, 0, 8};
        // class request SET_LINE_CODING to the interface
        int res = connection.controlTransfer(0x21, 0x20, 0, 0, lineCoding, lineCoding.length, timeout);
        return res >= 0;
    }

    /** Writes length bytes; returns the count written, or a negative value on failure. */
    public int write(byte[] data, int length) {
        if (!isConnected()) {
            return -1;
        }
        return connection.bulkTransfer(outEndpoint, data, Math.min(length, data.length), 1000);
    }

    public void end() {
        if (connection != null) {
            if (usbInterface != null) {
                connection.releaseInterface(usbInterface);
            }
            connection.close();
        }
        connection = null;
        usbInterface = null;
        outEndpoint = null;
    }
}
