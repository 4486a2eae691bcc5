package com.evdavan.pay.common;

import android.content.Context;

import java.io.File;

/**
 * Start-up state of the pay module: whether it was set up for a tablet (CorePlatform does so at
 * initialisation on tablets), and where its caches live.
 */
public final class PayBootstrap {
    private static volatile boolean tabletMode;

    private PayBootstrap() {
    }

    public static void init() {
        tabletMode = true;
    }

    public static boolean isTabletMode() {
        return tabletMode;
    }

    /** The SDK's cache folder, ending with a separator. */
    public static String getCacheDirectory(Context context) {
        return context.getCacheDir().getAbsolutePath() + File.separator + "evdavan" + File.separator;
    }
}
