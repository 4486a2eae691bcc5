/*
 * Wraps android.util.Log behind one static flag. Debug and info calls, and every alias that leads
 * to them, write only while setEnabled(true) is in effect, while warn, error and exception always
 * write. The flag starts false. The protected constructor lets LogUtil and Logger inherit the
 * static methods under other names.
 */
package com.evdavan.sdk.util;

import android.util.Log;

/**
 * The SDK's log. Debug and info lines are written only while logging is on (the host's debug
 * mode); warnings and errors always are.
 */
public class LogUtil2 {
    /**
     * Volatile so that a change made on one thread is seen by logging calls on other threads.
     */
    private static volatile boolean enabled;

    protected LogUtil2() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    /**
     * isEnabled, isDebugEnabled and isLogEnabled all read the same flag.
     */
    public static boolean isDebugEnabled() {
        return enabled;
    }

    public static boolean isLogEnabled() {
        return enabled;
    }

    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * log and logDebug both go to debug, so they stay silent while logging is off.
     */
    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void log(String tag, String msg, Throwable t) {
        debug(tag, msg, t);
    }

    public static void logDebug(String tag, String msg) {
        debug(tag, msg);
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable t) {
        error(tag, msg, t);
    }

    public static void debug(String tag, String msg) {
        if (enabled) {
            // String.valueOf turns a null message into "null", since Log throws on a null message.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void debug(String tag, String msg, Throwable t) {
        if (enabled) {
            Log.d(tag, String.valueOf(msg), t);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg, Throwable t) {
        Log.w(tag, String.valueOf(msg), t);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    /**
     * Gives the same output as error with a throwable.
     */
    public static void exception(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }
}
