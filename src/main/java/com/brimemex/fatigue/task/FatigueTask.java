package com.brimemex.fatigue.task;

import android.content.Context;

import com.android.volley.VolleyError;
import com.brimemex.fatigue.bean.RequestCommon;
import com.brimemex.fatigue.open.FatigueManageBaseInfo;
import com.brimemex.fatigue.request.BaseRequest;
import com.brimemex.fatigue.util.FatigueLogger;
import com.google.gson.annotations.SerializedName;

/**
 * One call of the anti-addiction server (/sdkapi/...): signed with the app key, it answers
 * {code, msg, result, timerClose}. result is the user's anti-addiction state; timerClose says no
 * more heartbeats are needed.
 */
public abstract class FatigueTask extends BaseRequest<FatigueTask.FatigueResponse> {
    protected static final String TAG = "FatiguePlatform";

    private final String appVersion;
    private final String sdkVersion;
    private final int platform;
    private final int appId;
    private final int channelId;
    private final String userId;
    private RequestCommon requestCommon;

    FatigueTask(Context context, String url, String appVersion, String sdkVersion, int platform, int appId,
                String appKey, int channelId, String userId) {
        super(context, appKey, url, FatigueResponse.class);
        this.appVersion = appVersion;
        this.sdkVersion = sdkVersion;
        this.platform = platform;
        this.appId = appId;
        this.channelId = channelId;
        this.userId = userId;
        refresh();
    }

    /**
     * Builds the parameters again (new timestamp), so a repeated call is signed afresh.
     */
    public void refresh() {
        RequestCommon common = new RequestCommon(appId, channelId);
        common.setUserId(userId);
        common.setParam("appVersion", appVersion);
        common.setParam("sdkVersion", sdkVersion);
        common.setParam("platform", String.valueOf(platform));
        addParams(common);
        requestCommon = common;
    }

    /**
     * The call's own parameters.
     */
    protected void addParams(RequestCommon common) {
    }

    @Override
    public RequestCommon getRequestCommon() {
        return requestCommon;
    }

    @Override
    public void onSuccess(FatigueResponse response) {
        if (response == null || response.code != 0) {
            FatigueLogger.log(TAG, "[Net] " + url + " failed code=" + (response == null ? "null" : response.code));
            onAnswer(null, false);
            return;
        }
        onAnswer(response.data, response.timerClose);
    }

    @Override
    public void onError(VolleyError error) {
        FatigueLogger.log(TAG, "[Net] " + url + " error=" + error);
        onAnswer(null, false);
    }

    /**
     * The server's answer; info is null when the call failed.
     */
    protected abstract void onAnswer(FatigueManageBaseInfo info, boolean timerClose);

    public static class FatigueResponse {
        @SerializedName("code")
        int code = -1;
        @SerializedName("msg")
        String msg;
        @SerializedName("timerClose")
        boolean timerClose;
        @SerializedName("result")
        FatigueManageBaseInfo data;
    }
}
