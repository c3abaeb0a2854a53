/*
 * Callback that receives the bytes read from a named serial port.
 */
package app.serial;

public interface SerialDataListener {
    /**
     * 接收到数据，回调接口
     */
    void onDataReceived(String comName, byte[] bytes);
}
