/*
 * Every log method checks the volatile flag first. A setEnabled from any thread therefore takes
 * effect on the next call, and no message string is built while logging is off.
 */
package com.wellevia.framework.base.log;

import android.util.Log;

/**
 * Debug log of the device-id calls, off unless enabled.
 */
public class SdkLogger {

    private static final String TAG = "BaseFramework";
    private static volatile boolean enabled = false;

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static void logCall(String method, String... keyValues) {
        if (enabled) {
            Log.d(TAG, "call " + method + join(keyValues));
        }
    }

    public static void logResult(String method, boolean success, String... keyValues) {
        if (enabled) {
            Log.d(TAG, "result " + method + (success ? " ok" : " failed") + join(keyValues));
        }
    }

    public static void logStep(String method, String step, String value) {
        if (enabled) {
            Log.d(TAG, "step " + method + " " + step + "=" + value);
        }
    }

    private static String join(String... keyValues) {
        StringBuilder sb = new StringBuilder();
        if (keyValues != null) {
            // Arguments are read as key, value pairs and a trailing unpaired key is dropped;
            // ("id", "ab", "x") gives " id=ab", and a null array gives "".
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                sb.append(' ').append(keyValues[i]).append('=').append(keyValues[i + 1]);
            }
        }
        return sb.toString();
    }
}
