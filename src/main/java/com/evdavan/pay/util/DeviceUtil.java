package com.evdavan.pay.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device facts the SDK's requests carry: a stable device id, the app version, network and SIM
 * state.
 */
public final class DeviceUtil {
    private static final String FILE = "evdavan_device";
    private static final String KEY_UUID = "device_uuid";

    /** Network types: 1 mobile data, 2 Wi-Fi, 0 none or other. */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_MOBILE = 1;
    public static final int NETWORK_WIFI = 2;

    private DeviceUtil() {
    }

    /** A random id made on first use and kept for the app's life on this device. */
    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
        String uuid = preferences.getString(KEY_UUID, null);
        if (uuid == null) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_UUID, uuid).commit();
        }
        return uuid;
    }

    public static String getDeviceId(Context context) {
        return getDeviceUUID(context);
    }

    public static int getVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_NONE;
    }

    /** The SIM's state (TelephonyManager.SIM_STATE_*), or -1 when there is no SIM card. */
    public static int getSimState(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return -1;
        }
        int state = tm.getSimState();
        return state == TelephonyManager.SIM_STATE_ABSENT || state == TelephonyManager.SIM_STATE_UNKNOWN ? -1 : state;
    }

    /**
     * The SIM's carrier: 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 another carrier, -1
     * no SIM.
     */
    public static int getCarrierType(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = tm == null ? null : tm.getSimOperator();
        if (operator == null || operator.length() == 0) {
            return -1;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return 1;
            case "46001":
            case "46006":
            case "46009":
                return 2;
            case "46003":
            case "46005":
            case "46011":
                return 3;
            default:
                return 0;
        }
    }

    /** "dss" is the system (Android version), "net" the network type. */
    public static Map<String, Object> getDeviceStatus(Context context) {
        Map<String, Object> status = new HashMap<>();
        status.put("dss", "Android " + Build.VERSION.RELEASE);
        status.put("net", String.valueOf(getNetworkType(context)));
        return status;
    }
}
