/*
 * Holds the game's app id and key and its channel's id, name, version and login and pay scheme
 * versions. It is a plain holder with getters and setters and no checks.
 */
package com.brimemex.onesdk.onesdkcore.bean;

/**
 * The game's app id and key and the channel it runs in, filled by OneSDKCore at init.
 */
public class OneSDKAppInfo {
    /**
     * 0 until setAppId runs; the int fields keep Java's default of 0 and the String fields stay
     * null until set.
     */
    private int appId;
    private String appKey;
    /**
     * Numeric channel id, kept apart from the readable channelName.
     */
    private int channelId;
    private String channelName;
    private String channelVersion;
    /**
     * The login and pay scheme versions are kept as text and are not parsed here.
     */
    private String loginSchemeVersion;
    private String paySchemeVersion;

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

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelVersion() {
        return channelVersion;
    }

    public void setChannelVersion(String channelVersion) {
        this.channelVersion = channelVersion;
    }

    public String getLoginSchemeVersion() {
        return loginSchemeVersion;
    }

    public void setLoginSchemeVersion(String loginSchemeVersion) {
        this.loginSchemeVersion = loginSchemeVersion;
    }

    public String getPaySchemeVersion() {
        return paySchemeVersion;
    }

    public void setPaySchemeVersion(String paySchemeVersion) {
        this.paySchemeVersion = paySchemeVersion;
    }
}
