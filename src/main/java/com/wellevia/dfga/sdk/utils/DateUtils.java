package com.wellevia.dfga.sdk.utils;

import java.util.Calendar;

/**
 * Time helpers for event expiry and daily counters (epoch milliseconds, device time zone).
 */
public class DateUtils {

    /**
     * The time the given number of days before now.
     */
    public static long getDaysAgoTime(int days) {
        return System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
    }

    public static boolean isSameDay(long first, long second) {
        Calendar a = Calendar.getInstance();
        a.setTimeInMillis(first);
        Calendar b = Calendar.getInstance();
        b.setTimeInMillis(second);
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
                && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
