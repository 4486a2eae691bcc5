/*
 * Static device-id helpers. Some forward to CacheUtils, and two read ids from the "CORE_DEVICE"
 * preferences, falling back to other stores when a key is absent.
 */
package com.wellevia.framework.base.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.wellevia.framework.base.utils.CacheUtils;

/**
 * 设备工具类
 */
public class DeviceUtilsExtra {

    private static final String TAG = "--DeviceUtilsExtra--";

    /**
     * 获取设备ID
     */
    public static String getDeviceId(Context context) {
        return "";
    }

    /**
     * 获得设备硬件序列号
     *
     * @return 设备硬件序列号
     */
    public static String getSerialNumber() {
        return "";
    }

    /**
     * 获取IMEI
     */
    public static String getImei(Context context) {
        return "";
    }

    /**
     * 获得 AndroidID
     *
     * @return AndroidID
     */
    public static String getAndroidId(Context context) {
        return "";
    }

    /**
     * 获取Mac地址
     */
    public static String getMacAddress(Context context) {
        return "";
    }

    /**
     * 获取VAID
     */
    public static String getMiitVAID(Context context) {
        return CacheUtils.getMiitVAID(context);
    }

    /**
     * 设置ADID
     */
    public static void setAdid(Context context, String adid) {
        CacheUtils.setAdid(context, adid);
    }

    /**
     * Exposes the code cached by the MIIT helper: InitSdk's return code, "-1" after a reflective
     * failure, or AdConstants.DEFAULT_VALUE once OnSupport delivered a supplier.
     */
    public static String getCoreMiitErrorCode(Context context) {
        return CacheUtils.getCoreMiitErrorCode(context);
    }

    public static String getExistDeviceUUID(Context context) {
        // 新的要取不到,才取老的
        SharedPreferences sharedPreferences = context.getSharedPreferences("CORE_DEVICE", Context.MODE_PRIVATE);
        // Only an absent key yields null here. A stored empty string is returned as is, without
        // the file fallback.
        String id = sharedPreferences.getString("CORE_DEVICE_UUID_NEW", null);

        if (id == null) {
            // The file id, if non-empty, is copied under the new key so later calls skip the file
            // read. commit writes synchronously on the calling thread. The result may be null or
            // empty when neither store has an id.
            id = CacheUtils.readDeviceId(context);
            if (!TextUtils.isEmpty(id)) {
                sharedPreferences.edit().putString("CORE_DEVICE_UUID_NEW", id).commit();
            }
        }

        return id;
    }

    @Deprecated
    public static String getOldDeviceUUID(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("CORE_DEVICE",
                Context.MODE_PRIVATE);
        String oldId = sharedPreferences.getString("CORE_DEVICE_UUID", null);
        // DeviceUtils.getDeviceUUID runs, with its logging, even when the legacy value exists. It
        // reads only stored ids and may return an empty string.
        String newId = DeviceUtils.getDeviceUUID(context);
        if (oldId == null) {
            return newId;
        }
        return oldId;
    }
}
