package app.device.printer;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.usb.UsbDevice;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Vector;

import app.device.port.BasePrinter;
import app.device.port.SerialPrinter;
import app.printer.usb.UsbPrinterConnection;
import app.printer3.UsbPrinterUtils;
import common.printer.device.BtPrinter;

/**
 * One of the printer slots ("Cash Printer", Printer2..6) and its connection: Bluetooth, network (TCP),
 * USB or serial port. Slots are made with {@link Builder}, kept in a static array, and saved in the
 * "SharedPrinter" preferences ("DeviceInfo&lt;i&gt;") so that they come back at the next start.
 * Connection changes are broadcast as "action_connect_state" with "state" (288 connecting, 1152 connected,
 * 144 closed, 576 failed) and "id".
 */
public class PrinterDevice {

    /**
     * Receivers read STATE for the code and the extra "id" for the slot index.
     */
    public static final String ACTION_CONN_STATE = "action_connect_state";
    public static final String STATE = "state";
    public static final int CONN_STATE_DISCONNECT = 144;
    public static final int CONN_STATE_CONNECTING = 288;
    public static final int CONN_STATE_FAILED = 576;
    public static final int CONN_STATE_CONNECTED = 1152;

    public static final String PREFS_NAME = "SharedPrinter";
    public static final int SLOT_COUNT = 6;

    /** ESC/POS real-time status query (DLE EOT 2) and the TSC one (ESC ! ?). */
    public static final byte[] ESC_STATUS_QUERY = {0x10, 0x04, 0x02};
    public static final byte[] TSC_STATUS_QUERY = {0x1B, 0x21, 0x3F};

    public enum ConnectType {
        BLUETOOTH, WIFI, USB, SERIAL_PORT
    }

    /**
     * One entry per slot id from 0 to SLOT_COUNT-1. getDevices, getAll and values return this same
     * array, so writing into it changes the slots.
     */
    private static final PrinterDevice[] DEVICES = new PrinterDevice[SLOT_COUNT];
    private static Context appContext;

    public ConnectType connectType;
    public int id;
    public Context context;
    public String bluetoothAddress;
    public String ip;
    public int port;
    public UsbDevice usbDevice;
    public String serialPortPath;
    public int baudrate;
    /** "ESC" or "TSC" after the printer answered the status query, null before. */
    public String commandType;
    /** The status byte the printer answered. */
    public int status = -1;
    public BasePrinter printerPort;
    /**
     * This is volatile because connect sets it on the caller's thread and the background thread
     * clears it.
     */
    private volatile boolean connecting;

    private PrinterDevice(Builder builder) {
        this.connectType = builder.connectType;
        this.id = builder.id;
        // Falls back to the context from init, which is still null if init has not run. sendState
        // checks appContext again.
        this.context = builder.context != null ? builder.context.getApplicationContext() : appContext;
        this.bluetoothAddress = builder.bluetoothAddress;
        this.ip = builder.ip;
        this.port = builder.port;
        this.usbDevice = builder.usbDevice;
        this.serialPortPath = builder.serialPortPath;
        this.baudrate = builder.baudrate;
    }

    // ---------------------------------------------------------------- slots

    public static PrinterDevice[] getDevices() {
        return DEVICES;
    }

    public static PrinterDevice[] getAll() {
        return DEVICES;
    }

    public static PrinterDevice[] values() {
        return DEVICES;
    }

    /** Keeps the application context and brings back the saved slots. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        // Only empty slots are restored, and they are not opened. Slots already built are kept as
        // they are.
        for (int i = 0; i < SLOT_COUNT; i++) {
            if (DEVICES[i] == null) {
                initDevice(i, context, false, false);
            }
        }
    }

    /**
     * Makes slot id from what was saved for it; opens it when connect is true.
     *
     * @param bluetoothEnabled false: a saved Bluetooth slot is restored but not opened
     */
    public static PrinterDevice initDevice(int id, Context context, boolean connect, Boolean bluetoothEnabled) {
        // An out-of-range id or a null context gives null and leaves the slots untouched.
        if (id < 0 || id >= SLOT_COUNT || context == null) {
            return null;
        }
        if (appContext == null) {
            appContext = context.getApplicationContext();
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A missing or unparsable entry gives null, and the slot keeps its previous device.
        PrinterDevice device = fromInfo(id, context, prefs.getString("DeviceInfo" + id, ""));
        // A Bluetooth slot opens only when bluetoothEnabled is exactly TRUE. A null Boolean counts
        // as off.
        if (device != null && connect
                && (device.connectType != ConnectType.BLUETOOTH || Boolean.TRUE.equals(bluetoothEnabled))) {
            device.connect();
        }
        return device;
    }

    /** The slot can be used: open it in the background when it is not connected. */
    public static void markAvailable(int index) {
        // Does nothing for an out-of-range, empty or connected slot. connect also drops a call
        // while an open is already running.
        if (index >= 0 && index < SLOT_COUNT && DEVICES[index] != null && !DEVICES[index].isConnected()) {
            DEVICES[index].connect();
        }
    }

    /** Parses the text {@link #describe()} writes. */
    static PrinterDevice fromInfo(int id, Context context, String info) {
        if (info == null || info.length() == 0) {
            return null;
        }
        Builder b = new Builder().setId(id).setContext(context);
        try {
            // These prefixes must match what describe writes.
            if (info.startsWith("bluetooth:")) {
                b.setConnectType(ConnectType.BLUETOOTH).setBluetoothAddress(info.substring("bluetooth:".length()));
            } else if (info.startsWith("USB:")) {
                // "USB:" is 4 characters long. The lookup can return null, which builds a slot
                // with no device, and createPort then returns null.
                UsbDevice usb = UsbPrinterUtils.findDeviceByName(context, id, info.substring(4));
                b.setConnectType(ConnectType.USB).setUsbDevice(usb);
            } else if (info.startsWith("WIFI")) {
                int ipAt = info.indexOf("IP:");
                int portAt = info.indexOf("PORT:");
                b.setConnectType(ConnectType.WIFI)
                        .setIp(info.substring(ipAt + 3, portAt).trim())
                        .setPort(Integer.parseInt(info.substring(portAt + 5).trim()));
            } else if (info.startsWith("SerialPort:")) {
                String rest = info.substring("SerialPort:".length());
                // Uses the last dash so paths containing dashes still split: "/dev/ttyS1-9600"
                // gives "/dev/ttyS1" and 9600. With no dash, substring(0, -1) throws and the
                // result is null.
                int dash = rest.lastIndexOf('-');
                b.setConnectType(ConnectType.SERIAL_PORT).setSerialPortPath(rest.substring(0, dash))
                        .setBaudrate(Integer.parseInt(rest.substring(dash + 1).trim()));
            } else {
                return null;
            }
        } catch (RuntimeException e) {
            return null;
        }
        // build puts the device into DEVICES[id] and closes the device it replaces.
        return b.build();
    }

    /** "bluetooth:&lt;mac&gt;", "USB:&lt;device name&gt;", "WIFI IP:&lt;ip&gt; PORT:&lt;port&gt;" or "SerialPort:&lt;path&gt;-&lt;baud&gt;". */
    public String describe() {
        if (connectType == null) {
            // fromInfo reads an empty string as nothing saved.
            return "";
        }
        switch (connectType) {
            case BLUETOOTH:
                return "bluetooth:" + bluetoothAddress;
            case USB:
                return "USB:" + (usbDevice != null ? usbDevice.getDeviceName() : "");
            case WIFI:
                return "WIFI IP:" + ip + " PORT:" + port;
            default:
                // SERIAL_PORT ends up here.
                return "SerialPort:" + serialPortPath + "-" + baudrate;
        }
    }

    // ---------------------------------------------------------------- getters

    public ConnectType getConnectType() {
        return connectType;
    }

    public ConnectType getConnectionType() {
        return connectType;
    }

    public ConnectType getConnMethod() {
        return connectType;
    }

    public String getBluetoothAddress() {
        return bluetoothAddress;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public UsbDevice getUsbDevice() {
        return usbDevice;
    }

    public String getSerialPortPath() {
        return serialPortPath;
    }

    public int getBaudrate() {
        return baudrate;
    }

    /** Where the printer is reached: Bluetooth MAC, IP, serial path or USB device name (null when unknown). */
    public String getAddress() {
        if (connectType == null) {
            return null;
        }
        switch (connectType) {
            case BLUETOOTH:
                return bluetoothAddress;
            case WIFI:
                return ip;
            case SERIAL_PORT:
                return serialPortPath;
            default:
                // USB ends up here.
                return usbDevice != null ? usbDevice.getDeviceName() : null;
        }
    }

    public int getId() {
        return id;
    }

    // ---------------------------------------------------------------- connection

    public boolean isConnected() {
        // The printer must also have answered a status query. An open port that never answered
        // does not count.
        return printerPort != null && printerPort.isConnected() && commandType != null;
    }

    /**
     * Opens the connection, asks the printer for its status (ESC/POS, then TSC) and keeps it open only when
     * the printer answered. Blocks; call it off the main thread.
     */
    public synchronized boolean openPort() {
        // A second caller waiting on the lock returns here once the first open succeeded.
        if (isConnected()) {
            return true;
        }
        // Drops a half-open port and the old printer type before trying again.
        closeQuietly();
        sendState(CONN_STATE_CONNECTING);
        BasePrinter p = createPort();
        if (p == null || !p.open()) {
            sendState(CONN_STATE_FAILED);
            return false;
        }
        // Set before the queries so closeQuietly also closes p when neither protocol answers.
        printerPort = p;
        byte[] answer = new byte[16];
        // ESC/POS is tried first. TSC is tried only after the ESC query failed, which can take up
        // to 2000 ms.
        if (query(p, ESC_STATUS_QUERY, answer)) {
            commandType = "ESC";
        } else if (query(p, TSC_STATUS_QUERY, answer)) {
            commandType = "TSC";
        } else {
            closeQuietly();
            sendState(CONN_STATE_FAILED);
            return false;
        }
        // The & 0xFF gives 0..255 instead of a negative value for bytes above 0x7F.
        status = answer[0] & 0xFF;
        sendState(CONN_STATE_CONNECTED);
        return true;
    }

    private static boolean query(BasePrinter p, byte[] command, byte[] answer) {
        // True when the command was written and at least one byte came back within 2000 ms. The
        // content of the answer is not checked.
        return p.writeBytes(command) && p.readBytes(answer, 2000) > 0;
    }

    private BasePrinter createPort() {
        if (connectType == null) {
            return null;
        }
        switch (connectType) {
            case WIFI:
                return new TcpPort(ip, port);
            case BLUETOOTH:
                return new BtPrinter(bluetoothAddress);
            case SERIAL_PORT:
                // Uses 8 data bits, 1 stop bit and no parity.
                return new SerialPrinter(serialPortPath, baudrate, 8, 1, "N");
            case USB:
                // A USB slot restored while its device was not found cannot be opened.
                if (usbDevice == null || context == null) {
                    return null;
                }
                return new UsbPort(context, usbDevice);
            default:
                return null;
        }
    }

    /** Opens the connection in the background. */
    public void connect() {
        // Only one background open runs per device. Calls made while it runs are dropped, not
        // queued.
        if (connecting) {
            return;
        }
        connecting = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    openPort();
                } finally {
                    connecting = false;
                }
            }
        }, "printer-connect-" + id).start();
    }

    public void reconnect() {
        connect();
    }

    public void closePort(int id) {
        closeQuietly();
        sendState(CONN_STATE_DISCONNECT);
    }

    public void close() {
        closePort(id);
    }

    private void closeQuietly() {
        if (printerPort != null) {
            printerPort.close();
        }
        printerPort = null;
        // Clearing commandType makes isConnected false.
        commandType = null;
    }

    // ---------------------------------------------------------------- data

    /** Writes a command buffer; false when the slot is not connected or the write failed. */
    public boolean writeData(Vector<Byte> data) {
        // The field is read once, so a concurrent close cannot null it between the check and the
        // write.
        BasePrinter p = printerPort;
        if (p == null || data == null) {
            return false;
        }
        boolean ok = p.writeBytes(toBytes(data));
        // A failed write closes the port and broadcasts DISCONNECT. The next job needs connect or
        // openPort first.
        if (!ok) {
            closeQuietly();
            sendState(CONN_STATE_DISCONNECT);
        }
        return ok;
    }

    public boolean sendData(Vector<Byte> data) {
        return writeData(data);
    }

    public boolean writeBytes(byte[] bytes) {
        BasePrinter p = printerPort;
        // A failed write here leaves the port open and sends no state.
        return p != null && p.writeBytes(bytes);
    }

    /** Reads what the printer sent back within timeoutMs. */
    public int readData(byte[] buffer, int timeoutMs) {
        BasePrinter p = printerPort;
        // Returns 0 when the slot is not open.
        return p == null ? 0 : p.readBytes(buffer, timeoutMs);
    }

    private static byte[] toBytes(Vector<Byte> data) {
        byte[] out = new byte[data.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = data.get(i);
        }
        return out;
    }

    private void sendState(int state) {
        // Nothing is broadcast when neither context is set.
        Context c = context != null ? context : appContext;
        if (c == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CONN_STATE);
        intent.putExtra(STATE, state);
        intent.putExtra("id", id);
        c.sendBroadcast(intent);
    }

    // ---------------------------------------------------------------- builder

    public static class Builder {
        private ConnectType connectType;
        private int id;
        private Context context;
        private String bluetoothAddress;
        private String ip;
        /**
         * This is the port used when setPort is never called.
         */
        private int port = 9100;
        private UsbDevice usbDevice;
        private String serialPortPath;
        private int baudrate;

        public Builder setConnectType(ConnectType connectType) {
            this.connectType = connectType;
            return this;
        }

        public Builder setId(int id) {
            this.id = id;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setBluetoothAddress(String address) {
            this.bluetoothAddress = address;
            return this;
        }

        public Builder setIp(String ip) {
            this.ip = ip;
            return this;
        }

        public Builder setPort(int port) {
            this.port = port;
            return this;
        }

        public Builder setUsbDevice(UsbDevice usbDevice) {
            this.usbDevice = usbDevice;
            return this;
        }

        public Builder setSerialPortPath(String path) {
            this.serialPortPath = path;
            return this;
        }

        public Builder setBaudrate(int baudrate) {
            this.baudrate = baudrate;
            return this;
        }

        /** Makes the device and puts it in its slot (closing the one it replaces). */
        public PrinterDevice build() {
            PrinterDevice device = new PrinterDevice(this);
            // A device with an id outside the slot range is returned but not kept.
            if (id >= 0 && id < SLOT_COUNT) {
                PrinterDevice old = DEVICES[id];
                if (old != null && old != device) {
                    // The replaced device is closed without a DISCONNECT broadcast.
                    old.closeQuietly();
                }
                DEVICES[id] = device;
            }
            return device;
        }
    }

    // ---------------------------------------------------------------- transports

    /** Network printer: a TCP socket (raw port, usually 9100). */
    static class TcpPort extends BasePrinter {
        private final String host;
        private final int port;
        private Socket socket;

        TcpPort(String host, int port) {
            this.host = host;
            this.port = port;
        }

        @Override
        public boolean open() {
            try {
                socket = new Socket();
                // The connect timeout is 4000 ms.
                socket.connect(new InetSocketAddress(host, port), 4000);
                outputStream = socket.getOutputStream();
                inputStream = socket.getInputStream();
                return true;
            } catch (IOException | RuntimeException e) {
                // Releases whatever the failed attempt opened, so isConnected is false afterwards.
                close();
                return false;
            }
        }

        @Override
        public boolean isConnected() {
            // Socket.isConnected stays true after close, hence the extra isClosed check.
            return socket != null && socket.isConnected() && !socket.isClosed() && outputStream != null;
        }

        @Override
        public boolean close() {
            boolean ok = super.close();
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    ok = false;
                }
                socket = null;
            }
            return ok;
        }
    }

    /** USB printer through the Android USB host API (bulk endpoints). */
    static class UsbPort extends BasePrinter {
        private final UsbPrinterConnection usb;
        private boolean open;

        UsbPort(Context context, UsbDevice device) {
            usb = new UsbPrinterConnection(context, device);
        }

        @Override
        public boolean open() {
            // UsbPrinterConnection does the opening itself; this only records whether it worked.
            open = usb.isConnected();
            return open;
        }

        @Override
        public boolean isConnected() {
            return open && usb.connection != null;
        }

        @Override
        public boolean writeBytes(byte[] bytes) {
            if (!isConnected() || bytes == null) {
                return false;
            }
            // Uses a 3000 ms timeout. bulkTransfer returns a negative value when the transfer
            // failed.
            return usb.connection.bulkTransfer(usb.writeEndpoint, bytes, bytes.length, 3000) >= 0;
        }

        @Override
        public int readBytes(byte[] buffer) {
            return usb.readBytes(buffer);
        }

        @Override
        public boolean close() {
            open = false;
            if (usb.connection != null) {
                usb.connection.close();
            }
            return true;
        }
    }
}
