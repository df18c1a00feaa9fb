package com.pelvera.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

/**
 * Date helpers for the session log: durations, timestamps and the device's UTC offset in hours.
 */
public class DateHelper {

    /**
     * Kept as a double so the divisions below keep fractions such as 0.5 hour.
     */
    private static final double MILLIS_PER_HOUR = 60 * 60 * 1000;

    /**
     * Whole seconds from one date to the other, truncated; 10:00:00 to 10:00:45.900 gives 45.
     */
    public static long getSecondDifference(Date from, Date to) {
        // Negative when to is before from. Truncation is toward zero, so -1500 ms gives -1.
        return TimeUnit.MILLISECONDS.toSeconds(to.getTime() - from.getTime());
    }

    /**
     * Formats in the device's time zone; the locale is fixed so the digits stay ASCII whatever
     * language the app runs in.
     */
    public static String formatDate(Date date, String pattern) {
        // SimpleDateFormat is not thread-safe, so a new one is made for each call.
        return new SimpleDateFormat(pattern, Locale.US).format(date);
    }

    /**
     * Daylight saving shift in force now, in hours (1.0 in summer time, 0.0 otherwise).
     */
    public static double getDaylightSavingsAsDecimal() {
        TimeZone timeZone = TimeZone.getDefault();
        // Checked for the current moment only, not for the date being logged.
        if (!timeZone.inDaylightTime(new Date()))
            return 0;
        // getDSTSavings is in milliseconds: 3600000 gives 1.0, and a 30-minute shift gives 0.5.
        return timeZone.getDSTSavings() / MILLIS_PER_HOUR;
    }

    /**
     * Standard UTC offset of the device's time zone in hours, without daylight saving (5.5 for
     * India, -5.0 for New York).
     */
    public static double getTimeZoneAsDecimal() {
        return TimeZone.getDefault().getRawOffset() / MILLIS_PER_HOUR;
    }
}
