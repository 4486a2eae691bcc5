/*
 * Checks whether a context can still be used and gathers the app version and device values that
 * requests send. The version getters go through OneSDK's PackageUtil and the device getters
 * through DeviceUtils2, with several names per value for different callers.
 */
package com.brimemex.fatigue.util;

import android.app.Activity;
import android.content.Context;

import com.brimemex.onesdk.onesdkcore.util.DeviceUtils2;
import com.brimemex.onesdk.onesdkcore.util.PackageUtil;

/**
 * Context checks and the device and app values the requests send.
 */
public final class ContextChecker {
    private ContextChecker() {
    }

    /**
     * False for a null context or a finishing/destroyed activity; the reason is logged under tag.
     */
    public static boolean isValid(String tag, Context context) {
        if (context == null) {
            FatigueLogger.error(tag, "context is null");
            return false;
        }
        // Only activities get the finishing/destroyed check; an application or service context
        // passes as soon as it is non-null.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing() || activity.isDestroyed()) {
                FatigueLogger.error(tag, "activity is finishing or destroyed");
                return false;
            }
        }
        return true;
    }

    public static boolean checkContext(String tag, Context context) {
        return isValid(tag, context);
    }

    public static String getVersionName(Context context) {
        return PackageUtil.getVersionName(context);
    }

    public static int getVersionCode(Context context) {
        return PackageUtil.getVersionCode(context);
    }

    public static String getAppVersionName(Context context) {
        return getVersionName(context);
    }

    public static int getAppVersionCode(Context context) {
        return getVersionCode(context);
    }

    /**
     * The model with spaces removed, while getDeviceType returns the model as DeviceUtils2 gives
     * it.
     */
    public static String getDeviceModel() {
        return DeviceUtils2.getModelNoSpaces();
    }

    public static String getDeviceType() {
        return DeviceUtils2.getModel();
    }

    public static String getDeviceSys() {
        return DeviceUtils2.getOsVersion();
    }

    /**
     * getDeviceId, getNdid and getUdid all return the same Android id.
     */
    public static String getDeviceId(Context context) {
        return DeviceUtils2.getAndroidId(context);
    }

    public static String getNdid(Context context) {
        return DeviceUtils2.getAndroidId(context);
    }

    public static String getUdid(Context context) {
        return DeviceUtils2.getAndroidId(context);
    }

    /**
     * No advertising id is read here: empty.
     */
    public static String getIdfa(Context context) {
        return "";
    }

}
