/*
 * Reads total and available bytes through StatFs, for the data partition and for external storage.
 * Each public getter takes its own fresh reading and picks one slot of the two-element array.
 */
package com.wellevia.dfga.sdk.utils;

import android.os.Environment;
import android.os.StatFs;

/**
 * Storage sizes in bytes: the data partition ("disk") and external storage ("sd", 0 when not
 * mounted).
 */
public class DiskInfo {

    /**
     * Index 0 is total bytes and index 1 is available bytes. Any StatFs failure gives both as 0.
     */
    private static long[] sizes(java.io.File path) {
        try {
            StatFs stat = new StatFs(path.getPath());
            return new long[]{stat.getTotalBytes(), stat.getAvailableBytes()};
        } catch (Exception e) {
            return new long[]{0, 0};
        }
    }

    private static long[] sd() {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return new long[]{0, 0};
        }
        return sizes(Environment.getExternalStorageDirectory());
    }

    public static long getAvailableSdSize() {
        return sd()[1];
    }

    public static long getTotalSdSize() {
        return sd()[0];
    }

    public static long getTotalDisk() {
        return sizes(Environment.getDataDirectory())[0];
    }

    public static long getFreeDisk() {
        return sizes(Environment.getDataDirectory())[1];
    }

    public static long getUsedDisk() {
        long[] s = sizes(Environment.getDataDirectory());
        // Total minus available, for example 64000 - 20000 gives 44000. A failed reading gives 0 -
        // 0 = 0.
        return s[0] - s[1];
    }
}
