/*
 * Shared Gson body for the new request types: app, user and platform ids, a device map, an
 * extraJson map, t and sign, each bound to its JSON key by @SerializedName. Subclasses add their
 * own fields on top, so every subclass body also carries these.
 */
package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/*
 * 新接口请求体的公共部分
 */
public class NewApiRequestCommon {

    @Expose
    @SerializedName("appId")
    private int mAppId;

    @Expose
    @SerializedName("userId")
    private String mUserId;

    @Expose
    @SerializedName("platformId")
    private int mPlatformId;

    @Expose
    @SerializedName("device")
    private Map<String, String> mDevice;

    @Expose
    @SerializedName("extraJson")
    private Map<String, String> mExtraJson;

    @Expose
    @SerializedName("t")
    private long mT;

    @Expose
    @SerializedName("sign")
    private String mSign;

    /**
     * Both maps start empty so they serialize as {} rather than being left null. Passing null to
     * setDevice or setExtraJson undoes this.
     */
    public NewApiRequestCommon() {
        mDevice = new HashMap<>();
        mExtraJson = new HashMap<>();
    }

    public void setAppId(int appId) {
        mAppId = appId;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setPlatformId(int platformId) {
        mPlatformId = platformId;
    }

    public void setDevice(Map<String, String> device) {
        mDevice = device;
    }

    public void setExtraJson(Map<String, String> extraJson) {
        mExtraJson = extraJson;
    }

    public void setT(long t) {
        mT = t;
    }

    public void setSign(String sign) {
        mSign = sign;
    }
}
