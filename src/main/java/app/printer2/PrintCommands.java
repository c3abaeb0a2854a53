package app.printer2;

import java.nio.charset.Charset;

/**
 * Commands for the serial scale (ELZAB protocol), built as hex strings that end with CR.
 */
public class PrintCommands {

    public static final String CR = "0D";
    public static final int PRICE_WIDTH = 8;

    /** A command given in hex (e.g. "61" = read weight), closed by CR. */
    public String buildLine(String hexCommand) {
        return (hexCommand == null ? "" : hexCommand.replace(" ", "").toUpperCase()) + CR;
    }

    /** A text (article name) as ASCII hex, closed by CR. */
    public String buildHexLine(String text) {
        return toHex(text) + CR;
    }

    /** A number (price) right aligned in an 8 character field, as ASCII hex, closed by CR. */
    public String buildPaddedLine(String number) {
        String s = number == null ? "" : number.trim();
        StringBuilder sb = new StringBuilder();
        for (int i = s.length(); i < PRICE_WIDTH; i++) {
            sb.append(' ');
        }
        return toHex(sb.append(s).toString()) + CR;
    }

    private static String toHex(String text) {
        StringBuilder sb = new StringBuilder();
        if (text != null) {
            for (byte b : text.getBytes(Charset.forName("US-ASCII"))) {
                sb.append(String.format("%02X", b & 0xFF));
            }
        }
        return sb.toString();
    }
}
