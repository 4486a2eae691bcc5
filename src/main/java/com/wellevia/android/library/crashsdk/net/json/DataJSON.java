/*
 * Holds the configuration the backend returns to the crash SDK: an on/off status, which object
 * storage service to use, a credential string for each of the two storage types, and the storage
 * path, region, bucket, sampling window and crash-service app ID. It is a mutable bean filled
 * through setters. equals and hashCode give it value semantics over all nine fields, so two
 * instances match only when every field matches.
 */
package com.wellevia.android.library.crashsdk.net.json;

import java.util.Objects;

/**
 * 后台返回的json
 */
public final class DataJSON {
    /**
     * 默认存储类型: 腾讯的COS服务
     */
    public static final int STORAGE_TYPE_COS = 0;

    /**
     * AWS类型: AWS的S3服务
     */
    public static final int STORAGE_TYPE_AWS = 1;

    /**
     * 服务开关状态
     */
    private boolean status;
    /**
     * 对象存储服务类型
     */
    private int objectStorageType = STORAGE_TYPE_COS;
    /**
     * AWS凭证
     */
    private String awsCredential;
    /**
     * 腾讯COS凭证
     */
    private String cosCredential;
    /**
     * 存储路径
     */
    private String storagePath;
    /**
     * 存储服务地域信息
     */
    private String region;
    /**
     * 存储桶名称
     */
    private String bucketName;
    /**
     * 日志采样窗口
     */
    private int msw;
    /**
     * 崩溃服务中的应用ID
     */
    private long crashAppId;

    /**
     * Returns false for null or for any object whose runtime class is not exactly DataJSON. It
     * then compares the primitives with == and the strings with Objects.equals, so two null
     * strings count as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (null == o || DataJSON.class != o.getClass()) {
            return false;
        }
        DataJSON dataJSON = (DataJSON) o;
        return (status == dataJSON.status)
                && (msw == dataJSON.msw)
                && (crashAppId == dataJSON.crashAppId)
                && (objectStorageType == dataJSON.objectStorageType)
                && (Objects.equals(awsCredential, dataJSON.awsCredential))
                && (Objects.equals(cosCredential, dataJSON.cosCredential))
                && (Objects.equals(storagePath, dataJSON.storagePath))
                && (Objects.equals(region, dataJSON.region))
                && (Objects.equals(bucketName, dataJSON.bucketName));
    }

    public String getAwsCredential() {
        return awsCredential;
    }

    public String getBucketName() {
        return bucketName;
    }

    public String getCosCredential() {
        return cosCredential;
    }

    public long getCrashAppId() {
        return crashAppId;
    }

    public int getMsw() {
        return msw;
    }

    public int getObjectStorageType() {
        return objectStorageType;
    }

    public String getRegion() {
        return region;
    }

    /**
     * The boolean getter is named getStatus rather than isStatus; a fresh instance returns false
     * until setStatus is called.
     */
    public boolean getStatus() {
        return status;
    }

    public String getStoragePath() {
        return storagePath;
    }

    /**
     * Hashes the same nine fields that equals compares, so equal instances get equal hash codes; a
     * new field must be added to both methods.
     */
    @Override
    public int hashCode() {
        return Objects.hash(status, objectStorageType, awsCredential, cosCredential, storagePath, region,
                bucketName, msw, crashAppId);
    }

    public void setAwsCredential(String awsCredential) {
        this.awsCredential = awsCredential;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public void setCosCredential(String cosCredential) {
        this.cosCredential = cosCredential;
    }

    public void setMsw(int msw) {
        this.msw = msw;
    }

    /**
     * Stores the value as given, without checking it against STORAGE_TYPE_COS or STORAGE_TYPE_AWS;
     * a new instance holds STORAGE_TYPE_COS (0) until this is called.
     */
    public void setObjectStorageType(int objectStorageType) {
        this.objectStorageType = objectStorageType;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    /**
     * Lists all nine fields in declaration order and wraps the string ones in single quotes; a
     * null string prints as 'null'.
     */
    @Override
    public String toString() {
        return "DataJSON{" +
                "status=" + status +
                ", objectStorageType=" + objectStorageType +
                ", awsCredential='" + awsCredential + '\'' +
                ", cosCredential='" + cosCredential + '\'' +
                ", storagePath='" + storagePath + '\'' +
                ", region='" + region + '\'' +
                ", bucketName='" + bucketName + '\'' +
                ", msw=" + msw +
                ", crashAppId=" + crashAppId +
                '}';
    }
}
