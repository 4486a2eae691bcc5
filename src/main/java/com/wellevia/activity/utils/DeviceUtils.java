package com.wellevia.activity.utils;

import android.content.Context;
import android.provider.Settings;

public class DeviceUtils {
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
}
