// Stand-in for android-serialport-api's serial port class (com.printer.serial.SerialPortControl, bundled with the
// Gprinter SDK, not served by any registry). Only the members the app calls. The real one sets the line with
// native termios; here the line is set with stty when the system has it, then the device file is opened.
package com.printer.serial;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class SerialPortControl {

    private FileInputStream in;
    private FileOutputStream out;

    public SerialPortControl(File device, int baudrate, int dataBits, int stopBits, String parity) throws IOException {
        if (!device.canRead() || !device.canWrite()) {
            throw new SecurityException("cannot open " + device);
        }
        String p = parity == null ? "N" : parity.trim().toUpperCase();
        String parityArgs = p.startsWith("E") ? "parenb -parodd" : p.startsWith("O") ? "parenb parodd" : "-parenb";
        try {
            Runtime.getRuntime().exec(new String[]{"sh", "-c", "stty -F " + device.getAbsolutePath() + " " + baudrate
                    + " cs" + (dataBits > 0 ? dataBits : 8) + (stopBits == 2 ? " cstopb " : " -cstopb ") + parityArgs
                    + " raw -echo"}).waitFor();
        } catch (Exception e) {
            // keep the current line settings
        }
        in = new FileInputStream(device);
        out = new FileOutputStream(device);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void writeData(byte[] data) throws IOException {
        if (out != null) {
            out.write(data);
            out.flush();
        }
    }

    public void writeDataImmediately(Vector<Byte> data) throws IOException {
        byte[] bytes = new byte[data.size()];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = data.get(i);
        }
        writeData(bytes);
    }

    public void close() {
        try {
            if (in != null) {
                in.close();
            }
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {
            // already closed
        }
        in = null;
        out = null;
    }
}
