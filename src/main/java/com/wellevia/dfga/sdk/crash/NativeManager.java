/*
 * Loads the Dfga_Catch native library when the class is first initialized and lets native code
 * report crashes back through a static CrashCallback.
 */
package com.wellevia.dfga.sdk.crash;

import com.wellevia.dfga.sdk.utils.IProguard;

public class NativeManager implements IProguard {
    static {
        System.loadLibrary("Dfga_Catch");
    }

    private static CrashCallback mCrashCallback;

    public static void init(CrashCallback callback) {
        mCrashCallback = callback;
        // The callback is stored before native init runs, so any report that arrives right after
        // setup finds it in place.
        NativeManager.init();
    }

    public static native void init();

    public static native void testCrash();

    private static void crashCallback(String value) {
        mCrashCallback.onCrash(value);
    }
}
