package com.lorvatia.core.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Number formatting for quantities and amounts.
 * format*: round half up; sub*: cut off (truncate towards zero).
 */
public class NumericFormat {

    /** Decimals kept by {@link #formatDouble(double)} (enough for weights, hides double noise). */
    public static final int MAX_DECIMALS = 6;

    private static BigDecimal toDecimal(double value) {
        // BigDecimal cannot hold NaN or infinity, so they become 0.
        if (Double.isNaN(value) || Double.isInfinite(value)) {
            return BigDecimal.ZERO;
        }
        // valueOf goes through Double.toString, so 0.1 becomes exactly 0.1, not its long binary
        // expansion.
        return BigDecimal.valueOf(value);
    }

    private static String plain(BigDecimal value) {
        // Zero is returned directly as "0" so the result never depends on how a zero with decimals
        // strips.
        if (value.signum() == 0) {
            return "0";
        }
        return value.stripTrailingZeros().toPlainString();
    }

    /**
     * Shortest display of a number: 2.0 -> "2", 2.50 -> "2.5", 0.1 + 0.2 -> "0.3".
     */
    public static String formatDouble(double value) {
        // 0.30000000000000004 is rounded to 0.300000 and shown as "0.3".
        return plain(toDecimal(value).setScale(MAX_DECIMALS, RoundingMode.HALF_UP));
    }

    /**
     * Rounds half up to the given decimals.
     */
    public static double formatDigit(double value, int digits) {
        // Negative digit counts are treated as 0.
        return toDecimal(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Rounds half up to the given decimals and drops trailing zeros: (12.499, 2) -> "12.5".
     */
    public static String formatDigitToStr(double value, int digits) {
        return plain(toDecimal(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP));
    }

    /**
     * Rounds half up and always shows the given decimals: (12.5, 2) -> "12.50".
     */
    public static String formatFixedDigitToStr(double value, int digits) {
        return toDecimal(value).setScale(Math.max(digits, 0), RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Cuts off after the given decimals and shows them all: (12.349, 2) -> "12.34", (5, 2) -> "5.00".
     */
    public static String subToStr(double value, int digits) {
        // DOWN cuts towards zero, so -12.349 gives "-12.34".
        return toDecimal(value).setScale(Math.max(digits, 0), RoundingMode.DOWN).toPlainString();
    }

    /**
     * Cuts off after the given decimals: (33.33333, 3) -> 33.333.
     */
    public static double subStrToDouble(double value, int digits) {
        return toDecimal(value).setScale(Math.max(digits, 0), RoundingMode.DOWN).doubleValue();
    }

    /**
     * Number typed by the user; blank or not a number gives 0.
     */
    public static double getValue(String text) {
        if (StringUtils.isEmpty(text)) {
            return 0;
        }
        try {
            // parseDouble also accepts "1e3", "NaN" and "Infinity", and these come back as they
            // parse.
            return Double.parseDouble(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Whole number typed by the user; "12.7" gives 12, blank or not a number gives 0.
     */
    public static int getValue2(String text) {
        if (StringUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            // "12.7" fails parseInt. The cast then cuts towards zero, so 12.7 gives 12 and -12.7
            // gives -12.
            return (int) getValue(text);
        }
    }

    /**
     * "1234567.5" -> "1,234,567.5".
     */
    public static String addThousandSeparator(String number) {
        return addThousandSeparator(number, ",");
    }

    /**
     * Groups the integer part by thousands with the given separator; sign and decimals are kept.
     */
    public static String addThousandSeparator(String number, String separator) {
        if (StringUtils.isEmpty(number)) {
            return number;
        }
        String text = number.trim();
        String sign = "";
        if (text.startsWith("-") || text.startsWith("+")) {
            sign = text.substring(0, 1);
            text = text.substring(1);
        }
        int dot = text.indexOf('.');
        String intPart = dot >= 0 ? text.substring(0, dot) : text;
        // decPart keeps its leading dot.
        String decPart = dot >= 0 ? text.substring(dot) : "";
        StringBuilder sb = new StringBuilder();
        int len = intPart.length();
        for (int i = 0; i < len; i++) {
            sb.append(intPart.charAt(i));
            // left is the number of digits still to come. A separator goes where left is a
            // multiple of 3, so "1234567" becomes "1,234,567".
            int left = len - i - 1;
            if (left > 0 && left % 3 == 0) {
                sb.append(separator);
            }
        }
        return sign + sb + decPart;
    }

    /**
     * True when the number text has a non-zero fractional part: "2.5" yes, "2" and "2.00" no.
     */
    public static boolean hasDecimals(String number) {
        if (StringUtils.isEmpty(number)) {
            return false;
        }
        int dot = number.indexOf('.');
        if (dot < 0) {
            return false;
        }
        for (int i = dot + 1; i < number.length(); i++) {
            char c = number.charAt(i);
            if (c >= '1' && c <= '9') {
                return true;
            }
        }
        return false;
    }

    /**
     * Drops trailing zeros and a trailing dot: "10.50" -> "10.5", "10.0" -> "10".
     */
    public static String subZeroAndDot(String number) {
        if (number == null || number.indexOf('.') < 0) {
            return number;
        }
        // Only runs when there is a dot, so "100" keeps its zeros. "10.0" becomes "10." and then
        // "10".
        return number.replaceAll("0+$", "").replaceAll("\\.$", "");
    }
}
