/*
 * Holds what a scanned account-authentication QR code describes, as Gson maps it from JSON, with a
 * setter for each value. QrLoginInfo extends it, so a login-QR answer fills these fields besides
 * its own. Keys left out of the JSON leave qrType at 0 and the strings null.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * What a scanned account-authentication QR code asks for.
 */
public class UserAuthInfo implements Serializable {
    @Expose
    @SerializedName("qrType")
    private int qrType;
    @Expose
    @SerializedName("gameName")
    private String gameName;
    /**
     * This is a String, while SdkInfo holds its app id as an int, so compare ids as text.
     */
    @Expose
    @SerializedName("pcAppId")
    private String pcAppId;
    /**
     * Same key name as in OrderInfo and UserAuthResult, where it is also a String.
     */
    @Expose
    @SerializedName("orderId")
    private String orderId;
    @Expose
    @SerializedName("userAuthUrl")
    private String userAuthUrl;
    @Expose
    @SerializedName("userAuthResult")
    private String userAuthResult;

    public int getQrType() {
        return qrType;
    }

    public void setQrType(int qrType) {
        this.qrType = qrType;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getPcAppId() {
        return pcAppId;
    }

    public void setPcAppId(String pcAppId) {
        this.pcAppId = pcAppId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getUserAuthUrl() {
        return userAuthUrl;
    }

    public void setUserAuthUrl(String userAuthUrl) {
        this.userAuthUrl = userAuthUrl;
    }

    public String getUserAuthResult() {
        return userAuthResult;
    }

    public void setUserAuthResult(String userAuthResult) {
        this.userAuthResult = userAuthResult;
    }
}
