package com.wellevia.dfga.sdk.utils;

import android.content.Context;
import android.os.SystemClock;

/**
 * Boot times in milliseconds.
 */
public class OsInfo {

    /**
     * Wall-clock time of the last boot.
     */
    public static long getOsLaunchTime() {
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Time since boot the device was awake.
     */
    public static long getOsActiveTime(Context context) {
        return SystemClock.uptimeMillis();
    }

    /**
     * Time since boot, deep sleep included.
     */
    public static long getUptime() {
        return SystemClock.elapsedRealtime();
    }
}
