package com.wellevia.activity.console.log;

import android.util.Log;

/** Logs of the console itself (never into the console, to avoid loops). */
public class ConsoleLogger {
    private static final String TAG = "ActivityConsole";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
