package com.wellevia.sdkinfosync;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * SDK-info config shared by the in-house SDKs. It is read once from the asset
 * "sdkinfosync.json": top-level appId, appKey, channelId, subChannelId, uchannel and area
 * ("mainland"/"oversea"), and one object per SDK block whose keys are strings or arrays of strings.
 */
public class SDKInfoSyncAPI {

    public static final String ASSET_NAME = "sdkinfosync.json";

    public enum Area {
        MAINLAND, OVERSEA, UNKNOWN
    }

    private static volatile JSONObject config;
    private static volatile String uchannel;

    private static JSONObject load(Context context) {
        JSONObject cached = config;
        if (cached != null) {
            return cached;
        }
        synchronized (SDKInfoSyncAPI.class) {
            if (config == null) {
                JSONObject parsed = new JSONObject();
                if (context != null) {
                    try (InputStream in = context.getAssets().open(ASSET_NAME)) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        byte[] buf = new byte[4096];
                        int n;
                        while ((n = in.read(buf)) != -1) {
                            out.write(buf, 0, n);
                        }
                        parsed = new JSONObject(out.toString("UTF-8"));
                    } catch (Exception ignored) {
                    }
                }
                config = parsed;
            }
            return config;
        }
    }

    public static String getAppId(Context context) {
        return load(context).optString("appId", "");
    }

    public static String getAppKey(Context context) {
        return load(context).optString("appKey", "");
    }

    public static int getChannelId(Context context) {
        return load(context).optInt("channelId", 0);
    }

    public static int getSubChannelId(Context context) {
        return load(context).optInt("subChannelId", 0);
    }

    /** The value set through {@link Input#setUchannel} wins over the asset's. */
    public static String getUchannel() {
        if (!TextUtils.isEmpty(uchannel)) {
            return uchannel;
        }
        JSONObject cached = config;
        return cached == null ? "" : cached.optString("uchannel", "");
    }

    public static Area isMainland(Context context) {
        String area = load(context).optString("area", "");
        if ("mainland".equalsIgnoreCase(area)) {
            return Area.MAINLAND;
        }
        if ("oversea".equalsIgnoreCase(area)) {
            return Area.OVERSEA;
        }
        return Area.UNKNOWN;
    }

    public static class Input {
        public static void setUchannel(String value) {
            uchannel = value;
        }
    }

    public static class ConfigFile {

        /** The key's value, the first entry when it is an array; "" when block or key is absent. */
        public static String getSDKParam(Context context, String block, String key) {
            JSONObject obj = load(context).optJSONObject(block);
            if (obj == null) {
                return "";
            }
            JSONArray arr = obj.optJSONArray(key);
            if (arr != null) {
                return arr.length() > 0 ? arr.optString(0, "") : "";
            }
            return obj.optString(key, "");
        }

        /** The key's values; a single string gives one entry, an absent key an empty array. */
        public static String[] getSDKParamArray(Context context, String block, String key) {
            JSONObject obj = load(context).optJSONObject(block);
            if (obj == null || !obj.has(key)) {
                return new String[0];
            }
            JSONArray arr = obj.optJSONArray(key);
            if (arr == null) {
                String value = obj.optString(key, "");
                return TextUtils.isEmpty(value) ? new String[0] : new String[]{value};
            }
            String[] values = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                values[i] = arr.optString(i, "");
            }
            return values;
        }
    }
}
