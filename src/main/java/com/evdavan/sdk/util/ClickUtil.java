package com.evdavan.sdk.util;

import android.os.SystemClock;

/**
 * Drops a repeated tap that comes within half a second of the last one.
 */
public final class ClickUtil {
    private static final long INTERVAL = 500;
    private static long lastClick;

    private ClickUtil() {
    }

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = lastClick != 0 && now - lastClick < INTERVAL;
        lastClick = now;
        return fast;
    }
}
