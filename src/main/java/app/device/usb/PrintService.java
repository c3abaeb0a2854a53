package app.device.usb;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import app.printer.usb.UsbPrinterConnection;
import app.printer3.UsbPrinterUtils;

/**
 * The "new USB print" path: each printer role ("CashPrinters", "KitchenPrinters", "LabelPrinters") is bound to
 * one USB printer by the product/vendor ids saved in the "SharedPrinter" preferences as
 * "&lt;role&gt;_ProductId" / "&lt;role&gt;_VendorId"; jobs for a role go straight to that device's bulk OUT endpoint.
 */
public class PrintService {

    public static final String PREFS_NAME = "SharedPrinter";
    /**
     * Jobs are sent in parts of at most this size: 10000 bytes go out as 4096, 4096 and 1808.
     */
    private static final int CHUNK = 4096;
    private static PrintService instance;

    /**
     * Keyed by role, so each role has at most one open connection.
     */
    private final Map<String, UsbPrinterConnection> connections = new HashMap<>();

    public static synchronized PrintService getInstance() {
        if (instance == null) {
            instance = new PrintService();
        }
        return instance;
    }

    /** Forgets every open connection (the bindings are read again on the next job). */
    public synchronized void init() {
        for (UsbPrinterConnection c : connections.values()) {
            if (c.connection != null) {
                c.connection.close();
            }
        }
        connections.clear();
    }

    /** A USB device was attached: open it for every role bound to it. */
    public synchronized void connectUsbDevice(Context context, UsbDevice device) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        for (String role : new String[]{"CashPrinters", "KitchenPrinters", "LabelPrinters"}) {
            // An unsaved id reads as -1 and matches no device.
            if (prefs.getInt(role + "_ProductId", -1) == device.getProductId()
                    && prefs.getInt(role + "_VendorId", -1) == device.getVendorId()) {
                UsbPrinterConnection c = new UsbPrinterConnection(context.getApplicationContext(), device);
                // Only opened connections are kept. A failed open is retried by the next job.
                if (c.isConnected()) {
                    connections.put(role, c);
                }
            }
        }
    }

    public boolean print(Context context, String role, byte[] data) {
        return write(context, role, data);
    }

    public boolean send(Context context, String role, Vector<Byte> data) {
        return write(context, role, toBytes(data));
    }

    public boolean sendData(Context context, String role, Vector<Byte> data) {
        return send(context, role, data);
    }

    /**
     * Synchronized with init and connectUsbDevice, so the map never changes in the middle of a
     * job.
     */
    private synchronized boolean write(Context context, String role, byte[] data) {
        if (context == null || data == null) {
            return false;
        }
        UsbPrinterConnection c = connectionFor(context, role);
        if (c == null) {
            return false;
        }
        for (int offset = 0; offset < data.length; offset += CHUNK) {
            int len = Math.min(CHUNK, data.length - offset);
            byte[] part = new byte[len];
            System.arraycopy(data, offset, part, 0, len);
            if (c.connection.bulkTransfer(c.writeEndpoint, part, len, 3000) < 0) {
                // The failed role is forgotten so the next job looks the device up again. Parts
                // already sent are not undone.
                connections.remove(role);
                return false;
            }
        }
        return true;
    }

    private UsbPrinterConnection connectionFor(Context context, String role) {
        UsbPrinterConnection c = connections.get(role);
        if (c != null && c.connection != null) {
            return c;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        int productId = prefs.getInt(role + "_ProductId", -1);
        int vendorId = prefs.getInt(role + "_VendorId", -1);
        // An id of -1 means the role was never bound.
        if (productId < 0 || vendorId < 0) {
            return null;
        }
        UsbDevice device = UsbPrinterUtils.findDeviceByIds(context, productId, vendorId);
        if (device == null) {
            return null;
        }
        c = new UsbPrinterConnection(context.getApplicationContext(), device);
        if (!c.isConnected()) {
            return null;
        }
        connections.put(role, c);
        return c;
    }

    private static byte[] toBytes(Vector<Byte> data) {
        if (data == null) {
            // A null input stays null, and write then returns false.
            return null;
        }
        byte[] out = new byte[data.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = data.get(i);
        }
        return out;
    }
}
