/*
 * Gson fills three read-only strings, openId as well as the app id and auth buffer. Any field
 * missing from the reply stays null.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** The voice engine's app id and auth buffer (/api/gme/config). */
public class GMEAudioConfig {
    @SerializedName("appId")
    private String appId;
    @SerializedName("authBuffer")
    private String authBuffer;
    @SerializedName("openId")
    private String openId;

    public String getAppId() {
        return appId;
    }

    public String getAuthBuffer() {
        return authBuffer;
    }

    public String getOpenId() {
        return openId;
    }
}
