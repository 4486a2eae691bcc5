/*
 * Logs under tag SkinEngine only after setDebug(true); sDebug starts false, so logging is off by
 * default.
 */
package com.brimemex.support.skin.util;

import android.util.Log;

/**
 * Debug log switch of the skin engine.
 */
public final class SkinDebug {
    private static boolean sDebug;

    private SkinDebug() {
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void log(String msg) {
        if (sDebug) {
            Log.d("SkinEngine", msg);
        }
    }
}
