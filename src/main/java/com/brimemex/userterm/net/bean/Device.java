/*
 * Carries device and app details as a Gson-serializable object; every field is set through a
 * setter and has no getter here, so the object is filled and then written out as JSON, each field
 * under the name in its SerializedName.
 */
package com.brimemex.userterm.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

@SuppressWarnings("unused")
public class Device {
    /**
     * Expose only counts when Gson is built with excludeFieldsWithoutExposeAnnotation; then only
     * marked fields are written, and an unset field stays null, which Gson omits unless
     * serializeNulls is on.
     */
    @Expose
    @SerializedName("ndid")
    private String ndid;

    public void setNdid(String ndid) {
        this.ndid = ndid;
    }

    @Expose
    @SerializedName("deviceType")
    private String deviceType;

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Expose
    @SerializedName("packageName")
    private String packageName;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Expose
    @SerializedName("deviceModel")
    private String deviceModel;

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    @Expose
    @SerializedName("deviceId")
    private String deviceId;

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    @Expose
    @SerializedName("sdkVersion")
    private String sdkVersion;

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Expose
    @SerializedName("deviceSys")
    private String deviceSys;

    public void setDeviceSys(String deviceSys) {
        this.deviceSys = deviceSys;
    }

    @Expose
    @SerializedName("appVersion")
    private String appVersion;

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }
}
