/*
 * Formats epoch milliseconds as "yyyy-MM-dd HH:mm:ss" in the device's default locale and time
 * zone.
 */
package com.evdavan.sdk.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Login times as the account list shows them.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String formatTime(long millis) {
        // SimpleDateFormat is not thread-safe, so each call builds its own.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(millis));
    }

    public static String format(long millis) {
        return formatTime(millis);
    }
}
