/*
 * Holds an account's real name and ID number as Gson maps them from JSON, with setters, plus a
 * short-typed button value that is not interpreted here.
 */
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
    private short button;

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

    public short getButton() {
        return button;
    }

    /**
     * Takes a short, so an int value needs an explicit cast at the call.
     */
    public void setButton(short button) {
        this.button = button;
    }
}
