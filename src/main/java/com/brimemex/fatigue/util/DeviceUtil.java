package com.brimemex.fatigue.util;

import android.content.Context;

import com.brimemex.onesdk.onesdkcore.util.DeviceUtils2;

/**
 * Device id and name sent with the QR-code login.
 */
public final class DeviceUtil {
    private DeviceUtil() {
    }

    public static String getDeviceId(Context context) {
        return DeviceUtils2.getAndroidId(context);
    }

    public static String getDeviceName(Context context) {
        return DeviceUtils2.getModel();
    }
}
