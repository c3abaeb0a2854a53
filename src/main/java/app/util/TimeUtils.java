package app.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Date/time helpers for order and licence times ("yyyy-MM-dd HH:mm:ss", local time zone).
 */
public class TimeUtils {

    public static final String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

    /**
     * @param millis epoch milliseconds
     * @return the time as "yyyy-MM-dd HH:mm:ss"
     */
    public String formatTime(long millis) {
        return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).format(new Date(millis));
    }

    /**
     * @param millis epoch milliseconds as text (as the server sends them)
     * @return the time as "yyyy-MM-dd HH:mm:ss", or "" when the text is not a number
     */
    public String formatTimestamp(String millis) {
        try {
            return formatTime(Long.parseLong(millis.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return the current time in epoch seconds
     */
    public int getCurrentTime() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    /**
     * @param dateTime a time as "yyyy-MM-dd HH:mm:ss"
     * @return whole minutes from that time until now, as text; "0" when the time cannot be read
     */
    public String getElapsedMinutes(String dateTime) {
        if (dateTime == null || dateTime.trim().isEmpty()) {
            return "0";
        }
        try {
            Date start = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.US).parse(dateTime.trim());
            long minutes = (System.currentTimeMillis() - start.getTime()) / 60000L;
            return String.valueOf(Math.max(0, minutes));
        } catch (ParseException e) {
            return "0";
        }
    }

    public String format(String pattern, int value) {
        return String.format(Locale.US, pattern, value);
    }
}
