package app.device.port;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import app.printer.usb.PrinterConnection;

/**
 * A printer port (serial, Bluetooth, TCP, USB): open it, write command buffers to it, read its answers.
 * Builds on {@link PrinterConnection} (streams, byte conversion); subclasses open the real transport.
 */
public abstract class BasePrinter extends PrinterConnection {

    /** Opens the port; true when it can be written to. */
    public boolean open() {
        return isConnected();
    }

    /** Closes the streams. */
    public boolean close() {
        boolean ok = true;
        try {
            if (outputStream != null) {
                outputStream.close();
            }
        } catch (IOException e) {
            ok = false;
        }
        try {
            if (inputStream != null) {
                inputStream.close();
            }
        } catch (IOException e) {
            ok = false;
        }
        outputStream = null;
        inputStream = null;
        return ok;
    }

    @Override
    public boolean isConnected() {
        return outputStream != null;
    }

    @Override
    public boolean isOpen() {
        return isConnected();
    }

    public InputStream getStream() {
        return inputStream;
    }

    @Override
    public void write(Vector<Byte> buffer) {
        writeBytes(buffer);
    }

    public void writeData(Vector<Byte> buffer) {
        write(buffer);
    }

    public void writeBytes(Vector<Byte> buffer) {
        writeBytes(buffer, 0, buffer.size());
    }

    public void writeChunk(Vector<Byte> buffer, int offset, int length) {
        writeBytes(buffer, offset, length);
    }

    @Override
    public void writeBytes(Vector<Byte> buffer, int offset, int length) {
        if (buffer == null || length <= 0) {
            return;
        }
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            bytes[i] = buffer.get(offset + i);
        }
        writeBytes(bytes);
    }

    /** Writes raw bytes; false when the port is closed or the write failed. */
    public boolean writeBytes(byte[] bytes) {
        if (outputStream == null || bytes == null) {
            return false;
        }
        try {
            outputStream.write(bytes);
            outputStream.flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public int readBytes(byte[] buffer) {
        if (inputStream == null) {
            return 0;
        }
        try {
            return inputStream.read(buffer);
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Reads what the printer answers within timeoutMs (0 when nothing came).
     */
    public int readBytes(byte[] buffer, int timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            try {
                if (inputStream != null) {
                    if (inputStream.available() > 0) {
                        return inputStream.read(buffer);
                    }
                } else {
                    int n = readBytes(buffer);
                    if (n > 0) {
                        return n;
                    }
                }
                Thread.sleep(20);
            } catch (IOException e) {
                return 0;
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return 0;
            }
        }
        return 0;
    }
}
