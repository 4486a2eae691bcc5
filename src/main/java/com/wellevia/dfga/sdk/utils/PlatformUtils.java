/*
 * Asks DeviceInfo for the platform OS code and falls back to 0 if that call throws anything,
 * errors included.
 */
package com.wellevia.dfga.sdk.utils;

public class PlatformUtils {

    public static int getPlatform() {
        int platform = 0;
        try {
            platform = com.wellevia.cloud.info.DeviceInfo.getPlatformOS();
        } catch (Throwable e) {
        }
        return platform;
    }

}
