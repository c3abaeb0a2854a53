package app.text.align;

/**
 * Pads receipt texts to fixed column widths (CJK and full-width characters count as two columns).
 */
public class TextAligner {

    /** Left aligned, padded with spaces to width columns (longer texts are kept whole). */
    public String alignLeft(String text, int width) {
        String s = text == null ? "" : text;
        return s + spaces(width - displayWidth(s));
    }

    /** Right aligned, padded on the left to width columns. */
    public String alignRight(String text, int width) {
        String s = text == null ? "" : text;
        return spaces(width - displayWidth(s)) + s;
    }

    public String align(String text, int width) {
        return alignLeft(text, width);
    }

    public String padToWidth(String text, int width) {
        return alignLeft(text, width);
    }

    public String fitWidth(String text, int width) {
        return alignLeft(text, width);
    }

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
