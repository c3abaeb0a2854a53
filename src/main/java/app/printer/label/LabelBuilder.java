package app.printer.label;

import android.graphics.Bitmap;

import java.util.Vector;

import app.printer.tsc.TscBuilder;

/**
 * Label commands for the label printers (TSPL, see {@link TscBuilder}) under the names the label printer code uses.
 */
public class LabelBuilder extends TscBuilder {

    public enum FontType {
        FONT_1("1"), FONT_2("2"), FONT_3("3"), FONT_4("4"), FONT_5("5"), FONT_6("6"), FONT_7("7"), FONT_8("8"),
        SIMPLIFIED_CHINESE("TSS24.BF2");
        public final String value;

        FontType(String value) {
            this.value = value;
        }
    }

    /**
     * A "W*H" / "WxH" / "W,H" size in mm gives the SIZE command; any other text is the charset of the label texts.
     */
    public void setLabelSize(String spec) {
        if (spec == null) {
            return;
        }
        String[] parts = spec.trim().split("[*xX,]");
        if (parts.length == 2) {
            try {
                setOrigin(Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim()));
                return;
            } catch (NumberFormatException e) {
                // not a size
            }
        }
        setCharset(spec);
    }

    public void setBlackMargin(int markMm, int offsetMm) {
        setBlackMark(markMm, offsetMm);
    }

    public void clear() {
        clearBuffer();
    }

    public void drawText(int x, int y, FontType font, Rotation rotation, Multiplier xMul, Multiplier yMul, String text) {
        text(x, y, font.value, rotation, xMul, yMul, text);
    }

    public void drawBitmap(int x, int y, BitmapMode mode, int width, Bitmap bitmap) {
        addBitmap(x, y, mode, width, bitmap);
    }

    public void printLabel(int sets, int copies) {
        printLabels(sets, copies);
    }

    /** The command bytes to send. */
    public Vector<Byte> toEscPos() {
        return getCommands();
    }
}
