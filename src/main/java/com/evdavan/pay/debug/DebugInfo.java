package com.evdavan.pay.debug;

import android.os.Build;

/**
 * Device and build text shown by the login pages' hidden debug gestures.
 */
public class DebugInfo {

    public static String getText() {
        return "model: " + Build.MODEL + "\nbrand: " + Build.BRAND + "\nandroid: " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")";
    }

    public static String describe() {
        return getText() + "\ndebug mode: on";
    }
}
