/*
 * Formats and converts timestamps in two fixed patterns, always in the GMT+8 zone and the US
 * locale whatever the device settings. The shared SimpleDateFormat instances are not thread-safe,
 * so every parse or format locks the instance it uses.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    public final static String DATE_TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public final static String COMPACT_PATTERN = "yyyyMMddHHmmss";

    public static final Locale LOCALE = Locale.US;
    public static final TimeZone TIME_ZONE = TimeZone.getTimeZone("GMT+8");

    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat(DATE_TIME_PATTERN, LOCALE);
    public static final SimpleDateFormat COMPACT_FORMAT = new SimpleDateFormat(COMPACT_PATTERN, LOCALE);

    static {
        DATE_TIME_FORMAT.setTimeZone(TIME_ZONE);
        COMPACT_FORMAT.setTimeZone(TIME_ZONE);
    }

    public static String getCurrentDateTime() {
        return formatDateTime(new Date());
    }

    /**
     * Converts "yyyy-MM-dd HH:mm:ss" text to "yyyyMMddHHmmss" digits in the same zone. Empty or
     * null input uses the current time instead, and text that doesn't match the pattern throws
     * ParseException to the caller.
     */
    public static String toCompactFormat(String dateTime) throws ParseException {
        Date date = null;
        if (TextUtils.isEmpty(dateTime)) {
            date = new Date();
        } else {
            synchronized (DATE_TIME_FORMAT) {
                date = DATE_TIME_FORMAT.parse(dateTime);
            }
        }
        if (date != null) {
            synchronized (COMPACT_FORMAT) {
                return COMPACT_FORMAT.format(date);
            }
        }
        return null;
    }

    public static String formatDateTime(Date date) {
        synchronized (DATE_TIME_FORMAT) {
            return DATE_TIME_FORMAT.format(date);
        }
    }

    public static String getCurrentCompact() {
        return formatCompact(new Date());
    }

    public static String formatCompact(Date date) {
        synchronized (COMPACT_FORMAT) {
            return COMPACT_FORMAT.format(date);
        }
    }
}
