/*
 * Drives a USB printer through Android's USB host API. isConnected requests permission when it is
 * missing; once permission is held, it claims an interface and records its bulk OUT endpoint for
 * writes and its bulk IN endpoint for reads. A grant that arrives later reaches
 * permissionReceiver, which claims the device and passes the result to the listener. Writes are
 * bulk transfers with a 1-second timeout, and readBytes waits up to 200 ms. startReading runs a
 * thread that rebroadcasts each received chunk as a kft.fiscal.ack intent.
 */
package app.printer.usb;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.os.SystemClock;

import com.lorvatia.core.utils.ToastUtil;

import app.callback2.FlagCallback;
import app.escpos.util.ByteEncoder;
import app.fiscal.HexUtils;
import app.device.port.BasePrinter;

import java.util.Vector;

/**
 * Android 端 USB Host方式与USB打印机通信
 */

public class UsbPrinterConnection extends BasePrinter {

    public static final String TAG = "b";
    /**
     * Must be set, through the constructor or setDevice, before any permission or claim call,
     * because findInterface dereferences it directly.
     */
    public UsbDevice device;
    public Context context;
    public UsbEndpoint writeEndpoint;
    public UsbEndpoint readEndpoint;
    public UsbInterface usbInterface;
    /**
     * Only the two-argument constructor assigns the manager, so an object built with the empty
     * constructor needs it set before checkPermission or claimDevice.
     */
    public UsbManager usbManager;
    /**
     * Replaced by claimDevice on each claim. A null value means no open device, which isOpen and
     * readBytes check.
     */
    public UsbDeviceConnection connection;
    public PendingIntent permissionIntent;
    public static final String PERMISSION_ACTION = "com.android.example.USB_PERMISSION";
    public FlagCallback listener;
    /**
     * Current reader thread. Clearing this reference also makes the running loop exit at its next
     * check.
     */
    public Thread readThread;

    public UsbPrinterConnection() {

    }

    public UsbPrinterConnection(Context context, UsbDevice device) {
        this.context = context;
        this.device = device;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
    }

    @Override
    public void write(Vector<Byte> buffer) {
        writeBytes(buffer, 0, buffer.size());
    }

    @Override
    public void writeBytes(Vector<Byte> buffer, int offset, int length) {
        try {
            // Blocks for up to 1000 ms. The transfer result is not checked, and any exception,
            // such as one from a null connection before claiming, is caught and dropped, so a
            // failed write is silent.
            connection.bulkTransfer(writeEndpoint, toByteArray(buffer), buffer.size(), 1000);
        } catch (Exception ex) {
        }
    }

    @Override
    public int readBytes(byte[] buffer) {
        if (connection != null) {
            // Returns the byte count, or a negative value from bulkTransfer on timeout or error.
            // It returns 0 only when there is no connection.
            return connection.bulkTransfer(readEndpoint, buffer, buffer.length, 200);
        }
        return 0;
    }

    @Override
    public boolean isOpen() {
        // Reports only that an interface and a connection were recorded; it does not check the
        // endpoints the way isReady does.
        if (usbInterface != null && connection != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean isConnected() {
        // When permission is missing, each call sends a new permission request and returns false.
        // When permission is held, each call closes and reopens the device before checking the
        // endpoints.
        try {
            if (checkPermission()) {
                claimDevice();
                if (writeEndpoint != null && readEndpoint != null) {
                    return true;
                }
            }
        } catch (Exception e) {

        }
        return false;
    }

    public boolean checkPermission() {
        if (device != null) {
            // The receiver is registered before the request so the user's answer, delivered as a
            // PERMISSION_ACTION broadcast, reaches permissionReceiver. Here false means the
            // request is pending, not that it was refused.
            if (!usbManager.hasPermission(device)) {
                IntentFilter filter = new IntentFilter(PERMISSION_ACTION);
                context.registerReceiver(permissionReceiver, filter);
                permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(PERMISSION_ACTION), 0);
                usbManager.requestPermission(device, permissionIntent);
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true once the interface is claimed, even if no bulk endpoint was found, so callers
     * check the endpoints separately.
     */
    private boolean claimDevice() {
        try {
            UsbInterface usbInterface1 = findInterface();
            boolean claimed = false;
            if (usbInterface1 != null) {
                usbInterface = usbInterface1;
                // Closes any earlier connection before opening a new one, so repeated claims don't
                // leave the old handle open.
                if (connection != null) {
                    connection.close();
                }
                connection = null;
                connection = usbManager.openDevice(device);
                // Passing true to claimInterface forces a kernel driver off the interface if one
                // holds it.
                if (connection != null && connection.claimInterface(usbInterface1, true)) {
                    claimed = true;
                    for (int i = 0; i < usbInterface1.getEndpointCount(); i++) {
                        UsbEndpoint usbEndpoint = usbInterface1.getEndpoint(i);
                        // Only bulk endpoints are recorded; for example, an interrupt endpoint is
                        // skipped and its direction field is not updated.
                        if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                            if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                                writeEndpoint = usbEndpoint;
                            } else {
                                readEndpoint = usbEndpoint;
                            }
                        }
                    }
                }
            }
            return claimed;
        } catch (Exception e) {
            // Shows a failure to the user as a toast with the exception message and reports false.
            ToastUtil.getInstance().showToast(context, e.getMessage());
            return false;
        }
    }

    public UsbDevice getDevice() {
        return device;
    }

    private boolean isSupported(UsbDevice device) {
        return true;
    }

    private Vector parseHex(String s) {
        // Removes spaces before decoding, so spaced and unspaced hex strings produce the same
        // bytes.
        return ByteEncoder.toVector(HexUtils.hexStringToBytes(s.replace(" ", "")));
    }

    /**
     * Handles the one-shot permission reply. On a grant with a device, it claims the device and
     * passes the claim result to the listener; on a denial, it toasts the device name. In every
     * PERMISSION_ACTION case it unregisters itself, so a later checkPermission registers it again.
     */
    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(PERMISSION_ACTION)) {
                UsbDevice usbDevice = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                boolean hasPermission = intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false);
                if (hasPermission) {
                    if (usbDevice != null) {
                        ToastUtil.getInstance().showToast(UsbPrinterConnection.this.context, "permission ok");
                        if (listener != null) {
                            listener.call(claimDevice());
                        }
                    }
                } else {
                    String message = "permission denied for device \n" + usbDevice.getDeviceName();
                    ToastUtil.getInstance().showToast(UsbPrinterConnection.this.context, message);

                }

                UsbPrinterConnection.this.context.unregisterReceiver(UsbPrinterConnection.this.permissionReceiver);
            }
        }
    };


    /**
     * Accepts hex text with optional spaces and sends the decoded bytes through the same bulk
     * write path.
     */
    public void writeHex(String hex) {
        Vector vector = parseHex(hex);
        writeBytes(vector, 0, vector.size());
    }

    private void claimInterface() {

        UsbInterface usbInterface = findInterface();
        if (usbInterface != null) {
            this.usbInterface = usbInterface;
            this.connection = null;
            connection = usbManager.openDevice(device);
            if (connection != null && connection.claimInterface(usbInterface, true)) {
                for (int i = 0; i < usbInterface.getEndpointCount(); i++) {
                    UsbEndpoint usbEndpoint = usbInterface.getEndpoint(i);
                    if (usbEndpoint.getType() == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                        if (usbEndpoint.getDirection() == UsbConstants.USB_DIR_OUT) {
                            writeEndpoint = usbEndpoint;
                        } else {
                            readEndpoint = usbEndpoint;
                        }
                    }
                }
            }
        }

    }

    public UsbInterface findInterface() {
        // keeps the last interface that has exactly two endpoints
        int interfacesCount = device.getInterfaceCount();
        UsbInterface usbInterface1 = null;
        for (int i = 0; i < interfacesCount; i++) {
            UsbInterface usbInterface = device.getInterface(i);
            if (usbInterface.getEndpointCount() == 2) {
                usbInterface1 = usbInterface;
            }
        }
        // Null when no interface has exactly two endpoints, in which case claimDevice claims
        // nothing and returns false.
        return usbInterface1;
    }

    /**
     * True once both bulk endpoints are known, which requires an earlier successful claim. The
     * connection itself is not checked.
     */
    public boolean isReady() {
        if (writeEndpoint == null || readEndpoint == null) {
            return false;
        } else {
            return true;
        }
    }

    public void startReading() {
        // Interrupts and drops any previous reader first, so each call leaves only the newly
        // started thread referenced.
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
        readThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // The loop also exits when the connection or the read endpoint is missing.
                while (readThread != null && !Thread.currentThread().isInterrupted()) {
                    try {
                        synchronized (this) {
                            byte[] bytes = new byte[128];
                            if (connection != null && readEndpoint != null) {
                                // Reads up to 128 bytes with a 500 ms timeout. Each positive chunk
                                // is copied to an array of exactly its size before broadcasting;
                                // for example, a 5-byte read sends a 5-byte ackBytes extra.
                                int bytesRead = connection.bulkTransfer(readEndpoint, bytes, bytes.length, 500);
                                if (bytesRead > 0) {
                                    try {
                                        byte[] copyBytes = new byte[bytesRead];
                                        System.arraycopy(bytes, 0, copyBytes, 0, bytesRead);
                                        Intent intent = new Intent("kft.fiscal.ack");
                                        intent.putExtra("ackBytes", copyBytes);
                                        context.sendBroadcast(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    // Sleeps 100 ms before the next poll when there is no data, a
                                    // timeout or an error.
                                    SystemClock.sleep(100);
                                }
                            } else {
                                break;
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
        readThread.start();
    }

    /**
     * The interrupted thread may still finish its current transfer, which can take up to 500 ms,
     * before it exits.
     */
    public void stopReading() {
        if (readThread != null) {
            readThread.interrupt();
            readThread = null;
        }
    }

    public void setDevice(UsbDevice device) {
        this.device = device;
    }

    /**
     * The listener is called only from permissionReceiver, after a permission grant, with
     * claimDevice's result.
     */
    public void setListener(FlagCallback listener) {
        this.listener = listener;
    }
}
