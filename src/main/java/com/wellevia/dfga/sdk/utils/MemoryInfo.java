/*
 * Thin readers over Debug, Runtime and ActivityManager. Every device RAM figure comes from read,
 * which takes a fresh snapshot on each call. getUsedMemory and getMemoryUsage therefore work from
 * one consistent snapshot, while separate calls to the total and available getters may see
 * different moments.
 */
package com.wellevia.dfga.sdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

/**
 * Memory figures in bytes (usage as a 0..1 fraction): native heap of this process, and device
 * RAM from ActivityManager.
 */
public class MemoryInfo {

    public static long getNativeHeapFree() {
        return Debug.getNativeHeapFreeSize();
    }

    public static long getNativeHeapSize() {
        return Debug.getNativeHeapSize();
    }

    /**
     * If the service is missing or the call throws, the unfilled object is returned with its long
     * fields at zero, so callers get 0 rather than an exception.
     */
    private static ActivityManager.MemoryInfo read(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (am != null) {
                am.getMemoryInfo(info);
            }
        } catch (Exception ignored) {
        }
        return info;
    }

    public static long getAvailableMemSize(Context context) {
        return read(context).availMem;
    }

    public static long getTotalMemSize(Context context) {
        return read(context).totalMem;
    }

    public static long getMemorySize(Context context) {
        return getTotalMemSize(context);
    }

    public static long getFreeMemory(Context context) {
        return getAvailableMemSize(context);
    }

    public static long getUsedMemory(Context context) {
        ActivityManager.MemoryInfo info = read(context);
        // Example: totalMem 4 GiB and availMem 1 GiB give 3 GiB used.
        return info.totalMem - info.availMem;
    }

    /**
     * Memory of this Java runtime.
     */
    public static long getTotalMemory() {
        // This is heap the runtime has reserved so far, not its maximum and not device RAM.
        return Runtime.getRuntime().totalMemory();
    }

    public static double getMemoryUsage(Context context) {
        ActivityManager.MemoryInfo info = read(context);
        // The guard covers an unfilled snapshot and avoids dividing by zero; 3 GiB used of 4 GiB
        // gives 0.75.
        return info.totalMem <= 0 ? 0 : (double) (info.totalMem - info.availMem) / info.totalMem;
    }
}
