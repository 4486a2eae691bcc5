/*
 * Gson-mapped holder of two Strings, gameName and qrToken, under JSON keys of the same names, with
 * plain getters and setters and no other logic.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Extra data of a scanned QR code.
 */
public class ExtraInfo implements Serializable {
    @Expose
    @SerializedName("gameName")
    private String gameName;
    @Expose
    @SerializedName("qrToken")
    private String qrToken;

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getQrToken() {
        return qrToken;
    }

    public void setQrToken(String qrToken) {
        this.qrToken = qrToken;
    }
}
