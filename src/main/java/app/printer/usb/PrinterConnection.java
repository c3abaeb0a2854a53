/*
 * Base printer connection with default behavior only: isConnected and isOpen report false,
 * readBytes reads nothing and returns 0, and both write methods ignore their input. It also holds
 * public input and output streams and converts a Vector of bytes to a plain array for transports
 * that need one.
 */
package app.printer.usb;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class PrinterConnection {
    public static final int STATE_IDLE = 0;
    public static final int STATE_OPEN = 1;
    public static final int STATE_BUSY = 2;
    public static final int STATE_ERROR = 3;
    public InputStream inputStream;

    public OutputStream outputStream;

    /**
     * Vector 转 byte[]
     */
    public byte[] toByteArray(Vector<Byte> b) {
        // Copies element by element. An empty vector yields a zero-length array, and a null
        // element fails when it is unboxed.
        byte[] bytes = new byte[b.size()];
        if (b.size() > 0)
            for (int i = 0; i < b.size(); i++) {
                bytes[i] = b.get(i);
            }
        return bytes;
    }


    public boolean isConnected() {
        return false;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public OutputStream getOutputStream() {
        return outputStream;
    }

    public int readBytes(byte[] buffer) {
        return 0;
    }

    public boolean isOpen() {
        return false;
    }

    public void write(Vector<Byte> buffer) {

    }

    public void writeBytes(Vector<Byte> buffer, int offset, int length) {

    }
}
