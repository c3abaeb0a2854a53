// Stand-in for usb-serial-for-android's CDC-ACM driver (com.github.mik3y, served only by JitPack), written for
// the members this app calls: one port that writes through the device's bulk OUT endpoint and sets the line with
// the CDC SET_LINE_CODING request.
package com.hoho.android.usbserial.driver;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

public class CdcAcmSerialDriver implements UsbSerialDriver {
    private static final int USB_CLASS_VENDOR_SPEC = 0xFF;
    private static final int SET_LINE_CODING = 0x20;
    private static final int REQTYPE_HOST_TO_DEVICE_CLASS = 0x21;

    private final UsbDevice device;
    private final UsbSerialPort port;

    public CdcAcmSerialDriver(UsbDevice device) {
        this.device = device;
        this.port = new CdcAcmPort();
    }

    @Override
    public UsbDevice getDevice() {
        return device;
    }

    @Override
    public List<UsbSerialPort> getPorts() {
        return Collections.singletonList(port);
    }

    /** index of the interface carrying a bulk OUT endpoint, -1 when there is none */
    static int findDataInterface(UsbDevice device) {
        for (int i = 0; i < device.getInterfaceCount(); i++) {
            UsbInterface iface = device.getInterface(i);
            int cls = iface.getInterfaceClass();
            if (cls != UsbConstants.USB_CLASS_CDC_DATA && cls != UsbConstants.USB_CLASS_COMM && cls != USB_CLASS_VENDOR_SPEC) {
                continue;
            }
            if (bulkOut(iface) != null) {
                return i;
            }
        }
        return -1;
    }

    private static UsbEndpoint bulkOut(UsbInterface iface) {
        for (int e = 0; e < iface.getEndpointCount(); e++) {
            UsbEndpoint ep = iface.getEndpoint(e);
            if (ep.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK && ep.getDirection() == UsbConstants.USB_DIR_OUT) {
                return ep;
            }
        }
        return null;
    }

    private class CdcAcmPort implements UsbSerialPort {
        private UsbDeviceConnection connection;
        private UsbInterface dataInterface;
        private UsbInterface controlInterface;
        private UsbEndpoint writeEndpoint;

        @Override
        public void open(UsbDeviceConnection connection) throws IOException {
            if (connection == null) {
                throw new IOException("no connection to " + device.getDeviceName());
            }
            int index = findDataInterface(device);
            if (index < 0) {
                throw new IOException("no bulk out endpoint on " + device.getDeviceName());
            }
            dataInterface = device.getInterface(index);
            if (!connection.claimInterface(dataInterface, true)) {
                throw new IOException("could not claim interface " + index);
            }
            controlInterface = null;
            for (int i = 0; i < device.getInterfaceCount(); i++) {
                if (device.getInterface(i).getInterfaceClass() == UsbConstants.USB_CLASS_COMM) {
                    controlInterface = device.getInterface(i);
                    break;
                }
            }
            writeEndpoint = bulkOut(dataInterface);
            this.connection = connection;
        }

        @Override
        public void setParameters(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
            if (connection == null) {
                throw new IOException("port not open");
            }
            if (controlInterface == null) {
                return; // no CDC control interface: the adapter keeps its own line settings
            }
            byte stop = (byte) (stopBits == STOPBITS_2 ? 2 : 0);
            byte[] coding = {
                    (byte) (baudRate & 0xff), (byte) ((baudRate >> 8) & 0xff),
                    (byte) ((baudRate >> 16) & 0xff), (byte) ((baudRate >> 24) & 0xff),
                    stop, (byte) parity, (byte) dataBits};
            int r = connection.controlTransfer(REQTYPE_HOST_TO_DEVICE_CLASS, SET_LINE_CODING, 0,
                    controlInterface.getId(), coding, coding.length, 5000);
            if (r < 0) {
                throw new IOException("SET_LINE_CODING failed");
            }
        }

        @Override
        public int write(byte[] src, int timeoutMillis) throws IOException {
            if (connection == null || writeEndpoint == null) {
                throw new IOException("port not open");
            }
            int offset = 0;
            int packet = Math.max(writeEndpoint.getMaxPacketSize(), 64);
            while (offset < src.length) {
                int len = Math.min(packet, src.length - offset);
                int n = connection.bulkTransfer(writeEndpoint, src, offset, len, timeoutMillis);
                if (n <= 0) {
                    throw new IOException("write failed after " + offset + " of " + src.length + " bytes");
                }
                offset += n;
            }
            return offset;
        }

        @Override
        public void close() throws IOException {
            if (connection != null) {
                if (dataInterface != null) {
                    connection.releaseInterface(dataInterface);
                }
                connection.close();
            }
            connection = null;
            writeEndpoint = null;
        }
    }
}
