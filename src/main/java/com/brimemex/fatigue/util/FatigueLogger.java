/*
 * Logging for the fatigue and extension code: every overload ends in debug, info, warn or error,
 * which write to Android's Log. Each message goes through String.valueOf, so a null message logs
 * as "null". One static flag gates debug and info, so call setDebug before logging to see them.
 */
package com.brimemex.fatigue.util;

import android.util.Log;

/**
 * Log of the anti-addiction and extension modules. Debug output (log, debug, info) is written
 * only while debug is on; warnings and errors always.
 */
public final class FatigueLogger {
    /**
     * Process-wide and false by default, so debug and info stay silent until setDebug(true).
     */
    private static boolean sDebug = false;

    private FatigueLogger() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebugEnabled() {
        return sDebug;
    }

    /**
     * The overloads without a tag log under "FatiguePlatform".
     */
    public static void log(String msg) {
        debug("FatiguePlatform", msg);
    }

    public static void debug(String msg) {
        debug("FatiguePlatform", msg);
    }

    public static void log(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logWarning(String tag, String msg) {
        warn(tag, msg);
    }

    public static void error(String msg) {
        error("FatiguePlatform", msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        error(tag, msg);
    }

    /**
     * Not gated by the debug flag; logs the throwable's text and its stack trace under tag
     * "FatigueLogger".
     */
    public static void logException(Throwable throwable) {
        Log.e("FatigueLogger", String.valueOf(throwable), throwable);
    }
}
