/*
 * Builds the body sent to the backend: app ID, signature, timestamp, group ID and a developer
 * message, plus nested device, SDK, app and engine info objects. Callers fill it through setters.
 * equals, hashCode and toString delegate to the nested objects' own implementations, so comparison
 * goes only as deep as those classes define.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * 需要发送给后台的json
 */
public final class PostInitJSON {
    /**
     * 应用ID
     */
    private String appId;
    /**
     * 签名
     */
    private String sign;
    /**
     * 时间戳
     */
    private long timestamp;
    /**
     * 组ID
     */
    private String groupId;
    /**
     * 开发需要的消息
     */
    private String devMsg;
    /**
     * 设备信息
     */
    private DeviceInfoData deviceInfo;
    /**
     * SDK 信息
     */
    private SDKInfoData sdkInfo;
    /**
     * APP的相关信息
     */
    private AppInfoData appInfo;
    /**
     * 引擎的相关信息
     */
    private EngineInfoData engineInfo;

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Checks for an exact class match: null and any other type, including subclasses, return
        // false.
        if (null == o || PostInitJSON.class != o.getClass()) {
            return false;
        }
        PostInitJSON that = (PostInitJSON) o;
        // Compares the timestamp with != and every other field with Objects.equals, which calls
        // the nested objects' equals. For deviceInfo and engineInfo this means every one of their
        // fields must match, including changing values such as free memory.
        return !(timestamp != that.timestamp
                || !Objects.equals(appId, that.appId)
                || !Objects.equals(sign, that.sign)
                || !Objects.equals(groupId, that.groupId)
                || !Objects.equals(devMsg, that.devMsg)
                || !Objects.equals(deviceInfo, that.deviceInfo)
                || !Objects.equals(sdkInfo, that.sdkInfo)
                || !Objects.equals(appInfo, that.appInfo)
                || !Objects.equals(engineInfo, that.engineInfo));
    }

    public String getAppId() {
        return appId;
    }

    public AppInfoData getAppInfo() {
        return appInfo;
    }

    public String getDevMsg() {
        return devMsg;
    }

    public DeviceInfoData getDeviceInfo() {
        return deviceInfo;
    }

    public EngineInfoData getEngineInfo() {
        return engineInfo;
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

    @Override
    public int hashCode() {
        // Mixes in the hash codes of the four nested objects, so changing a nested object while
        // this instance is a map key changes its hash.
        return Objects.hash(appId, sign, timestamp, groupId, devMsg, deviceInfo, sdkInfo, appInfo,
                engineInfo);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppInfo(AppInfoData appInfo) {
        this.appInfo = appInfo;
    }

    public void setDevMsg(String devMsg) {
        this.devMsg = devMsg;
    }

    /**
     * Stores the reference as given, so later changes made to that DeviceInfoData through its
     * setters show up in this request.
     */
    public void setDeviceInfo(DeviceInfoData deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setEngineInfo(EngineInfoData engineInfo) {
        this.engineInfo = engineInfo;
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

    @Override
    public String toString() {
        // Embeds each nested object's toString output, or null for any that is unset.
        return "PostInitJSON{" +
                "appId='" + appId + '\'' +
                ", sign='" + sign + '\'' +
                ", timestamp=" + timestamp +
                ", groupId='" + groupId + '\'' +
                ", devMsg='" + devMsg + '\'' +
                ", deviceInfo=" + deviceInfo +
                ", sdkInfo=" + sdkInfo +
                ", appInfo=" + appInfo +
                ", engineInfo=" + engineInfo +
                '}';
    }
}
