package app.printer.usb;

/**
 * Single printer commands given as raw bytes.
 */
public class PrintCommandBuilder {

    /**
     * ESC B n t : the printer's buzzer sounds n times, each t x 50 ms.
     */
    public static byte[] buildBeep(int times, int duration) {
        return new byte[]{0x1B, 0x42, (byte) Math.max(1, Math.min(9, times)), (byte) Math.max(1, Math.min(9, duration))};
    }
}
