package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The account's authorisation code (none while closed), its type and the lock type it opens.
 */
public class SecurityAuthCodeInfo implements Serializable {
    @Expose
    @SerializedName("authCode")
    private String authCode;
    @Expose
    @SerializedName("authCodeType")
    private int authCodeType;
    @Expose
    @SerializedName("lockType")
    private int lockType;

    public String getAuthCode() {
        return authCode;
    }

    public int getAuthCodeType() {
        return authCodeType;
    }

    public int getLockType() {
        return lockType;
    }
}
