/*
 * Holds an in-memory count, shared process-wide and lost on restart, that callers raise with
 * increment, clear with resetCount and compare against MAX_COUNT with isLimitReached.
 */
package com.wellevia.dfga.sdk.manager.cache;

/**
 * Process-wide counter checked against MAX_COUNT.
 */
public class ThresholdCounter {
    static final int MAX_COUNT = 10;
    private static int count = 0;

    public static boolean isLimitReached() {
        // Locks the same class monitor as the static synchronized methods, so this read sees their
        // latest write.
        synchronized (ThresholdCounter.class) {
            return count >= MAX_COUNT;
        }
    }

    public static synchronized void increment() {
        count++;
    }

    public static synchronized void resetCount() {
        count = 0;
    }
}
