/*
 * Each public getter reads and parses the whole asset again through readConfig, so nothing is
 * cached between calls. readConfig returns null for a null context or for any failure while
 * opening, reading or parsing, and each getter turns that into its default. The domain getters
 * look only inside the "oneFunction" object. getString and getArray accept either a string or an
 * array, so a domain may be written in either form.
 */
package com.brimemex.fatigue.util;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * App id, app key and the service domains from the packaged SDK-info config
 * (assets/sdkinfosync.json): top-level "appId" and "appKey", and the block "oneFunction" with
 * "fatigueDomain", "aceDomain" (arrays), "extensionDomain" and "gmapiDomain". A missing file or
 * key gives 0, "" or null, and the callers keep their own values.
 */
public final class AppInfoUtil {
    private static final String CONFIG_FILE = "sdkinfosync.json";
    private static final String BLOCK = "oneFunction";

    private AppInfoUtil() {
    }

    private static JSONObject readConfig(Context context) {
        if (context == null) {
            return null;
        }
        InputStream in = null;
        try {
            in = context.getAssets().open(CONFIG_FILE);
            // The asset is read into memory in 4 KB chunks and decoded as UTF-8 in one go, so a
            // multi-byte character split across chunks still decodes correctly.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            // Any exception, from a missing asset to malformed JSON, is logged and swallowed, so
            // callers see only null.
            FatigueLogger.log("AppInfoUtil", "no " + CONFIG_FILE + ": " + e.getMessage());
            return null;
        } finally {
            // Runs on both the success and the failure path; a failure to close is ignored because
            // the result is already decided.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static int getAppId(Context context) {
        JSONObject config = readConfig(context);
        if (config == null) {
            return 0;
        }
        try {
            // optString also turns a JSON number into text, so "appId": 123 and "appId": "123"
            // both parse, with spaces trimmed; a value such as "12a" throws and gives 0.
            return Integer.parseInt(config.optString("appId", "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static String getAppKey(Context context) {
        JSONObject config = readConfig(context);
        return config == null ? "" : config.optString("appKey", "");
    }

    public static String[] getFatigueDomains(Context context) {
        return getArray(context, "fatigueDomain");
    }

    public static String[] getAceDomains(Context context) {
        return getArray(context, "aceDomain");
    }

    public static String getExtensionDomain(Context context) {
        return getString(context, "extensionDomain");
    }

    public static String getGmapiDomain(Context context) {
        return getString(context, "gmapiDomain");
    }

    private static JSONObject block(Context context) {
        JSONObject config = readConfig(context);
        return config == null ? null : config.optJSONObject(BLOCK);
    }

    private static String getString(Context context, String key) {
        JSONObject block = block(context);
        if (block == null) {
            return "";
        }
        // An array gives its first element, e.g. ["a","b"] gives "a", and an empty array gives "";
        // any other value is read as a string.
        JSONArray array = block.optJSONArray(key);
        if (array != null) {
            return array.length() > 0 ? array.optString(0, "") : "";
        }
        return block.optString(key, "");
    }

    private static String[] getArray(Context context, String key) {
        JSONObject block = block(context);
        // A missing block or key gives null rather than an empty array, so null means not
        // configured.
        if (block == null || !block.has(key)) {
            return null;
        }
        JSONArray array = block.optJSONArray(key);
        // A value that is not an array is wrapped as a one-element array, e.g. "x" gives {"x"},
        // but an empty string gives null.
        if (array == null) {
            String value = block.optString(key, "");
            return value.isEmpty() ? null : new String[]{value};
        }
        // An empty JSON array gives a zero-length array, not null; optString turns elements that
        // are not strings into text.
        String[] values = new String[array.length()];
        for (int i = 0; i < array.length(); i++) {
            values[i] = array.optString(i, "");
        }
        return values;
    }
}
