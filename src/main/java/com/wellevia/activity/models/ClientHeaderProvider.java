/*
 * Builds the client-data JSON that the SDK attaches to its requests, from one shared instance.
 * buildHeader() collects app, device, OS and language facts. buildClientData() starts from that
 * header, with an empty game version and the SDK's own version, then adds app, channel and media
 * ids and any player fields stored in GameUserInfoHolder. Both methods swallow exceptions and
 * return whatever had been filled by then, so the result is never null but may lack later keys.
 */
package com.wellevia.activity.models;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.utils.DeviceUtils;

import org.json.JSONObject;

/**
 * The X-Client-Data header of the SDK's requests: app, device and SDK facts as JSON.
 */
public class ClientHeaderProvider {
    private static final ClientHeaderProvider INSTANCE = new ClientHeaderProvider();

    public static ClientHeaderProvider getInstance() {
        return INSTANCE;
    }

    public JSONObject buildHeader(Context context, String gameVersionName, String sdkVersionCode) {
        JSONObject header = new JSONObject();
        try {
            header.put("packageName", context.getPackageName());
            // A null game version is written as an empty string, so the key is always present.
            header.put("gameVersion", gameVersionName == null ? "" : gameVersionName);
            // A null or empty version code falls back to ActivitySDK.SDK_VERSION.
            header.put("sdkVersion", TextUtils.isEmpty(sdkVersionCode) ? ActivitySDK.SDK_VERSION : sdkVersionCode);
            header.put("ostype", ConfigAPI.getInstance().getOSTypeNum());
            header.put("osVersion", Build.VERSION.RELEASE);
            header.put("model", Build.MODEL);
            header.put("brand", Build.BRAND);
            header.put("deviceid", DeviceUtils.getDeviceId(context));
            header.put("language", ConfigAPI.getInstance().getLanguage());
        } catch (Exception ignored) {
        }
        return header;
    }

    /** The header of page uploads: the base header plus channel, media and the player's ids. */
    public JSONObject buildClientData(Context context, String channelId, String mediaId) {
        // Passes an empty game version, so "gameVersion" is always "" in this header.
        JSONObject header = buildHeader(context, "", ActivitySDK.SDK_VERSION);
        try {
            header.put("appId", SdkEnvironment.getInstance().getAppId());
            header.put("channelId", channelId == null ? "" : channelId);
            header.put("mediaId", mediaId == null ? "" : mediaId);
            // Each player field is copied only when its key exists. An absent key is left out
            // entirely, not written as empty.
            JSONObject user = GameUserInfoHolder.getInstance().getGameUserInfo(context);
            if (user != null) {
                if (user.has("uid")) header.put("uid", user.get("uid"));
                if (user.has("roleId")) header.put("roleId", user.get("roleId"));
                if (user.has("serviceId")) header.put("serviceId", user.get("serviceId"));
                if (user.has("token")) header.put("token", user.get("token"));
            }
        } catch (Exception ignored) {
        }
        return header;
    }
}
