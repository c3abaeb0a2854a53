package app.device.port;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A printer or scale on a serial port (a /dev/tty* file). The line settings are applied with stty when the
 * system has it; the data then goes through the device file's streams.
 */
public class SerialPrinter extends BasePrinter {

    public String path;
    public int baudrate;
    public int dataBits;
    public int stopBits;
    public String parity;

    public SerialPrinter(String path, int baudrate, int dataBits, int stopBits, String parity) {
        this.path = path;
        this.baudrate = baudrate;
        this.dataBits = dataBits;
        this.stopBits = stopBits;
        this.parity = parity;
    }

    @Override
    public boolean open() {
        if (isConnected()) {
            return true;
        }
        File file = new File(path == null ? "" : path);
        if (!file.exists() || !file.canWrite()) {
            return false;
        }
        configureLine();
        try {
            outputStream = new FileOutputStream(file);
            if (file.canRead()) {
                inputStream = new FileInputStream(file);
            }
            return true;
        } catch (IOException e) {
            close();
            return false;
        }
    }

    private void configureLine() {
        if (baudrate <= 0) {
            return;
        }
        String p = parity == null ? "N" : parity.trim().toUpperCase();
        String parityArgs = p.startsWith("E") ? "parenb -parodd" : p.startsWith("O") ? "parenb parodd" : "-parenb";
        String cmd = "stty -F " + path + " " + baudrate + " cs" + (dataBits > 0 ? dataBits : 8)
                + (stopBits == 2 ? " cstopb " : " -cstopb ") + parityArgs + " raw -echo";
        try {
            Process process = Runtime.getRuntime().exec(new String[]{"sh", "-c", cmd});
            process.waitFor();
        } catch (Exception e) {
            // no stty: the port keeps its current settings
        }
    }

    public boolean connect() {
        return open();
    }

    /** The open output of the port, null when closed. */
    public Object getConnection() {
        return outputStream;
    }

    public void writeDataImmediately(Vector<Byte> data) {
        writeData(data);
    }

    public boolean writeData(byte[] data) {
        return writeBytes(data);
    }
}
