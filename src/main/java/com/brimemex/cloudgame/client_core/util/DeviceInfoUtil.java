/*
 * Wraps two SDK calls that return a device UUID and a device-info map. getDeviceInfo replaces a
 * null map with an empty one, so callers can iterate without null checks.
 */
package com.brimemex.cloudgame.client_core.util;

import android.content.Context;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.framework.base.device.DeviceUtils;

import java.util.HashMap;

public class DeviceInfoUtil {
    public static String getDeviceUuid(Context context) {
        return DeviceUtils.getDeviceUUID(context);
    }

    public static HashMap<String, String> getDeviceInfo(Context context) {
        HashMap<String, String> deviceInfo = DfgaPlatform.getInstance().getDeviceInfo(context);
        if (deviceInfo == null) {
            deviceInfo = new HashMap<>();
        }
        return deviceInfo;
    }
}
