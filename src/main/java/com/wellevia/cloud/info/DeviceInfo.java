package com.wellevia.cloud.info;

/**
 * Device facts shared between the SDKs: the platform OS code the app sets at start, and the
 * device id and user IP that a cloud host hands over. On a plain device there is no cloud host,
 * so both are null and the callers fall back to their own sources.
 */
public class DeviceInfo {

    private static volatile int platformOS;

    public static int getPlatformOS() {
        return platformOS;
    }

    public static void setPlatformOS(int os) {
        platformOS = os;
    }

    public static String getDid() {
        return null;
    }

    public static String getUserIp() {
        return null;
    }
}
