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
        JSONObject obj = new JSONObject();
        try {
            obj.put("packageName", context.getPackageName());
            obj.put("gameVersion", gameVersionName == null ? "" : gameVersionName);
            obj.put("sdkVersion", TextUtils.isEmpty(sdkVersionCode) ? ActivitySDK.SDK_VERSION : sdkVersionCode);
            obj.put("ostype", ConfigAPI.getInstance().getOSTypeNum());
            obj.put("osVersion", Build.VERSION.RELEASE);
            obj.put("model", Build.MODEL);
            obj.put("brand", Build.BRAND);
            obj.put("deviceid", DeviceUtils.getDeviceId(context));
            obj.put("language", ConfigAPI.getInstance().getLanguage());
        } catch (Exception ignored) {
        }
        return obj;
    }

    /** The header of page uploads: the base header plus channel, media and the player's ids. */
    public JSONObject buildClientData(Context context, String channelId, String mediaId) {
        JSONObject obj = buildHeader(context, "", ActivitySDK.SDK_VERSION);
        try {
            obj.put("appId", SdkEnvironment.getInstance().getAppId());
            obj.put("channelId", channelId == null ? "" : channelId);
            obj.put("mediaId", mediaId == null ? "" : mediaId);
            JSONObject user = GameUserInfoHolder.getInstance().getGameUserInfo(context);
            if (user != null) {
                if (user.has("uid")) obj.put("uid", user.get("uid"));
                if (user.has("roleId")) obj.put("roleId", user.get("roleId"));
                if (user.has("serviceId")) obj.put("serviceId", user.get("serviceId"));
                if (user.has("token")) obj.put("token", user.get("token"));
            }
        } catch (Exception ignored) {
        }
        return obj;
    }
}
