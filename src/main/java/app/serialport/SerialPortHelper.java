/*
 * Keeps one serial-port configuration in a static instance, opens it as a SerialPrinter, writes
 * raw bytes, encoded text or byte vectors to it, and can start a reader thread that rebroadcasts
 * incoming data. The expected order is configure (or connect, which calls it), then openPort, then
 * writes or startReading. Writes return early while port is null, and startReading does nothing
 * until opened is true. Two static helpers strip spaces, unit text and marker characters from
 * weight strings read from the port.
 */
package app.serialport;

import android.content.Context;
import android.content.Intent;

import com.lorvatia.core.utils.StringUtils;
import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

import app.callback2.BoolCallback;
import app.serial.SerialDataListener;
import app.serial.SerialReadThread;
import app.escpos.util.ByteEncoder;
import app.device.port.BasePrinter;
import app.device.port.SerialPrinter;

import java.io.UnsupportedEncodingException;
import java.util.Vector;

public class SerialPortHelper {
    /**
     * Replaced on every configure call, so configure and connect both overwrite whatever instance
     * other code was holding.
     */
    public static SerialPortHelper instance;

    public String portName;
    /**
     * These defaults apply only to an instance built without configure; configure overwrites all
     * four from its string arguments.
     */
    public int dataBits = 8;
    public int stopBits = 1;
    public String parity = "N";
    public int baudRate = 9600;

    public Context context;
    public SerialReadThread reader;
    /**
     * Set from the result of SerialPrinter.open() in openPort; it stays false on a fresh instance
     * if construction or open throws.
     */
    public boolean opened;
    public BasePrinter port;
    /**
     * Encoding name used by writeText; getCharset falls back to ISO8859-2 whenever
     * StringUtils.isEmpty reports this empty.
     */
    public String charset;

    /**
     * 设置串口参数
     */
    public static SerialPortHelper configure(Context context, String portName, String baudRate, String dataBit, String stopBit, String parity, String charset) {

        // The new instance is stored statically before it is filled. baudRate, dataBit and stopBit
        // must be decimal integers, or Integer.parseInt throws NumberFormatException to the
        // caller.
        instance = new SerialPortHelper();
        instance.context = context;
        instance.portName = portName;
        instance.baudRate = Integer.parseInt(baudRate);
        instance.dataBits = Integer.parseInt(dataBit);
        instance.stopBits = Integer.parseInt(stopBit);
        instance.parity = parity;
        instance.charset = charset;

        return instance;
    }

    /**
     * Creates a new SerialPrinter from the configured fields and records whether open succeeded.
     * The port is returned even when opening failed; if the constructor throws, port keeps its
     * previous value, which is null on an instance fresh from configure.
     */
    public BasePrinter openPort(){
        try {
            port = new SerialPrinter(portName, baudRate, dataBits, stopBits, parity);
            opened = port.open();
        }catch (Exception e){
        }

        return port;
    }

    /**
     * 串口是否打开
     *
     * @return
     */
    public boolean isOpen() {
        return opened;
    }

    /**
     * 清理重量
     *
     * @param weight
     * @return
     */
    public static String cleanWeight(String weight){
        // 去空格
        weight = weight.replace(" ", "").trim();
        // 去s
        return weight.replace("S", "").replace("kg", "").replace("u", "").replace("|", "").replace("v", "").replace("s", "");
    }

    /**
     * 重量串口数据解析
     *
     * @param portInfo
     * @return
     */
    public static String parseWeightLine(String portInfo){
        // Only the first CRLF-separated line counts: " S 1.25\r\nS 1.30" gives "S 1.25", and
        // removing S and trimming then yields "1.25".
        String weight = portInfo.split("\r\n")[0].trim();
        // A line of exactly 23 characters keeps only its first 8 characters before S is removed; a
        // line of any other length keeps all of its text.
        if (weight.length() == 23){
            return weight.substring(0, 8).replace("S", "").trim();
        }
        return weight.replace("S", "").trim();
    }

    public String getCharset(){
        return StringUtils.isEmpty(charset) ? "ISO8859-2" : charset;
    }

    /**
     * 测试串口
     * @param context
     * @param comInfo
     * @param callback
     */
    public void connect(Context context, String comInfo, BoolCallback callback){
        // Any exception raised here, such as comInfo having fewer than six fields or a non-numeric
        // rate, shows the not-set toast and skips the callback.
        try {
            if (!StringUtils.isEmpty(comInfo)) {
                // comInfo carries six underscore-separated fields in the order port, baud rate,
                // parity, data bits, stop bits, charset; for example ttyS1_9600_N_8_1_UTF-8 gives
                // port ttyS1, 9600 baud, parity N, 8 data bits, 1 stop bit and UTF-8.
                String[] data = comInfo.split("_");
                String com = data[0];
                String rate = data[1];
                String parity = data[2];

                // Parity is the third field, but configure takes it after the bit counts. The new
                // static instance, not this object, is the one that is opened and reported to the
                // callback.
                instance = SerialPortHelper.configure(context, com, rate, data[3], data[4], parity, data[5]);
                instance.openPort();
                if (null != callback) {
                    callback.call(instance.isOpen());
                }
            } else {
                ToastUtil.getInstance().showToast(context, context.getString(R.string.serial_port_not_set));
            }
        }catch (Exception e){
            // 打开串口失败，提示
            ToastUtil.getInstance().showToast(context, context.getString(R.string.serial_port_not_set));
        }
    }

    /**
     * 写入数据
     * @param buffer
     */
    public void writeBytes(byte[] buffer){
        // Does nothing until openPort has created a port.
        if (null == port){
            return;
        }

        try {
            ((SerialPrinter) port).writeBytes(buffer);
        } catch (Exception e) {
            // Write errors are printed here and not passed on to the caller.
            e.printStackTrace();
        }
    }

    public void writeText(String text){
        try {
            // Encodes with getCharset, so an unset charset writes ISO8859-2 bytes; an unknown
            // charset name prints the exception and writes nothing.
            byte[] buffer = text.getBytes(getCharset());
            writeBytes(buffer);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    public void writeVector(Vector<Byte> bytes){
        if (null == port){
            return;
        }

        try {
            // Sends the Byte vector through BasePrinter.writeData, without the SerialPrinter cast
            // that writeBytes uses.
            port.writeData(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 读取串口数据
     *
     * @param buff
     */
    public void startReading(Context context, int buff) {
        // Does nothing unless openPort succeeded; each call starts a new thread and replaces the
        // reader reference.
        if (isOpen()) {
            // The thread label joins the settings, e.g. ttyS1:9600 N-8-1.
            reader = new SerialReadThread(portName + ":" + baudRate + " " + parity +"-" + dataBits + "-" + stopBits, port.getStream());
            reader.setBufferSize(buff);
            reader.setListener(new SerialDataListener() {
                @Override
                public void onDataReceived(String port, byte[] data) {
                    try {
                        // Incoming bytes are decoded as ISO8859-2 regardless of charset; that
                        // single-byte encoding maps each byte to exactly one character.
                        String result = new String(data, "ISO8859-2");
                        // Each chunk goes out as a broadcast with action act.read.data, with the
                        // text under the extra named data, so only receivers registered for that
                        // action get it.
                        Intent intent = new Intent("act.read.data");
                        intent.putExtra("data", result);
                        context.sendBroadcast(intent);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            reader.start();
        }
    }
}
