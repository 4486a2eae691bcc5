package com.evdavan.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

/**
 * Device form and the camera permission the QR-code scanner needs.
 */
public final class DeviceUtils {

    /** Whether the permission is granted. */
    public interface OnResultCallback {
        void onResult(boolean result);
    }

    private DeviceUtils() {
    }

    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /** Answers at once whether the camera may be used. */
    public static void checkPermission(Context context, OnResultCallback callback) {
        boolean granted = context.checkCallingOrSelfPermission(Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED;
        if (callback != null) {
            callback.onResult(granted);
        }
    }
}
