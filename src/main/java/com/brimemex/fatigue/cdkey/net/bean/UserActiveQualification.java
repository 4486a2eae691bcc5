/*
 * The qualification record returned by the pre-query: app id, user id, logged and total device
 * counts, status and a whitelist value, each read from the JSON key of the same name. It reaches
 * callers through IPreQueryActCodeCallback.onQuerySuccess. Keys absent from the JSON leave string
 * fields null and int fields 0.
 */
package com.brimemex.fatigue.cdkey.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserActiveQualification {
    @Expose
    @SerializedName("appId")
    private String appId;
    @Expose
    @SerializedName("deviceLogged")
    private int deviceLogged;
    @Expose
    @SerializedName("deviceTotal")
    private int deviceTotal;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("whitelist")
    private int whitelist;

    public String getAppId() {
        return appId;
    }

    public int getDeviceLogged() {
        return deviceLogged;
    }

    public int getDeviceTotal() {
        return deviceTotal;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public int getWhitelist() {
        return whitelist;
    }
}
