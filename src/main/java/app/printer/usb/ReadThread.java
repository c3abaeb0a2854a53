/*
 * Background reader that polls a buffered stream and appends every chunk it reads to the public
 * buffer. It sleeps 50 ms whenever no bytes are available. The loop ends when the thread is
 * interrupted or a read throws; closeInput closes the stream and interrupts the thread.
 */
package app.printer.usb;

import android.os.SystemClock;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取数据线程
 */

public class ReadThread extends Thread {

    public static final String TAG = "ReadThread";

    public BufferedInputStream input;
    public String portName;
    public byte[] buffer;

    public ReadThread(String portName, InputStream input) {
        this.portName = portName;
        this.input = new BufferedInputStream(input);
    }

    /**
     * Grows the buffer by allocating old length plus length and copying both parts. For example,
     * 10 buffered bytes plus a 4-byte read give a 14-byte array, with the new bytes starting at
     * index 10.
     */
    private void appendBuffer(byte[] bytes, int length) {
        if (buffer == null) {
            buffer = new byte[0];
        }
        byte[] merged = new byte[buffer.length + length];
        System.arraycopy(buffer, 0, merged, 0, buffer.length);
        System.arraycopy(bytes, 0, merged, buffer.length, length);
        buffer = merged;
    }

    @Override
    public void run() {
        super.run();
        if (input == null) return;

        // Reads at most 2048 bytes per pass, so larger bursts arrive over several iterations.
        byte[] redBuffer = new byte[2048];
        while (!this.isInterrupted()) {
            try {
                if (input.available() > 0) {
                    int math = input.read(redBuffer);
                    if (math > 0) {
                        appendBuffer(redBuffer, math);
                    }
                } else {
                    SystemClock.sleep(50);
                }
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        }
    }

    /**
     * 关闭流
     */
    public void closeInput() {
        try {
            input.close();
        } catch (IOException e) {
        } finally {
            // Interrupting in finally ends the loop even when close throws.
            this.interrupt();
        }
    }


}
