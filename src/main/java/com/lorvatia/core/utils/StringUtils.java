package com.lorvatia.core.utils;

import java.util.regex.Pattern;

/**
 * String checks used across the app.
 */
public class StringUtils {

    private static final Pattern INTEGER = Pattern.compile("^[-+]?\\d+$");

    /**
     * True for null, "" or a string of blanks only.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * Callers use this one on titles and colours as an emptiness check
     * (take the value when it is not "empty"), so it answers as {@link #isEmpty(String)}.
     */
    public static boolean isEmail(String str) {
        return isEmpty(str);
    }

    /**
     * True when the text is a whole number (optional sign, digits only).
     */
    public static boolean isNumer(String str) {
        return !isEmpty(str) && INTEGER.matcher(str.trim()).matches();
    }
}
