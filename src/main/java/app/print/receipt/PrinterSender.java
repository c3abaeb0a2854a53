/*
 * Writes ESC/POS byte buffers to each printer whose index is listed in printerIds, looking the
 * devices up in PrinterDevice.getDevices(). Most sends go through sendToPrinters, which splits
 * data into chunks, reconnects a disconnected device and shows a sent toast. The buffers list
 * records what was sent so printCopies can replay it. Call setCopies first, because it clears that
 * record, then send the data, then call printCopies, which replays the record copies minus one
 * times and clears it again.
 */
package app.print.receipt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvatia.core.utils.ToastUtil;
import com.priratix.pos.R;

import app.device.printer.PrinterDevice;
import app.escpos.command.EscPosBuilder;
import app.escpos.util.ByteEncoder;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The type Printer sender.
 */
public class PrinterSender {
    /**
     * The Context.
     */
    public Context context;
    /**
     * Holds every buffer sent while copies is above one, or passed with toPrint true, in send
     * order; printCopies and resendCopy replay it.
     */
    public List<Vector<Byte>> buffers = null;
    public int copies = 1;
    public List<String> printerIds;
    public boolean showSentToast = true;

    /**
     * Instantiates a new Printer sender.
     *
     * @param context    the context
     * @param printerIds the printer ids
     */
    public PrinterSender(Context context, List<String> printerIds) {
        this.context = context;
        buffers = new ArrayList<>();
        this.printerIds = printerIds;
    }

    /**
     * Each id string is parsed as an index into the device array. A non-numeric id throws
     * NumberFormatException, an index past the end of the array throws, and a null slot is
     * skipped.
     */
    private void sendToPrinters(Vector<Byte> data) {
        for (int i = 0; i < printerIds.size(); i++) {
            PrinterDevice device = PrinterDevice.getDevices()[Integer.parseInt(printerIds.get(i))];
            if (device != null) {
                // A disconnected device gets reconnect() and a fixed 3 second sleep on the calling
                // thread. It is then written to whether or not the reconnect worked, and the toast
                // appears only if the device is connected by then.
                if (!device.isConnected()) {
                    device.reconnect();
                    try {
                        Thread.sleep(3000);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    Vector<Byte> temp = new Vector<Byte>();
                    // Data goes out in chunks of 256 bytes, so 600 bytes are written as 256, 256
                    // and 88. The bytes in reset follow only when the last chunk is non-empty,
                    // which is true for any non-empty input.
                    for (int k = 0; k < data.size(); k++) {
                        if (temp.size() >= 256) {
                            device.writeData(temp);
                            temp.clear();
                        }
                        temp.add(data.get(k));
                    }
                    if (temp.size() > 0) {
                        device.writeData(temp);
                        temp.clear();
                        byte[] reset = new byte[]{0x1b, 0x40};
                        device.writeData(ByteEncoder.encode(reset));
                    }
                    if (showSentToast && context != null && device.isConnected()) {
                        showToast(context, context.getString(R.string.pt_sent));
                    }
                } else {
                    Vector<Byte> temp = new Vector<Byte>();
                    for (int k = 0; k < data.size(); k++) {
                        if (temp.size() >= 256) {
                            device.writeData(temp);
                            temp.clear();
                        }
                        temp.add(data.get(k));
                    }
                    if (temp.size() > 0) {
                        device.writeData(temp);
                        temp.clear();
                        byte[] reset = new byte[]{0x1b, 0x40};
                        device.writeData(ByteEncoder.encode(reset));
                    }
                    if (showSentToast && context != null) {
                        showToast(context, context.getString(R.string.pt_sent));
                    }
                }
            }
        }
    }

    /**
     * Sets show sent toast.
     *
     * @param b whether to show the sent toast
     */
    public void setShowSentToast(boolean b) {
        showSentToast = b;
    }

    /**
     * Print copies.
     */
    public void printCopies() {
        // The loop starts at 1 because the original send counts as the first copy. With copies at
        // 3, each recorded buffer is sent twice more; with 1 or less nothing is resent, but the
        // record is still cleared.
        for (int i = 1; i < copies; i++) {
            resendCopy(i);
        }
        clearBuffers();
    }

    /**
     * Clear buffers.
     */
    public void clearBuffers() {
        buffers.clear();
    }

    /**
     * Sets copies.
     *
     * @param count the count
     */
    public void setCopies(int count) {
        // Clearing here drops any record left from an earlier job, so its buffers are not replayed
        // with the next one.
        copies = count;
        clearBuffers();
    }

    /**
     * Send bytes.
     *
     * @param bytes the bytes
     */
    public void sendBytes(byte[] bytes) {
        // Raw bytes go straight to each device, with no chunking, reconnect, toast or recording
        // for copies.
        for (int i = 0; i < printerIds.size(); i++) {
            PrinterDevice device = PrinterDevice.getDevices()[Integer.parseInt(printerIds.get(i))];
            if (device != null) {
                device.writeBytes(bytes);
            }
        }
    }

    /**
     * Send commands.
     *
     * @param bb the bb
     */
    public void sendCommands(EscPosBuilder bb) {
        // The builder is cleared after sending so it can be reused for the next batch of commands.
        Vector<Byte> data = bb.getBuffer();
        sendData(data);
        bb.clear();
    }

    /**
     * Send data.
     *
     * @param data the data
     */
    public void sendData(Vector<Byte> data) {
        if (copies > 1) {
            // A clone is recorded so later changes to the caller's vector do not alter what
            // printCopies replays; with a single copy nothing is kept.
            buffers.add((Vector<Byte>) data.clone());
        }
        sendToPrinters(data);
    }

    /**
     * Send data and record.
     *
     * @param data    the data
     * @param toPrint whether to keep the data for copies
     */
    public void sendDataAndRecord(Vector<Byte> data, boolean toPrint) {
        // Unlike sendData, this records the data based only on toPrint, whatever the value of
        // copies.
        if (toPrint) {
            buffers.add((Vector<Byte>) data.clone());
        }
        sendToPrinters(data);
    }

    /**
     * Show toast.
     *
     * @param context the context
     * @param msg     the msg
     */
    public void showToast(final Context context, final String msg) {
        // Posting to the main looper lets any thread call this; any exception from the toast is
        // swallowed.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    ToastUtil.getInstance().toast2(context, msg);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Resend copy.
     *
     * @param number the number
     */
    public void resendCopy(int number) {
        // Sends each recorded buffer once, in the order it was recorded.
        for (int i = 0; i < buffers.size(); i++) {
            sendToPrinters(buffers.get(i));
        }
    }

    /**
     * Send first buffer.
     */
    public void sendFirstBuffer() {
        // Throws IndexOutOfBoundsException when nothing has been recorded.
        sendToPrinters(buffers.get(0));
    }

}
