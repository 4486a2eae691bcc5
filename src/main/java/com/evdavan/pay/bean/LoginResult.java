/*
 * Gson binds each field to the JSON key of the same name through @SerializedName. A key missing
 * from the answer leaves its field at 0 or null. The setters let the result be built or edited by
 * hand as well.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Pay service's answer to the SDK login.
 */
public class LoginResult implements Serializable {
    @Expose
    @SerializedName("appId")
    private int appId;
    @Expose
    @SerializedName("platform")
    private int platform;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * Held as a long, like PayParams.userId, so ids above the int range are kept whole.
     */
    @Expose
    @SerializedName("userId")
    private long userId;

    public int getAppId() {
        return appId;
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }
}
