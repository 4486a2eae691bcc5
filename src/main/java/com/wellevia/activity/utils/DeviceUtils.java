/*
 * Reads device facts for the SDK: the system's ANDROID_ID, whether a debug marker file sits at the
 * root of external storage, and whether the system screen layout counts as large. Each method
 * returns a fallback ("" or false) instead of throwing.
 */
package com.wellevia.activity.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Environment;
import android.provider.Settings;

import java.io.File;

public class DeviceUtils {
    /** Name of the marker file in external storage that switches the SDK's debug mode on. */
    public static final String DEBUG_SWITCH_FILE = "activity_sdk_debug";

    /** ANDROID_ID, or "" when the system gives none. */
    public static String getDeviceId(Context context) {
        if (context == null) return "";
        try {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isDebugSwitchOn() {
        try {
            // Only the file's existence counts and its contents are never read; an exception from
            // the storage lookup reads as off.
            return new File(Environment.getExternalStorageDirectory(), DEBUG_SWITCH_FILE).exists();
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isTablet() {
        // The mask keeps just the size bits, so both LARGE and XLARGE pass.
        return (Resources.getSystem().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
