/*
 * Gson-mapped holder of userId, token, cellphone and areaCode, each under the JSON key of its own
 * name, with plain accessors.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Data of an authentication code sent to a phone.
 */
public class AuthCodeInfo implements Serializable {
    /**
     * userId is a long, and an answer without it leaves 0. cellphone and areaCode are kept apart
     * and never joined here.
     */
    @Expose
    @SerializedName("userId")
    private long userId;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("cellphone")
    private String cellphone;
    @Expose
    @SerializedName("areaCode")
    private String areaCode;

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

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }
}
