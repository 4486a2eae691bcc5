/*
 * Formats a byte count in binary (1024) steps with two decimals, e.g. 1023 gives "1023B" and 1536
 * gives "1.50KB".
 */
package com.wellevia.activity.utils;

import java.util.Locale;

public class FileSizeUtil {
    public static String formatSize(long size) {
        if (size < 1024) return size + "B";
        if (size < 1024 * 1024) return String.format(Locale.US, "%.2fKB", size / 1024.0);
        if (size < 1024L * 1024 * 1024) return String.format(Locale.US, "%.2fMB", size / (1024.0 * 1024));
        return String.format(Locale.US, "%.2fGB", size / (1024.0 * 1024 * 1024));
    }
}
