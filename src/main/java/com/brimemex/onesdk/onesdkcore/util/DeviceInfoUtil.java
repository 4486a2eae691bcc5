/*
 * Wraps two DeviceInfo lookups so that any throwable, Errors included, becomes a default: 0 for
 * the platform OS and null for the user IP.
 */
package com.brimemex.onesdk.onesdkcore.util;

import com.wellevia.cloud.info.DeviceInfo;

public abstract class DeviceInfoUtil {

    public static int getPlatformOs() {
        try {
            return DeviceInfo.getPlatformOS();
        } catch (Throwable error) {
        }
        return 0;
    }

    public static String getUserIp() {
        try {
            return DeviceInfo.getUserIp();
        } catch (Exception | Error error) {
        }
        return null;
    }

}
