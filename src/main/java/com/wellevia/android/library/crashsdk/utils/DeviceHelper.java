package com.wellevia.android.library.crashsdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Build;
import android.text.TextUtils;

import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.cloud.info.DeviceInfo;
import com.wellevia.dfga.sdk.utils.DeviceInfoUtils;
import com.wellevia.dfga.sdk.utils.easyprotector.EmulatorDetector;
import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.framework.base.device.DeviceUtilsExtra;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

/**
 * Device and app facts the crash reports carry. The device id is the framework's device UUID.
 */
public class DeviceHelper {

    public interface DeviceUuidCallback {
        void onFinish();
    }

    private static volatile String deviceUuid;

    /**
     * Running inside a cloud-game host (it hands over the device id).
     */
    public static boolean isCloudGame() {
        return DeviceInfo.getDid() != null;
    }

    /**
     * The device UUID fetched before, else the one the framework has stored; "" when none.
     */
    public static String getDeviceUuid() {
        if (TextUtils.isEmpty(deviceUuid) && CrashCore.sContext != null) {
            deviceUuid = DeviceUtils.getDeviceUUID(CrashCore.sContext);
        }
        return deviceUuid == null ? "" : deviceUuid;
    }

    /**
     * Fetches the device UUID (creating one when the device has none) and then calls back.
     */
    public static void fetchDeviceUuid(Context context, NetCoreAPI.Net net, final DeviceUuidCallback callback) {
        BaseframeworkAccessType type = net == NetCoreAPI.Net.NET_OVERSEA
                ? BaseframeworkAccessType.OVERSEA : BaseframeworkAccessType.MAIN_LAND;
        DeviceUtils.getDeviceUUID(context, type, new DeviceUtils.OnGetDeviceUUIDCallback() {
            @Override
            public void onResult(String value) {
                deviceUuid = value;
                if (callback != null) {
                    callback.onFinish();
                }
            }
        });
    }

    /**
     * "WIFI", "MOBILE", "ETHERNET", "OTHER" or "NONE".
     */
    public static String getNetType(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (caps == null) {
                return "NONE";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                return "WIFI";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return "MOBILE";
            }
            if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
                return "ETHERNET";
            }
            return "OTHER";
        } catch (Exception e) {
            return "NONE";
        }
    }

    public static String getDeviceId(Context context) {
        return DeviceUtilsExtra.getDeviceId(context);
    }

    public static String getCpuAbis() {
        return TextUtils.join(",", Build.SUPPORTED_ABIS);
    }

    public static boolean isDeviceRooted() {
        return DeviceInfoUtils.isRooted();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 0 on a real device, else the number of emulator signs found.
     */
    public static int identifyEmulatorType(Context context) {
        return EmulatorDetector.checkEmulator(context);
    }

    public static int getChannelId(Context context) {
        return SDKInfoSyncAPI.getChannelId(context);
    }

    public static int getSubChannelId(Context context) {
        return SDKInfoSyncAPI.getSubChannelId(context);
    }
}
