package com.lorvatia.core.utils;

import android.app.AlarmManager;
import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Device time zone, compared with the store's ("GMT+08:00" style).
 */
public class TimeZoneUtil {

    /**
     * Offset of the current default time zone now, as "GMT+08:00" / "GMT-05:30".
     */
    public String getGMT() {
        TimeZone tz = TimeZone.getDefault();
        int offsetMinutes = tz.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /**
     * Sets the system time zone (needs SET_TIME_ZONE) and the process default to the store's zone id;
     * when the id is unknown the GMT offset is used.
     */
    public void setTimeZone(String timeZone, String gmt, Context context) {
        String id = timeZone;
        TimeZone tz = StringUtils.isEmpty(id) ? null : TimeZone.getTimeZone(id);
        if (tz == null || ("GMT".equals(tz.getID()) && !"GMT".equalsIgnoreCase(id))) {
            id = gmt;
            tz = TimeZone.getTimeZone(gmt);
        }
        AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarm != null) {
            try {
                alarm.setTimeZone(id);
            } catch (IllegalArgumentException e) {
                // offset ids are not accepted as system zones; only the process default is set
            }
        }
        TimeZone.setDefault(tz);
    }
}
