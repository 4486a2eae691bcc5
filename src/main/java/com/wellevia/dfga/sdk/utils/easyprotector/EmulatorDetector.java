/*
 * checkEmulator asks the collector for a fresh map and scores it. getSavedInfo, saveInfo and
 * clearSavedInfo keep one JSON copy of such a map under a single key in a private preferences
 * file. Comparing a fresh map with the saved copy, and deciding when to save or clear it, is left
 * to the caller.
 */
package com.wellevia.dfga.sdk.utils.easyprotector;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellevia.dfga.sdk.common.PreferenceKeys;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Emulator check over the facts of {@link ProtectorInfoCollector}, and the copy of those facts
 * last reported (kept in preferences, so an unchanged device is not reported again).
 */
public class EmulatorDetector {

    private static final String PREFS = "dfga_emulator_info";

    /**
     * Number of emulator signs found; 0 on a real device.
     */
    public static int checkEmulator(Context context) {
        // The collector fills fingerprint, model and hardware through String.valueOf, so the
        // toLowerCase calls below never meet null.
        Map<String, String> info = ProtectorInfoCollector.collectInfo(context);
        int signs = 0;
        String fingerprint = info.get("fingerprint").toLowerCase();
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator") || fingerprint.contains("vbox")) {
            signs++;
        }
        String model = info.get("model").toLowerCase();
        if (model.contains("emulator") || model.contains("android sdk built for")) {
            signs++;
        }
        String hardware = info.get("hardware").toLowerCase();
        if (hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox")) {
            signs++;
        }
        if ("1".equals(info.get("qemu"))) {
            signs++;
        }
        // A missing light sensor and missing Bluetooth each add one sign. The camera flag and the
        // manufacturer, brand and product strings are collected but not scored, so the total runs
        // from 0 to 6. Example: a generic fingerprint, goldfish hardware and no light sensor score
        // 3.
        if ("0".equals(info.get("lightSensor"))) {
            signs++;
        }
        if ("0".equals(info.get("bluetooth"))) {
            signs++;
        }
        return signs;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Map<String, String> getSavedInfo(Context context) {
        Map<String, String> map = new HashMap<>();
        // A null default marks "never saved"; that case, like JSON that fails to parse, returns an
        // empty map.
        String json = prefs(context).getString(PreferenceKeys.IDENTIFY_EMULATOR, null);
        if (json == null) {
            return map;
        }
        try {
            JSONObject obj = new JSONObject(json);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, obj.optString(key));
            }
        } catch (Exception ignored) {
        }
        return map;
    }

    public static void clearSavedInfo(Context context) {
        // apply changes the in-memory preferences at once and writes to disk later.
        prefs(context).edit().remove(PreferenceKeys.IDENTIFY_EMULATOR).apply();
    }

    public static void saveInfo(Context context, Map<String, String> info) {
        // The whole map is written as one JSON string, replacing any earlier copy.
        prefs(context).edit().putString(PreferenceKeys.IDENTIFY_EMULATOR, new JSONObject(info).toString()).apply();
    }
}
