/*
 * Write-only holder: only setters exist, taking strings as given with no checks, and Gson reads
 * the private fields directly when turning it to JSON. With Gson's default settings a field never
 * set stays null and is left out of the output.
 */
package com.brimemex.fatigue.bean;

import com.google.gson.annotations.SerializedName;

/**
 * Device block of an extension API request, sent as JSON.
 */
public class Device {
    /**
     * Each SerializedName key equals its field name, so the annotation pins the JSON key even if a
     * field is renamed.
     */
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("deviceModel")
    private String deviceModel;
    @SerializedName("deviceSys")
    private String deviceSys;
    @SerializedName("deviceType")
    private String deviceType;
    @SerializedName("ndid")
    private String ndid;
    @SerializedName("udid")
    private String udid;
    @SerializedName("idfa")
    private String idfa;
    @SerializedName("appVersion")
    private String appVersion;
    @SerializedName("sdkVersion")
    private String sdkVersion;
    @SerializedName("packageName")
    private String packageName;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setNdid(String ndid) {
        this.ndid = ndid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public void setIdfa(String idfa) {
        this.idfa = idfa;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
}
