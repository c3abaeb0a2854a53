package app.escpos.command;

import java.nio.charset.Charset;
import java.util.Vector;

/**
 * ESC/POS command builder: collects the bytes of one print job (text, styles, barcodes, images, cut).
 * The decompiled callers name the same operation differently (init/initialize/initPrinter/reset,
 * printText/text/addText, ...); every name they use is kept here and maps to one command.
 */
public class EscPosBuilder {

    public static final byte ESC = 0x1B;
    public static final byte GS = 0x1D;
    public static final byte LF = 0x0A;

    /** Text alignment (ESC a n). */
    public enum Justify {
        LEFT(0), CENTER(1), RIGHT(2);
        public final byte value;

        Justify(int value) {
            this.value = (byte) value;
        }
    }

    /** Character width multiplier (upper nibble of GS ! n). */
    public enum WidthScale {
        MUL_1(0x00), MUL_2(0x10), MUL_3(0x20), MUL_4(0x30), MUL_5(0x40), MUL_6(0x50), MUL_7(0x60), MUL_8(0x70);
        public final int value;

        WidthScale(int value) {
            this.value = value;
        }
    }

    /** Character height multiplier (lower nibble of GS ! n). */
    public enum HeightScale {
        MUL_1(0), MUL_2(1), MUL_3(2), MUL_4(3), MUL_5(4), MUL_6(5), MUL_7(6), MUL_8(7);
        public final int value;

        HeightScale(int value) {
            this.value = value;
        }
    }

    /** Position of the human readable text of a barcode (GS H n). */
    public enum HriPosition {
        NO_PRINT(0), ABOVE(1), BELOW(2), ABOVE_AND_BELOW(3);
        public final byte value;

        HriPosition(int value) {
            this.value = (byte) value;
        }
    }

    /** On/off switch of a text style. */
    public enum Toggle {
        OFF(0), ON(1);
        public final byte value;

        Toggle(int value) {
            this.value = (byte) value;
        }
    }

    private Vector<Byte> buffer = new Vector<>();
    private String charset = "UTF-8";
    private int charsPerLine = 48;
    private int widthScale = 1;

    public EscPosBuilder() {
    }

    /**
     * @param charset text encoding of the printer (empty: UTF-8)
     */
    public EscPosBuilder(String charset) {
        setCharset(charset);
    }

    // ---------------------------------------------------------------- setup

    public void setCharset(String charset) {
        if (charset != null && charset.trim().length() > 0 && Charset.isSupported(charset.trim())) {
            this.charset = charset.trim();
        } else {
            this.charset = "UTF-8";
        }
    }

    public void setEncoding(String charset) {
        setCharset(charset);
    }

    public String getCharset() {
        return charset;
    }

    /** ESC @ : initialise the printer. */
    public void init() {
        add(ESC, (byte) 0x40);
        widthScale = 1;
    }

    public void initialize() {
        init();
    }

    public void initPrinter() {
        init();
    }

    public void reset() {
        init();
    }

    public void setCharsPerLine(int chars) {
        if (chars > 0) {
            charsPerLine = chars;
        }
    }

    public void setLineMax(int chars) {
        setCharsPerLine(chars);
    }

    public void setLineWidth(int chars) {
        setCharsPerLine(chars);
    }

    public int getCharsPerLine() {
        return charsPerLine;
    }

    /** GS W nL nH : printable area width in dots. */
    public void setPrintWidth(short dots) {
        add(GS, (byte) 0x57, (byte) (dots & 0xFF), (byte) ((dots >> 8) & 0xFF));
    }

    public void setAreaWidth(short dots) {
        setPrintWidth(dots);
    }

    public void setPrintAreaWidth(short dots) {
        setPrintWidth(dots);
    }

    // ---------------------------------------------------------------- styles

    public void setJustify(Justify justify) {
        add(ESC, (byte) 0x61, justify.value);
    }

    public void setAlignment(Justify justify) {
        setJustify(justify);
    }

    /** GS ! n : character size. */
    public void setSize(WidthScale width, HeightScale height) {
        add(GS, (byte) 0x21, (byte) (width.value | height.value));
        widthScale = (width.value >> 4) + 1;
    }

    public void setFontScale(WidthScale width, HeightScale height) {
        setSize(width, height);
    }

    public void setScale(WidthScale width, HeightScale height) {
        setSize(width, height);
    }

    public void setCharacterSize(WidthScale width, HeightScale height) {
        setSize(width, height);
    }

    public void resetFontScale() {
        setSize(WidthScale.MUL_1, HeightScale.MUL_1);
    }

    /** Normal size, emphasis and double strike off. */
    public void resetStyle() {
        resetFontScale();
        setEmphasized(Toggle.OFF);
        setDoubleStrike(Toggle.OFF);
    }

    /** ESC E n */
    public void setEmphasized(Toggle toggle) {
        add(ESC, (byte) 0x45, toggle.value);
    }

    /** ESC G n */
    public void setDoubleStrike(Toggle toggle) {
        add(ESC, (byte) 0x47, toggle.value);
    }

    // ---------------------------------------------------------------- text

    public void printText(String text) {
        if (text != null) {
            writeBytes(encode(text));
        }
    }

    public void text(String text) {
        printText(text);
    }

    public void addText(String text) {
        printText(text);
    }

    public void writeText(String text) {
        printText(text);
    }

    /** Text followed by a line feed. */
    public void printLine(String text) {
        printText(text);
        newLine();
    }

    public void addLine(String text) {
        printLine(text);
    }

    public void newLine() {
        add(LF);
    }

    public void addNewLine() {
        newLine();
    }

    public void endLine() {
        newLine();
    }

    public void feedLine() {
        newLine();
    }

    public void feed() {
        newLine();
    }

    public void printAndFeedLine() {
        newLine();
    }

    /** ESC d n : print and feed n lines. */
    public void feedLines(byte lines) {
        add(ESC, (byte) 0x64, lines);
    }

    /** A dashed line as wide as the paper. */
    public String dividerLine() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < charsPerLine / Math.max(1, widthScale); i++) {
            sb.append('-');
        }
        return sb.toString();
    }

    /**
     * Left text and right text on one line of charsPerLine columns, the right one flush right (on a second line
     * when both do not fit). Callers printing in double width set charsPerLine to half themselves.
     */
    public void printLeftRight(String left, String right) {
        printRow(left, right, 1);
    }

    /** Like {@link #printLeftRight} in the current character width (double width: half as many columns). */
    public void printColumns(String left, String right) {
        printRow(left, right, widthScale);
    }

    /**
     * @param scale width multiplier of the current font (the line holds charsPerLine / scale characters)
     */
    public void printRow(String left, String right, int scale) {
        int width = charsPerLine / Math.max(1, scale);
        left = left == null ? "" : left;
        right = right == null ? "" : right;
        int lw = displayWidth(left);
        int rw = displayWidth(right);
        if (lw + rw + 1 <= width) {
            printLine(left + spaces(width - lw - rw) + right);
        } else {
            printLine(left);
            printLine(spaces(Math.max(0, width - rw)) + right);
        }
    }

    /** The left text on its own line(s), the right text flush right on the next line. */
    public void printRowWide(String left, String right, int scale) {
        int width = charsPerLine / Math.max(1, scale);
        printLine(left == null ? "" : left);
        String r = right == null ? "" : right;
        printLine(spaces(Math.max(0, width - displayWidth(r))) + r);
    }

    // ---------------------------------------------------------------- barcodes

    /** GS H n */
    public void setHriPosition(HriPosition position) {
        add(GS, (byte) 0x48, position.value);
    }

    /** GS h n : barcode height in dots. */
    public void setBarcodeHeight(byte height) {
        add(GS, (byte) 0x68, height);
    }

    /** GS w n : barcode module width (2..6). */
    public void setBarcodeWidth(byte width) {
        add(GS, (byte) 0x77, width);
    }

    /** GS k 73 : CODE128 (code set B). */
    public void addBarcode(String content) {
        if (content == null || content.length() == 0) {
            return;
        }
        byte[] data = content.getBytes(Charset.forName("US-ASCII"));
        int len = Math.min(data.length, 253);
        add(GS, (byte) 0x6B, (byte) 73, (byte) (len + 2), (byte) 0x7B, (byte) 0x42);
        for (int i = 0; i < len; i++) {
            buffer.add(data[i]);
        }
    }

    /** CODE128 printed upside down (ESC { 1 ... ESC { 0). */
    public void addReverseBarcode(String content) {
        add(ESC, (byte) 0x7B, (byte) 1);
        addBarcode(content);
        add(ESC, (byte) 0x7B, (byte) 0);
    }

    // ---------------------------------------------------------------- images and raw bytes

    /** An image starts on a fresh line. */
    public void startImage() {
        if (!buffer.isEmpty() && buffer.lastElement() != LF) {
            newLine();
        }
    }

    public void beginImage() {
        startImage();
    }

    public void writeBytes(byte[] bytes) {
        if (bytes != null) {
            for (byte b : bytes) {
                buffer.add(b);
            }
        }
    }

    public void appendRaw(Vector<Byte> data) {
        if (data != null) {
            buffer.addAll(data);
        }
    }

    public void append(Vector<Byte> data) {
        appendRaw(data);
    }

    public void appendCommands(Vector<Byte> data) {
        appendRaw(data);
    }

    public void appendBytes(Vector<Byte> data) {
        appendRaw(data);
    }

    // ---------------------------------------------------------------- paper

    /** GS V 0 : full cut. */
    public void cut() {
        add(GS, (byte) 0x56, (byte) 0x00);
    }

    public void cutPaper() {
        cut();
    }

    /**
     * Feed, optionally pulse the cash drawer, optionally cut.
     *
     * @param lines    lines fed before the cut
     * @param cutPaper cut after feeding (GS V 66 n)
     * @param noDrawer true: do not open the cash drawer (ESC p 0)
     */
    public void cut(byte lines, boolean cutPaper, boolean noDrawer) {
        if (!noDrawer) {
            add(ESC, (byte) 0x70, (byte) 0x00, (byte) 0x19, (byte) 0xFA);
        }
        if (cutPaper) {
            add(GS, (byte) 0x56, (byte) 0x42, lines);
        } else {
            feedLines(lines);
        }
    }

    public void feedAndCut(byte lines, boolean cutPaper, boolean noDrawer) {
        cut(lines, cutPaper, noDrawer);
    }

    public void feed(byte lines, boolean cutPaper, boolean noDrawer) {
        cut(lines, cutPaper, noDrawer);
    }

    // ---------------------------------------------------------------- output

    public Vector<Byte> getBuffer() {
        return buffer;
    }

    public Vector<Byte> getCommand() {
        return buffer;
    }

    public Vector<Byte> getCommands() {
        return buffer;
    }

    public Vector<Byte> build() {
        return buffer;
    }

    public byte[] getBytes() {
        byte[] out = new byte[buffer.size()];
        for (int i = 0; i < out.length; i++) {
            out[i] = buffer.get(i);
        }
        return out;
    }

    /** Starts a new, empty buffer (the old one may still be in use by a sender). */
    public void clear() {
        buffer = new Vector<>();
    }

    public void release() {
        clear();
    }

    // ---------------------------------------------------------------- helpers

    private void add(byte... bytes) {
        for (byte b : bytes) {
            buffer.add(b);
        }
    }

    private byte[] encode(String text) {
        try {
            return text.getBytes(charset);
        } catch (java.io.UnsupportedEncodingException e) {
            return text.getBytes(Charset.forName("UTF-8"));
        }
    }

    /** Columns a text takes on the printer: CJK and full-width characters take two. */
    public static int displayWidth(String text) {
        int w = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            w += (c >= 0x2E80 && c <= 0xD7FF) || (c >= 0xF900 && c <= 0xFAFF) || (c >= 0xFF00 && c <= 0xFF60) ? 2 : 1;
        }
        return w;
    }

    private static String spaces(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(' ');
        }
        return sb.toString();
    }
}
