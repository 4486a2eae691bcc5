/*
 * Mutable value holder for the full crash upload payload. The caller sets the app id, API
 * signature, call timestamp, group id and developer message, plus nested device, SDK, app and
 * crash info objects, and reads them back through the getters. equals, hashCode and toString each
 * cover all nine fields. Two payloads match only when every scalar matches and every nested object
 * compares equal through its own equals.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * 上报给SDK服务端的JSON(不用Annotation)
 */
public final class PostUploadJSON {

    /**
     * appId
     */
    private String appId;

    /**
     * 调用API签名
     */
    private String sign;

    /**
     * 时间戳(调用API时间)
     */
    private long timestamp;

    /**
     * 分组ID
     */
    private String groupId;

    /**
     * 开发者信息
     */
    private String devMsg;

    /**
     * 设备信息
     */
    private DeviceInfoData deviceInfo;

    /**
     * SDK信息
     */
    private SDKInfoData sdkInfo;

    /**
     * App信息
     */
    private AppInfoData appInfo;

    /**
     * 崩溃信息
     */
    private CrashInfoData crashInfo;

    /**
     * Compares by exact runtime class rather than instanceof; since the class is final, no
     * subclass can break the symmetry of this check.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }
        PostUploadJSON that = (PostUploadJSON) o;
        // The primitive timestamp is compared with == and the rest with Objects.equals, which
        // treats two null fields as equal. Nested objects delegate to their own equals, so two
        // payloads holding distinct SDKInfoData instances with matching version and os type
        // strings still compare equal.
        return timestamp == that.timestamp
                && Objects.equals(appId, that.appId)
                && Objects.equals(sign, that.sign)
                && Objects.equals(groupId, that.groupId)
                && Objects.equals(devMsg, that.devMsg)
                && Objects.equals(deviceInfo, that.deviceInfo)
                && Objects.equals(sdkInfo, that.sdkInfo)
                && Objects.equals(appInfo, that.appInfo)
                && Objects.equals(crashInfo, that.crashInfo);
    }

    public String getAppId() {
        return appId;
    }

    public AppInfoData getAppInfo() {
        return appInfo;
    }

    public CrashInfoData getCrashInfo() {
        return crashInfo;
    }

    public String getDevMsg() {
        return devMsg;
    }

    public DeviceInfoData getDeviceInfo() {
        return deviceInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public SDKInfoData getSdkInfo() {
        return sdkInfo;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Hashes the same nine fields that equals compares, which keeps equal payloads hashing alike;
     * nested objects contribute their own hashCode, and null fields count as 0 inside
     * Objects.hash.
     */
    @Override
    public int hashCode() {
        return Objects.hash(appId, sign, timestamp, groupId, devMsg, deviceInfo, sdkInfo, appInfo, crashInfo);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppInfo(AppInfoData appInfo) {
        this.appInfo = appInfo;
    }

    public void setCrashInfo(CrashInfoData crashInfo) {
        this.crashInfo = crashInfo;
    }

    public void setDevMsg(String devMsg) {
        this.devMsg = devMsg;
    }

    public void setDeviceInfo(DeviceInfoData deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSdkInfo(SDKInfoData sdkInfo) {
        this.sdkInfo = sdkInfo;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * String fields are quoted and nested objects use their own toString, so a null appId prints
     * as 'null' inside quotes. The sign value is included as is.
     */
    @Override
    public String toString() {
        return "PostUploadJSON{" +
                "appId='" + appId + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp=" + timestamp +
                ", groupId='" + groupId + '\'' +
                ", devMsg='" + devMsg + '\'' +
                ", deviceInfo=" + deviceInfo +
                ", sdkInfo=" + sdkInfo +
                ", appInfo=" + appInfo +
                ", crashInfo=" + crashInfo +
                '}';
    }
}
