package app.fiscal;

import com.lorvatia.core.utils.StringUtils;

import app.device.port.SerialPrinter;
import app.order.convert.serial.SerialPortConfig;

import java.util.Vector;

/**
 * The open serial link to a fiscal device (HU cash register, PL Novitus on RS-232).
 * {@link #getInstance()} is null until {@link FiscalConnector} has opened the port.
 */
public class FiscalSession {
    private static FiscalSession instance;

    private final SerialPrinter port;
    private final String encoding;

    FiscalSession(SerialPrinter port, String encoding) {
        this.port = port;
        this.encoding = StringUtils.isEmpty(encoding) ? "ISO8859-2" : encoding;
    }

    public static synchronized FiscalSession getInstance() {
        return instance;
    }

    /** Opens the port of the given settings and makes it the current session; null when it cannot be opened. */
    public static synchronized FiscalSession open(SerialPortConfig config) {
        clearInstance();
        if (config == null || StringUtils.isEmpty(config.portName)) {
            return null;
        }
        SerialPrinter port = new SerialPrinter(config.portName, config.baudRate, config.dataBits, config.stopBits, config.parity);
        if (!port.open()) {
            return null;
        }
        instance = new FiscalSession(port, config.charset);
        return instance;
    }

    /** Closes the current session (after the port settings changed). */
    public static synchronized void clearInstance() {
        if (instance != null) {
            instance.port.close();
            instance = null;
        }
    }

    public String getEncoding() {
        return encoding;
    }

    public boolean isConnected() {
        return port.isConnected();
    }

    public void writeBytes(Vector<Byte> data) {
        if (data == null || data.isEmpty()) {
            return;
        }
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        if (!port.writeBytes(bytes)) {
            throw new IllegalStateException("fiscal serial port write failed: " + port.path);
        }
    }
}
