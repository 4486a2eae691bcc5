/*
 * Lighter upload payload than PostUploadJSON. It keeps the app id, call timestamp, developer
 * message, signature and group id, but carries only a TraceInfoData crash type in place of device,
 * SDK, app and crash details. It is a plain mutable holder. equals and hashCode compare all six
 * fields, and the nested TraceInfoData is compared by its crash type.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

public class TraceJSON {

    /**
     * appId
     */
    private String appId;

    /**
     * 时间戳(调用API时间)
     */
    private long timestamp;

    /**
     * 开发者信息
     */
    private String devMsg;

    /**
     * 调用API签名
     */
    private String sign;

    /**
     * 分组ID
     */
    private String groupId;

    /**
     * 崩溃信息
     */
    private TraceInfoData crashInfo;

    /**
     * Uses getClass rather than instanceof; because this class is not final, an instance of a
     * subclass never equals a TraceJSON, even with identical fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TraceJSON traceJSON = (TraceJSON) o;
        // Checks the primitive timestamp first, then the strings and the nested object with the
        // null-tolerant Objects.equals.
        return timestamp == traceJSON.timestamp
                && Objects.equals(appId, traceJSON.appId)
                && Objects.equals(devMsg, traceJSON.devMsg)
                && Objects.equals(sign, traceJSON.sign)
                && Objects.equals(groupId, traceJSON.groupId)
                && Objects.equals(crashInfo, traceJSON.crashInfo);
    }

    public String getAppId() {
        return appId;
    }

    public TraceInfoData getCrashInfo() {
        return crashInfo;
    }

    public String getDevMsg() {
        return devMsg;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getSign() {
        return sign;
    }

    public long getTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // This field list must stay in step with equals so that equal payloads produce equal
        // hashes.
        return Objects.hash(appId, timestamp, devMsg, sign, groupId, crashInfo);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCrashInfo(TraceInfoData crashInfo) {
        this.crashInfo = crashInfo;
    }

    public void setDevMsg(String devMsg) {
        this.devMsg = devMsg;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "TraceJSON{" +
                "appId='" + appId + '\'' +
                ", timestamp=" + timestamp +
                ", devMsg='" + devMsg + '\'' +
                ", sign='" + sign + '\'' +
                ", groupId='" + groupId + '\'' +
                ", crashInfo=" + crashInfo +
                '}';
    }
}
