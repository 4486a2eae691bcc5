package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Partner passport login answer: the passport token and uid, with the account and password the
 * login then goes on with.
 */
public class WanmeiPassport extends ThirdPartyToken implements Serializable {
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("uid")
    private String uid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
