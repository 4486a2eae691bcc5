/*
 * Gson-mapped result with two Strings, ticket and randStr, under those JSON keys. Either stays
 * null when the JSON lacks it.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Result of a slider captcha: its ticket and random string.
 */
public class CaptchaVerifyResult implements Serializable {
    @Expose
    @SerializedName("ticket")
    private String ticket;
    @Expose
    @SerializedName("randStr")
    private String randStr;

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public String getRandStr() {
        return randStr;
    }

    public void setRandStr(String randStr) {
        this.randStr = randStr;
    }
}
