/*
 * PayConfigHelper keeps one of these for the payment in progress. getUserId and getUserInfo turn
 * userId into a string, and getToken returns the token as is. needsAccountCompletion reads
 * tempAccount.
 */
package com.evdavan.pay.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Account data a payment is made with.
 */
public class PayParams implements Serializable {
    @Expose
    @SerializedName("userId")
    private long userId;
    /**
     * PayConfigHelper.clearSession sets this to null. After that, getToken returns null and
     * UserInfo carries a null token.
     */
    @Expose
    @SerializedName("token")
    private String token;
    /**
     * When true, PayConfigHelper.needsAccountCompletion returns true and the guest is offered to
     * complete the account.
     */
    @Expose
    @SerializedName("tempAccount")
    private boolean tempAccount;
    @Expose
    @SerializedName("qrAccountPlatform")
    private int qrAccountPlatform;
    @Expose
    @SerializedName("qrAccountAppId")
    private int qrAccountAppId;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isTempAccount() {
        return tempAccount;
    }

    public void setTempAccount(boolean tempAccount) {
        this.tempAccount = tempAccount;
    }

    public int getQrAccountPlatform() {
        return qrAccountPlatform;
    }

    public void setQrAccountPlatform(int qrAccountPlatform) {
        this.qrAccountPlatform = qrAccountPlatform;
    }

    public int getQrAccountAppId() {
        return qrAccountAppId;
    }

    public void setQrAccountAppId(int qrAccountAppId) {
        this.qrAccountAppId = qrAccountAppId;
    }
}
