package app.format;

import java.nio.charset.Charset;

/**
 * Checks on text fields read from orders, settings and server answers (order numbers, NIPs, keys).
 */
public class SoIdValidator {

    /** null or "" */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** null, "" or only white space */
    public static boolean isBlank(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** has some text */
    public static boolean isValid(String s) {
        return !isBlank(s);
    }

    public static boolean isInvalid(String s) {
        return !isValid(s);
    }

    /** the name of a charset this Java runtime can encode with */
    public static boolean isSupported(String charset) {
        if (isBlank(charset)) {
            return false;
        }
        try {
            return Charset.isSupported(charset.trim());
        } catch (Exception e) {
            return false;
        }
    }
}
