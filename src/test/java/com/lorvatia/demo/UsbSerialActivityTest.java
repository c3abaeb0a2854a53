package com.lorvatia.demo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.priratix.fiscal.pl.NovitusReceiptFrameTest;
import com.priratix.pos.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbDeviceConnection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The USB-serial test screen finds an attached CDC-ACM printer, opens port 0 at 9600 8N1 and its PL button sends
 * the Novitus test receipt: "ESC P payload cc ESC \" frames, cc the hex XOR (init 0xFF) of the payload.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbSerialActivityTest.RecordingConnection.class)
public class UsbSerialActivityTest {

    /** Robolectric's connection, also keeping the line coding requests and every bulk OUT byte */
    @Implements(UsbDeviceConnection.class)
    public static class RecordingConnection extends ShadowUsbDeviceConnection {
        /**
         * Static, because Robolectric creates the shadow instances; each test clears these before
         * use.
         */
        static final List<byte[]> controlData = new ArrayList<>();
        static final ByteArrayOutputStream bulkOut = new ByteArrayOutputStream();

        @Implementation
        @Override
        protected int controlTransfer(int requestType, int request, int value, int index, byte[] buffer,
                                      int length, int timeout) {
            // Copied because the caller may reuse the buffer; only the first length bytes are
            // sent.
            controlData.add(Arrays.copyOf(buffer, length));
            // Keeps Robolectric's own handling of the request.
            return super.controlTransfer(requestType, request, value, index, buffer, length, timeout);
        }

        @Implementation
        @Override
        protected int bulkTransfer(UsbEndpoint endpoint, byte[] buffer, int offset, int length, int timeout) {
            // Only OUT bytes are recorded; every transfer reports all length bytes as moved.
            if (endpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                bulkOut.write(buffer, offset, length);
            }
            return length;
        }
    }

    public static UsbDevice cdcAcmDevice() {
        // Control interface with one interrupt IN endpoint; bit 7 of the address 0x83 marks IN.
        UsbInterface control = new UsbInterface(0, 0, "CDC control", UsbConstants.USB_CLASS_COMM, 2, 1);
        control.setEndpoints(new UsbEndpoint[]{new UsbEndpoint(0x83, UsbConstants.USB_ENDPOINT_XFER_INT, 16, 10)});
        UsbInterface data = new UsbInterface(1, 0, "CDC data", UsbConstants.USB_CLASS_CDC_DATA, 0, 0);
        // Data interface: bulk IN at 0x81 and bulk OUT at 0x02, which carries the frames.
        data.setEndpoints(new UsbEndpoint[]{
                new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0),
                new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0)});
        UsbConfiguration config = new UsbConfiguration(1, "serial", 0x80, 50);
        config.setInterfaces(new UsbInterface[]{control, data});
        return new UsbDevice.Builder("/dev/bus/usb/001/002", 0x1234, 0x0001, 2, 0, 0, "Novitus", "Deon",
                "1.00", new UsbConfiguration[]{config}, "SN1", false, false, false, false, false)
                .build(new IUsbSerialReader.Stub() {
                    @Override
                    public String getSerial(String packageName) {
                        return "SN1";
                    }
                });
    }

    @Test
    public void plTestReceiptReachesThePrinterAsNovitusFrames() {
        // The records are static and outlive a test, so they are reset first.
        RecordingConnection.controlData.clear();
        RecordingConnection.bulkOut.reset();
        UsbManager usb = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
        // true grants permission, so the port can be opened without a permission prompt.
        shadowOf(usb).addOrUpdateUsbDevice(cdcAcmDevice(), true);

        UsbSerialActivity activity = Robolectric.buildActivity(UsbSerialActivity.class).setup().get();
        // Runs the open and line setup posted during activity setup.
        shadowOf(Looper.getMainLooper()).idle();

        // port 0 opened and set to 9600 baud, 1 stop bit, no parity, 8 data bits (CDC SET_LINE_CODING)
        assertEquals(1, RecordingConnection.controlData.size());
        // 7-byte line coding: baud 0x80 + 0x25 x 256 = 9600, little-endian, then 0 stop-bit code
        // (1 bit), 0 parity (none), 8 data bits.
        assertArrayEquals(new byte[]{(byte) 0x80, 0x25, 0, 0, 0, 0, 8}, RecordingConnection.controlData.get(0));

        activity.findViewById(R.id.btn_send).performClick();
        // Lets the send triggered by the click run.
        shadowOf(Looper.getMainLooper()).idle();

        byte[] all = RecordingConnection.bulkOut.toByteArray();
        // Splits the byte stream back into frame payloads.
        List<String> payloads = NovitusReceiptFrameTest.payloads(all);

        // The exact payloads in send order; a missing, extra or reordered frame fails.
        assertEquals(Arrays.asList("0;0$h", "1$lbono1\r1\rA/0.01/0.01/", "1;0$e001\r0.01/0.01/", "0$e"), payloads);
    }
}
