package com.evdavan.sdk.bean;

import java.io.Serializable;

/**
 * The app's identity given at initialisation. The platform id is the app id and the channel type
 * the channel id, under the names the platform code uses.
 */
public class ConfigInfo implements Serializable {
    private int appId;
    private String appKey;
    private int channelId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getPlatformId() {
        return appId;
    }

    public void setPlatformId(int platformId) {
        this.appId = platformId;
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

    public int getChannelType() {
        return channelId;
    }

    public void setChannelType(int channelType) {
        this.channelId = channelType;
    }
}
