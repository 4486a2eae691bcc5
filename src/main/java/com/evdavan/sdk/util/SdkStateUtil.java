package com.evdavan.sdk.util;

/**
 * Whether the Weibo SDK finished registering the app in this process.
 */
public final class SdkStateUtil {
    private static volatile boolean ready;

    private SdkStateUtil() {
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean isReady) {
        ready = isReady;
    }
}
