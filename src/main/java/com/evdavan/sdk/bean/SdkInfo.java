/*
 * Holds the app id, app key and channel id that the SDK-info answer gives, with setters. The two
 * ids are ints, so when their keys are missing from the JSON they read as 0, while a missing key
 * string stays null.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * App identity the SDK-info service answers for this app.
 */
public class SdkInfo implements Serializable {
    @Expose
    @SerializedName("appId")
    private int appId;
    @Expose
    @SerializedName("appKey")
    private String appKey;
    @Expose
    @SerializedName("channelId")
    private int channelId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }
}
