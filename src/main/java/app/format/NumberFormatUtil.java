/*
 * Rounds and formats doubles with DecimalFormat, then replaces commas with dots so locale output
 * still parses with Double.parseDouble. The default precision is 2 decimals.
 */
package app.format;

import java.text.DecimalFormat;

/**
 * 数字格式化
 */
@Deprecated
public class NumberFormatUtil {

    public static int defaultDecimals = 2;//默认保留2为小数点
    public static double roundDefault(double number) {
        return roundTo(number, defaultDecimals);
    }
    public static String formatDefault(double number) {
        return format2(roundTo(number, defaultDecimals));
    }

    /**
     * Shows up to ten fraction digits and drops trailing zeros, so 2.50 gives "2.5". Zero,
     * including -0.0, returns "0" early.
     */
    public static String format2(double number) {
        if (number == 0)
            return "0";

        DecimalFormat df = new DecimalFormat("##########.##########");
        return normalizeDecimal(df.format(number));
    }

    /**
     * The pattern gets one '0' per decimal, so decimals 2 gives "#0.00". DecimalFormat rounds
     * half-even by default, so 0.125 gives "0.12". Zero returns at once.
     */
    public static double roundTo(double number, int decimals) {
        if(number == 0)
            return number;

        String format = "#0.";
        for(int i = 0; i < decimals; i++){
            format += "0";
        }

        DecimalFormat df = new DecimalFormat(format);
        String result = df.format(number);
        return Double.parseDouble(normalizeDecimal(result));
    }

    public static String formatDecimals(double number, int decimals) {
        return format2(roundTo(number, decimals));
    }

    public static String normalizeDecimal(String number) {
        return number.replace(",", ".");
    }

}
