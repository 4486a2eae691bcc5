/*
 * Builds a time-stamped base name prefixed with the package name, dots turned into underscores, or
 * "record" when there is no context.
 */
package com.wellevia.activity.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileNameUtils {
    /** "<package>_yyyyMMdd_HHmmss" for the given time in milliseconds. */
    public static String getFileNameByTime(Context context, long time) {
        String prefix = context != null ? context.getPackageName().replace('.', '_') : "record";
        // Uses the default time zone; Locale.US keeps the digits ASCII.
        return prefix + "_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date(time));
    }
}
