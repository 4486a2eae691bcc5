/*
 * Wraps android.util.Log under one tag with a process-wide volatile switch; d and e drop messages
 * while debug is false, the default, and isDebug lets callers skip building costly messages.
 */
package com.belnofen.networksdk.utils;

import android.util.Log;

/** Log of the network tool kit; quiet unless debug is on. */
public class Logger {

    private static final String TAG = "OneNet";
    private static volatile boolean debug;

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static boolean isDebug() {
        return debug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }

    public static void e(String msg, Throwable t) {
        if (debug) {
            Log.e(TAG, msg, t);
        }
    }
}
