/*
 * Describes the SDK itself inside the upload payload as a version string and a platform string.
 * generate fills in fixed values, while the setters allow overriding them; equality and hashing
 * use both fields.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * SDK信息
 */
public class SDKInfoData implements ReportData {

    /**
     * SDK版本号
     */
    private String sdkVersion;

    /**
     * SDK平台: Android
     */
    private String osType;

    /**
     * 生成SDK信息
     */
    public static SDKInfoData generate() {
        SDKInfoData data = new SDKInfoData();

        // Fixed values: each call returns a new instance carrying the same version and os type, so
        // a caller may change one without affecting later ones.
        data.sdkVersion = "2.14.0.0";
        data.osType = "android";

        return data;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        SDKInfoData that = (SDKInfoData) o;

        // Both strings must match through Objects.equals, so two instances whose fields are both
        // null are equal.
        return Objects.equals(sdkVersion, that.sdkVersion) && Objects.equals(osType, that.osType);
    }

    public String getOsType() {
        return osType;
    }

    public String getSdkVersion() {
        return sdkVersion;
    }

    @Override
    public int hashCode() {
        return Objects.hash(sdkVersion, osType);
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public String toString() {
        return "SDKInfoData{" +
                "sdkVersion='" + sdkVersion + '\'' +
                ", osType='" + osType + '\'' +
                '}';
    }
}
