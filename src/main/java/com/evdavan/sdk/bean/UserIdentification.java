package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Real-name record of an account.
 */
public class UserIdentification implements Serializable {
    @Expose
    @SerializedName("realName")
    private String realName;
    @Expose
    @SerializedName("idNumber")
    private String idNumber;
    @Expose
    @SerializedName("button")
    private String button;

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }
}
