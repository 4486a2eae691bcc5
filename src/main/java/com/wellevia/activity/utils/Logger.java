/*
 * Wraps android.util.Log under the single tag "ActivitySDK"; each level builds its text through
 * format, which accepts printf patterns or plain messages with trailing arguments.
 */
package com.wellevia.activity.utils;

import android.util.Log;

/**
 * Log output of the activity SDK. Debug, verbose and info lines are written only after
 * init(true) (debug mode); warnings and errors always.
 */
public class Logger {
    private static final String TAG = "ActivitySDK";
    private static boolean enabled = false;

    public static void init(boolean enable) {
        enabled = enable;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    private static String format(String msg, Object... args) {
        if (msg == null) return "null";
        if (args == null || args.length == 0) return msg;
        // Only a message containing % is tried as a pattern; a pattern that does not fit its
        // arguments falls back to appending, e.g. ("%d items", "abc") gives "%d items abc".
        if (msg.contains("%")) {
            try {
                return String.format(msg, args);
            } catch (Exception ignored) {
            }
        }
        StringBuilder sb = new StringBuilder(msg);
        // Plain messages get each argument after a space: ("count", 3) gives "count 3".
        for (Object a : args) sb.append(' ').append(a);
        return sb.toString();
    }

    public static void d(String msg, Object... args) {
        if (enabled) Log.d(TAG, format(msg, args));
    }

    public static void v(String msg, Object... args) {
        if (enabled) Log.v(TAG, format(msg, args));
    }

    public static void i(String msg, Object... args) {
        if (enabled) Log.i(TAG, format(msg, args));
    }

    public static void w(String msg, Object... args) {
        Log.w(TAG, format(msg, args));
    }

    public static void e(String msg, Object... args) {
        Log.e(TAG, format(msg, args));
    }
}
