package com.lorvatia.core.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers. Date texts are "yyyy-MM-dd" unless a format is given.
 */
public class DateUtil {

    public static final String FORMAT_DATE = "yyyy-MM-dd";
    public static final String FORMAT_DATE_TIME = "yyyy-MM-dd HH:mm:ss";
    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    private static SimpleDateFormat format(String fmt) {
        return new SimpleDateFormat(fmt, Locale.US);
    }

    /**
     * Now in the given format, e.g. getCurDateStr("yyyy-MM-dd HH:mm:ss").
     */
    public static String getCurDateStr(String fmt) {
        return format(fmt).format(new Date());
    }

    public static String date2Str(Calendar calendar, String fmt) {
        return format(fmt).format(calendar.getTime());
    }

    public static String date2Str(Date date, String fmt) {
        return format(fmt).format(date);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" text to a Date; null when it does not parse.
     */
    public static Date str2Date(String str) {
        return str2Date(str, FORMAT_DATE_TIME);
    }

    public static Date str2Date(String str, String fmt) {
        if (StringUtils.isEmpty(str)) {
            return null;
        }
        try {
            return format(fmt).parse(str);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * 1 when d1 is later than d2, -1 when earlier, 0 when equal (a null date counts as earliest).
     */
    public static int compareDate(Date d1, Date d2) {
        if (d1 == null && d2 == null) {
            return 0;
        }
        if (d1 == null) {
            return -1;
        }
        if (d2 == null) {
            return 1;
        }
        return Long.compare(d1.getTime(), d2.getTime());
    }

    /**
     * Whole days from start to end ("yyyy-MM-dd"): negative when end is before start.
     */
    public static int twoDateDistance(String start, String end) {
        return twoDateDistance(start, end, FORMAT_DATE);
    }

    /**
     * Whole days from start to end in the given format (partial days are dropped: a time passed an hour ago is -1).
     * Both are read on the same clock (UTC) so summer time does not shift the count.
     * A missing or unreadable date gives -1, which callers take as "not within the period".
     */
    public static int twoDateDistance(String start, String end, String fmt) {
        SimpleDateFormat sdf = format(fmt);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            long a = sdf.parse(start).getTime();
            long b = sdf.parse(end).getTime();
            return (int) Math.floorDiv(b - a, DAY_MILLIS);
        } catch (Exception e) {
            Logger.e("DateUtil", "twoDateDistance: bad date " + start + " / " + end);
            return -1;
        }
    }

    /**
     * Days from the first "yyyy-MM-dd" date to the second.
     */
    public static int daysBetween(String start, String end) {
        return twoDateDistance(start, end, FORMAT_DATE);
    }

    /**
     * The day n days before the given day, both in fmt.
     */
    public static String getSpecifiedDayBefore(String day, int n, String fmt) {
        SimpleDateFormat sdf = format(fmt);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(day));
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date: " + day, e);
        }
        c.add(Calendar.DATE, -n);
        return sdf.format(c.getTime());
    }

    /**
     * Adds amount to the Calendar field (Calendar.DATE, Calendar.MINUTE, ...) of a time in fmt.
     */
    public static String getSpecifiedTime(String time, int calendarField, int amount, String fmt) {
        SimpleDateFormat sdf = format(fmt);
        Calendar c = Calendar.getInstance();
        try {
            c.setTime(sdf.parse(time));
        } catch (ParseException e) {
            throw new IllegalArgumentException("bad date: " + time, e);
        }
        c.add(calendarField, amount);
        return sdf.format(c.getTime());
    }

    /**
     * Minutes of the day to "HH:mm": 90 -> "01:30", 1440 -> "24:00".
     */
    public static String toHHmm(int minutes) {
        return String.format(Locale.US, "%02d:%02d", minutes / 60, minutes % 60);
    }
}
