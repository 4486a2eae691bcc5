/*
 * Common Gson fields for the older request types: platform, channel and app ids plus a device map,
 * each bound to its JSON key. RequestLogin, RequestOrder and RequestChannelUserInfo extend it.
 */
package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * 请求公共参数
 */
public class RequestCommon {
    @Expose
    @SerializedName("platformId")
    private int mPlatformId;

    @Expose
    @SerializedName("channelId")
    private int mChannelId;

    @Expose
    @SerializedName("appId")
    private int mAppId;

    @Expose
    @SerializedName("device")
    private HashMap<String, String> mDevice;

    /**
     * The device map starts empty, so it serializes as {} unless setDevice replaces it. The int
     * ids default to 0.
     */
    public RequestCommon() {
        mDevice = new HashMap<>();
    }

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setChannelId(int channelId) {
        mChannelId = channelId;
    }

    public void setDevice(HashMap<String, String> device) {
        mDevice = device;
    }

    public void setPlatformId(int platformId) {
        mPlatformId = platformId;
    }
}
