/*
 * Login request body that adds version, channel uid, channel token and an extraJson map to the
 * RequestCommon fields.
 */
package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Login Request
 */
public final class RequestLogin extends RequestCommon {

    @Expose
    @SerializedName("version")
    private String mVersion;

    @Expose
    @SerializedName("channelUid")
    private String mChannelUid;

    @Expose
    @SerializedName("channelToken")
    private String mChannelToken;

    @Expose
    @SerializedName("extraJson")
    private HashMap<String, String> mExtraJson;

    /**
     * extraJson starts as an empty map so it serializes as {}. setExtraJson replaces it with the
     * caller's map itself, not a copy.
     */
    public RequestLogin() {
        mExtraJson = new HashMap<>();
    }

    public void setChannelToken(String channelToken) {
        mChannelToken = channelToken;
    }

    public void setChannelUid(String channelUid) {
        mChannelUid = channelUid;
    }

    public void setExtraJson(HashMap<String, String> extraJson) {
        mExtraJson = extraJson;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
