/*
 * Reads and writes two values in the private "CRASHCORE" preferences file: an int stored under
 * VERSION_NAME and a long process start time. Getters return 0 when nothing has been stored.
 * Setters use apply, so the in-memory value changes at once while the disk write happens in the
 * background.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.content.Context;

public class CrashCorePrefs {
    public static final String PREFS_NAME = "CRASHCORE";

    public static int getVersionName(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(CrashCoreKeys.VERSION_NAME_KEY, 0);
    }

    public static long getProcessStartTime(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getLong(CrashCoreKeys.PROCESS_START_TIME_KEY, 0);
    }

    public static void setVersionName(Context context, int versionName) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(CrashCoreKeys.VERSION_NAME_KEY, versionName).apply();
    }

    public static void setProcessStartTime(Context context, long processStartTime) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putLong(CrashCoreKeys.PROCESS_START_TIME_KEY, processStartTime).apply();
    }

    public interface CrashCoreKeys {
        String VERSION_NAME_KEY = "VERSION_NAME";

        String PROCESS_START_TIME_KEY = "PROCESS_STARTTIME";
    }
}
