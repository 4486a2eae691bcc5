/*
 * Reports device storage, memory and battery readings, mostly as formatted text. Storage figures
 * come from StatFs on the external storage directory and are read only when that storage is
 * mounted. Memory figures come from ActivityManager. The text forms go through
 * ResultJsonUtils.formatString, so they use a '.' decimal separator.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.Debug;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class SystemStats {
    /**
     * Free space is block size × available blocks. For example, 4096-byte blocks × 2,621,440
     * available gives 10,737,418,240 bytes, formatted as "10.00 G". Returns "-1" when storage
     * isn't mounted.
     */
    public static String getAvailableStorageGb() {
        String result = "-1";
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(dir.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long totalBlocks = statFs.getAvailableBlocksLong();
            double totalSize = (double) blockSize * totalBlocks;
            double dGb = 1024 * 1024 * 1024;
            result = ResultJsonUtils.formatString("%.2f G", (totalSize / dGb));
        }
        return result;
    }

    /**
     * Returns the capacity percentage followed by '%', for example "85%".
     */
    public static String getBatteryLevelText(Context context) {
        BatteryManager manager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return manager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY) + "%";
    }

    /**
     * Raw free-space byte count; returns 0, not "-1" as the text version does, when storage isn't
     * mounted.
     */
    public static double getAvailableStorageBytes() {
        double result = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File internalStorage = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(internalStorage.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long totalBlocks = statFs.getAvailableBlocksLong();
            double totalSize = (double) blockSize * totalBlocks;
            result = totalSize;
        }
        return result;
    }

    public static String getProcessMemoryText(Context context) {
        String memoryText = "";
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int processId = android.os.Process.myPid();
        Debug.MemoryInfo[] processMemoryInfo = activityManager.getProcessMemoryInfo(new int[]{processId});
        if (processMemoryInfo != null && processMemoryInfo.length > 0) {
            // Total PSS is reported in KB
            if (processMemoryInfo[0].getTotalPss() > 1024.0f * 1024) {
                memoryText = ResultJsonUtils.formatString("%.2f G", processMemoryInfo[0].getTotalPss() / (1024.0f * 1024));
            } else {
                memoryText = ResultJsonUtils.formatString("%.2f M", processMemoryInfo[0].getTotalPss() / 1024.0f);
            }
        }
        return memoryText;
    }

    /**
     * Works like the available-space text but counts all blocks, so it reports capacity rather
     * than free space.
     */
    public static String getTotalStorageGb() {
        String result = "-1";
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File dir = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(dir.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long totalBlocks = statFs.getBlockCountLong();
            double totalSize = (double) blockSize * totalBlocks;
            double dGb = 1024 * 1024 * 1024;
            result = ResultJsonUtils.formatString("%.2f G", (totalSize / dGb));
        }
        return result;
    }

    /**
     * System-wide available RAM, always shown in GB; the 1.0f factor makes the divisor a float so
     * fractional gigabytes are kept.
     */
    public static String getAvailableMemoryText(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        return ResultJsonUtils.formatString("%.2f G", memoryInfo.availMem / (1024 * 1024 * 1024 * 1.0f));
    }

    /**
     * Raw total capacity in bytes, or 0 when storage isn't mounted.
     */
    public static double getTotalStorageBytes() {
        double result = 0;
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            File internalStorage = Environment.getExternalStorageDirectory();
            StatFs statFs = new StatFs(internalStorage.getPath());
            long blockSize = statFs.getBlockSizeLong();
            long totalBlocks = statFs.getBlockCountLong();
            double totalSize = (double) blockSize * totalBlocks;
            result = totalSize;
        }
        return result;
    }

    public static String getTotalMemoryText(Context context) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(memoryInfo);
        // For example, totalMem of 8,589,934,592 bytes gives "8.00 G".
        return ResultJsonUtils.formatString("%.2f G", memoryInfo.totalMem / (1024 * 1024 * 1024 * 1.0f));
    }
}
