package app.printer.tsc;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * TSC (TSPL) label command builder: each call adds one text command line ("SIZE 40 mm,30 mm\r\n", "CLS\r\n",
 * "TEXT ...", "BARCODE ...", "BITMAP ...", "PRINT 1,1") to the buffer sent to the label printer.
 */
public class TscBuilder {

    public enum Direction {
        FORWARD(0), BACKWARD(1);
        public final int value;

        Direction(int value) {
            this.value = value;
        }
    }

    /** Mirror image off/on (second DIRECTION parameter). */
    public enum Mode {
        NORMAL(0), MIRROR(1);
        public final int value;

        Mode(int value) {
            this.value = value;
        }
    }

    public enum Switch {
        OFF("OFF"), ON("ON");
        public final String value;

        Switch(String value) {
            this.value = value;
        }
    }

    /** Print darkness 0..15 (the spelling is the SDK's). */
    public enum Density {
        DNESITY0(0), DNESITY1(1), DNESITY2(2), DNESITY3(3), DNESITY4(4), DNESITY5(5), DNESITY6(6), DNESITY7(7),
        DNESITY8(8), DNESITY9(9), DNESITY10(10), DNESITY11(11), DNESITY12(12), DNESITY13(13), DNESITY14(14),
        DNESITY15(15);
        public final int value;

        Density(int value) {
            this.value = value;
        }
    }

    /** Built-in printer fonts. */
    public enum Font {
        FONT_1("1"), FONT_2("2"), FONT_3("3"), FONT_4("4"), FONT_5("5"), FONT_6("6"), FONT_7("7"), FONT_8("8"),
        SIMPLIFIED_CHINESE("TSS24.BF2"), TRADITIONAL_CHINESE("TST24.BF2"), KOREAN("K");
        public final String value;

        Font(String value) {
            this.value = value;
        }
    }

    public enum Rotation {
        ROTATION_0(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);
        public final int value;

        Rotation(int value) {
            this.value = value;
        }
    }

    public enum Multiplier {
        MUL_1(1), MUL_2(2), MUL_3(3), MUL_4(4), MUL_5(5), MUL_6(6), MUL_7(7), MUL_8(8), MUL_9(9), MUL_10(10);
        public final int value;

        Multiplier(int value) {
            this.value = value;
        }
    }

    public enum BarcodeType {
        CODE128("128"), CODE128M("128M"), EAN128("EAN128"), CODE39("39"), CODE93("93"), EAN13("EAN13"),
        EAN8("EAN8"), UPCA("UPCA"), UPCE("UPCE"), ITF14("ITF14"), CODABAR("CODA");
        public final String value;

        BarcodeType(String value) {
            this.value = value;
        }
    }

    /** Human readable text under a barcode. */
    public enum HumanReadable {
        DISABLE(0), EANBEL(1);
        public final int value;

        HumanReadable(int value) {
            this.value = value;
        }
    }

    /** How a bitmap combines with what is already on the label. */
    public enum BitmapMode {
        OVERWRITE(0), OR(1), XOR(2);
        public final int value;

        BitmapMode(int value) {
            this.value = value;
        }
    }

    protected Vector<Byte> buffer = new Vector<>();
    protected String charset = "UTF-8";

    public TscBuilder() {
    }

    /** @param charset encoding of the label texts (empty: UTF-8) */
    public TscBuilder(String charset) {
        setCharset(charset);
    }

    public void setCharset(String charset) {
        if (charset != null && charset.trim().length() > 0 && Charset.isSupported(charset.trim())) {
            this.charset = charset.trim();
        }
    }

    // ---------------------------------------------------------------- setup

    /** SIZE w mm,h mm : the label size (the callers pass the label width and height here). */
    public void setOrigin(int widthMm, int heightMm) {
        command("SIZE " + widthMm + " mm," + heightMm + " mm");
    }

    /** REFERENCE x,y : origin of all coordinates (left, top offset in dots). */
    public void setOffset(int x, int y) {
        command("REFERENCE " + x + "," + y);
    }

    /** BLINE m mm,n mm : labels separated by a black mark. */
    public void setBlackMark(int markMm, int offsetMm) {
        command("BLINE " + markMm + " mm," + offsetMm + " mm");
    }

    /** GAP m mm,0 mm : labels separated by a gap. */
    public void setMarginTop(int gapMm) {
        command("GAP " + gapMm + " mm,0 mm");
    }

    public void setDirection(Direction direction, Mode mode) {
        command("DIRECTION " + direction.value + "," + mode.value);
    }

    /** SET TEAR ON|OFF : feed the label to the tear bar after printing. */
    public void setSwitch(Switch sw) {
        command("SET TEAR " + sw.value);
    }

    public void setDensity(Density density) {
        command("DENSITY " + density.value);
    }

    /** CLS : clears the image buffer. */
    public void clearBuffer() {
        command("CLS");
    }

    // ---------------------------------------------------------------- content

    public void addText(int x, int y, Font font, Rotation rotation, Multiplier xMul, Multiplier yMul, String text) {
        text(x, y, font.value, rotation, xMul, yMul, text);
    }

    protected void text(int x, int y, String font, Rotation rotation, Multiplier xMul, Multiplier yMul, String text) {
        command("TEXT " + x + "," + y + ",\"" + font + "\"," + rotation.value + "," + xMul.value + "," + yMul.value
                + ",\"" + quote(text) + "\"");
    }

    public void addBarcode(int x, int y, BarcodeType type, int height, HumanReadable readable, Rotation rotation,
                           String content) {
        addScaledBarcode(x, y, type, height, readable, rotation, content, 2, 2);
    }

    /** BARCODE x,y,"type",height,readable,rotation,narrow,wide,"content" */
    public void addScaledBarcode(int x, int y, BarcodeType type, int height, HumanReadable readable, Rotation rotation,
                                 String content, int narrow, int wide) {
        command("BARCODE " + x + "," + y + ",\"" + type.value + "\"," + height + "," + readable.value + ","
                + rotation.value + "," + narrow + "," + wide + ",\"" + quote(content) + "\"");
    }

    /**
     * BITMAP x,y,widthBytes,height,mode,data : the bitmap scaled to width dots, one bit per dot, 0 = black.
     */
    public void addBitmap(int x, int y, BitmapMode mode, int width, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        if (width <= 0) {
            width = bitmap.getWidth();
        }
        int height = Math.max(1, bitmap.getHeight() * width / bitmap.getWidth());
        Bitmap scaled = (width == bitmap.getWidth() && height == bitmap.getHeight())
                ? bitmap : Bitmap.createScaledBitmap(bitmap, width, height, true);
        int widthBytes = (width + 7) / 8;
        byte[] data = new byte[widthBytes * height];
        int[] row = new int[width];
        for (int yy = 0; yy < height; yy++) {
            scaled.getPixels(row, 0, width, 0, yy, width, 1);
            for (int b = 0; b < widthBytes; b++) {
                int v = 0;
                for (int bit = 0; bit < 8; bit++) {
                    int xx = b * 8 + bit;
                    boolean black = xx < width && isDark(row[xx]);
                    if (!black) {
                        v |= 0x80 >> bit;
                    }
                }
                data[yy * widthBytes + b] = (byte) v;
            }
        }
        add(("BITMAP " + x + "," + y + "," + widthBytes + "," + height + "," + mode.value + ",").getBytes(Charset.forName("US-ASCII")));
        add(data);
        add("\r\n".getBytes(Charset.forName("US-ASCII")));
    }

    private static boolean isDark(int pixel) {
        if (Color.alpha(pixel) < 128) {
            return false;
        }
        int gray = (Color.red(pixel) * 30 + Color.green(pixel) * 59 + Color.blue(pixel) * 11) / 100;
        return gray < 128;
    }

    public void putBitmap(int x, int y, BitmapMode mode, int width, Bitmap bitmap) {
        addBitmap(x, y, mode, width, bitmap);
    }

    /** PRINT sets,copies */
    public void printLabels(int sets, int copies) {
        command("PRINT " + sets + "," + copies);
    }

    public void appendCommands(Vector<Byte> commands) {
        if (commands != null) {
            buffer.addAll(commands);
        }
    }

    public Vector<Byte> getCommands() {
        return buffer;
    }

    // ---------------------------------------------------------------- helpers

    protected void command(String line) {
        add((line + "\r\n").getBytes(Charset.forName(charset)));
    }

    protected void add(byte[] bytes) {
        for (byte b : bytes) {
            buffer.add(b);
        }
    }

    private static String quote(String s) {
        return s == null ? "" : s.replace("\"", "\\[\"]");
    }
}
