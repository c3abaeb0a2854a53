/*
 * A background thread polls a serial input stream every 50 ms and reads whatever is available into
 * one reused buffer. It hands a copy of each chunk, tagged with the port name, to the registered
 * listener. close() closes the stream and interrupts the thread, which ends the read loop.
 */
package app.serial;

import android.os.SystemClock;

import com.lorvatia.core.utils.Logger;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class SerialReadThread extends Thread {
    public static final String TAG = "SerialReadThread";
    public String portName;
    public BufferedInputStream input;

    /**
     * Must be set before start(), because run() allocates the buffer once from this value.
     */
    public int bufferSize = 2048;// 读取缓冲区大小

    public SerialDataListener listener;

    public SerialReadThread(String portName, InputStream is) {
        this.portName = portName;
        input = new BufferedInputStream(is);
    }

    public void setBufferSize(int bufferSize) {
        this.bufferSize = bufferSize;
    }

    @Override
    public void run() {
        super.run();
        Logger.e(TAG, "开始读线程");
        if (null == input) return;

        int cnt;
        byte[] buffer = new byte[bufferSize];
        while (!isInterrupted()) {
            try {
                // 没有数据
                if (input.available() <= 0) {
                    // SystemClock.sleep does not throw on interrupt, so an interrupt from close()
                    // is seen at the next loop check.
                    SystemClock.sleep(50);
                    continue;
                }
                // 读取数据
                cnt = input.read(buffer);
                if (cnt <= 0) continue;
                //接收数据
                dispatchData(buffer, cnt);
            } catch (Throwable e) {
                e.printStackTrace();
                break;
            }
        }
    }

    public void setListener(SerialDataListener listener) {
        this.listener = listener;
    }

    /**
     * 将读到的数据交给监听器
     */
    private void dispatchData(byte[] buffer, int cnt) {
        if (null != listener){
            // The copy lets the listener keep the array while the buffer is reused; the callback
            // runs on this reading thread, and chunks read while the listener is null are dropped.
            listener.onDataReceived(portName, Arrays.copyOf(buffer, cnt));
        }
    }

    /**
     * 关闭线程
     */
    public void close() {
        try {
            input.close();
        } catch (IOException e) {
            Logger.e(TAG, "异常" + e.getMessage());
        } finally {
            super.interrupt();
        }
    }

}
