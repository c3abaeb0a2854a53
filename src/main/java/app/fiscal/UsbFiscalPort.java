/*
 * Drives a USB serial device as a printer port. bindDriver must run first to pick the device and
 * its first port. open then opens the port at once if permission is already held; otherwise it
 * registers a permission receiver, asks the system for access and returns false. When a granted
 * broadcast arrives, the receiver opens the port, passes the result to the callback and
 * unregisters itself. writeBytes sends data in blocks of up to 1024 bytes, each written with a
 * 2000 ms timeout.
 */
package app.fiscal;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbManager;

import com.hoho.android.usbserial.driver.UsbSerialDriver;
import com.hoho.android.usbserial.driver.UsbSerialPort;
import com.lorvatia.core.utils.ToastUtil;

import app.callback2.FlagCallback;

import app.device.port.BasePrinter;

import java.io.IOException;
import java.util.Vector;

public class UsbFiscalPort extends BasePrinter {
    public static final String TAG = "UsbSerialPort";
    public static final String ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION";
    public Context context;
    public UsbManager usbManager;
    public UsbSerialPort serialPort;
    public UsbDevice usbDevice;
    public PendingIntent permissionIntent;
    public boolean connected;
    public int baudRate, dataBits = 8, stopBits = 1;
    public String parity = "N";
    public FlagCallback callback;
    public UsbDeviceConnection usbConnection;

    public UsbFiscalPort(Context ctx, int baudRate, int dataBits, int stopBits, String parity) {
        this.context = ctx;
        this.usbManager = (UsbManager) context.getSystemService(Context.USB_SERVICE);
        this.baudRate = baudRate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
    }

    @Override
    public boolean open() {
        try {
            // While permission is pending this returns false; the real outcome reaches the caller
            // later through the callback.
            if (requestPermissionIfNeeded()) {
                tryOpen();
                // connected is set only by a successful tryOpen, so a failed open reports false
                // here.
                return this.isConnected();
            }
        } catch (Exception exception) {
        }
        return false;
    }

    /**
     * Opens a device connection, opens the serial port on it, then applies the line settings. Any
     * failure shows the exception message as a toast and returns false, leaving connected
     * unchanged.
     */
    private boolean tryOpen() {
        try {
            UsbDeviceConnection connection = usbManager.openDevice(usbDevice);
            serialPort.open(connection);
            // A null parity means none. Otherwise the trimmed, upper-cased text decides: " odd"
            // becomes "ODD" and gives PARITY_ODD, "e" gives PARITY_EVEN, and anything else gives
            // PARITY_NONE.
            String p = parity == null ? "N" : parity.trim().toUpperCase();
            serialPort.setParameters(baudRate, dataBits, stopBits, p.startsWith("E") ? UsbSerialPort.PARITY_EVEN
                    : p.startsWith("O") ? UsbSerialPort.PARITY_ODD : UsbSerialPort.PARITY_NONE);
            connected = true;
            return true;
        } catch (Exception e) {
            ToastUtil.getInstance().showToast(context, e.getMessage());
            return false;
        }
    }

    /**
     * Registered only by requestPermissionIfNeeded. It unregisters itself after any matching
     * broadcast, granted or denied, so every new request registers it again.
     */
    public final BroadcastReceiver permissionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equalsIgnoreCase(ACTION_USB_PERMISSION)) {
                UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);

                if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                    if (device != null) {
                        ToastUtil.getInstance().showToast(UsbFiscalPort.this.context, "permission ok");
                        if(callback != null) {
                            // With no callback set, a granted permission does not open the port
                            // here.
                            callback.call(tryOpen());
                        }
                    }
                } else {
                    ToastUtil.getInstance().showToast(UsbFiscalPort.this.context, "permission denied for device \n" + device.getDeviceName());
                }
                UsbFiscalPort.this.context.unregisterReceiver(UsbFiscalPort.this.permissionReceiver);
            }
        }
    };

    /**
     * Returns true only when a device is bound and permission is already held. It returns false
     * both when no device is bound and when a request has just been sent.
     */
    public boolean requestPermissionIfNeeded() {
        if (this.usbDevice != null) {
            if (usbManager.hasPermission(this.usbDevice)) {
                return true;
            }
            IntentFilter filter = new IntentFilter(ACTION_USB_PERMISSION);
            context.registerReceiver(permissionReceiver, filter);
            permissionIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_USB_PERMISSION), 0);
            usbManager.requestPermission(this.usbDevice, permissionIntent);
        }
        return false;
    }

    @Override
    public boolean close() {
        try {
            // Nulling serialPort means a later open needs bindDriver again, because tryOpen uses
            // that field. If close throws, serialPort and connected keep their values and false is
            // returned.
            if (serialPort != null) {
                serialPort.close();
                serialPort = null;
                connected = false;
            }
            return true;
        } catch (IOException e) {
            // Ignore.
        }
        return false;
    }

    public boolean isConnected() {
        return this.connected;
    }

    public void setCallback(FlagCallback callback) {
        this.callback = callback;
    }

    public void bindDriver(UsbSerialDriver driver){
        usbDevice = driver.getDevice();
        // Only the driver's first port is used.
        serialPort = driver.getPorts().get(0);
    }

    @Override
    public void writeBytes(Vector<Byte> data) {
        try {
            Vector<Byte> sendData = new Vector<>();
            for(int i=0; i< data.size();i++){
                // Before element i is added, a full 1024-byte buffer is flushed. For example, 2500
                // bytes go out as 1024, 1024 and then 452.
                if(sendData.size() >= 1024){
                    String msg = "i = " + i + "\tsendData size -> " + sendData.size() + "\tdata size -> " + data.size();
                    writeChunk(sendData,0,sendData.size());
                    sendData.clear();
                    String clearMsg = "sendData.clear() size -> " + sendData.size();
                }
                sendData.add(data.get(i));
            }
            if(sendData.size() > 0){
                String msg = "sendData size -> " + sendData.size();
                writeChunk(sendData,0,sendData.size());
            }
        } catch (Exception e) {
            // Failures are caught here and never reach the caller.
            String msg = "Exception occured while sending data immediately: " + e.getMessage();
        }
    }

    @Override
    public void writeChunk(Vector<Byte> data, int offset, int count) {
        try {
            // The whole vector is converted by toByteArray and sent as one array; an empty vector
            // sends nothing.
            if (data.size() > 0) {
                serialPort.write(toByteArray(data), 2000);
            }
        } catch (IOException e) {
            ToastUtil.getInstance().showToast(context, e.getMessage());
        }
    }
}
