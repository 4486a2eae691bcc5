/*
 * Builds one DeviceInfo on the first getInstance call, from Build fields and the app's
 * versionName, then returns that same object. The constructor runs only once, so contexts passed
 * to later calls are ignored and the values are never read again.
 */
package com.evdavan.sdk.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

/**
 * Reads this device's facts once per process.
 */
public class DeviceInfoProvider {
    private static DeviceInfoProvider instance;

    private final DeviceInfo deviceInfo;

    private DeviceInfoProvider(Context context) {
        // Starts empty so that a lookup that throws still leaves a string for appVersion.
        String version = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
        } catch (Exception ignored) {
            // an app always finds itself; an empty version is sent otherwise
        }
        deviceInfo = new DeviceInfo(Build.MODEL, "Android " + Build.VERSION.RELEASE, Build.DEVICE, version,
                null, null, null);
    }

    public static synchronized DeviceInfoProvider getInstance(Context context) {
        if (instance == null) {
            // Prefers the application context and falls back to the given one only when that is
            // null.
            instance = new DeviceInfoProvider(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}
