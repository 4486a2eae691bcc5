/*
 * Holds the SDK's startup settings, such as app, channel and media ids, access type, reporting
 * domains, the debug flag and a UUID callback, as a serializable value object. Instances are
 * created only through the nested Builder: setters record values on the builder, and build()
 * copies them field by field into a new DfgaConfig through the private constructor. The resulting
 * fields are public and mutable. equals, hashCode and toString cover the fields marked deprecated
 * as well, so two configs that differ only in those fields are not equal.
 */
package com.wellevia.dfga.sdk;

import com.wellevia.dfga.sdk.utils.IProguard;
import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

/**
 * 配置基础信息，请在 {@link DfgaApi#updateDfgaConfig(Context, DfgaConfig)} 前准备好基础信息
 * 值得注意的是：修改该配置并调用 {@link DfgaApi#updateDfgaConfig(Context, DfgaConfig)} 即可更新配置
 */
@SuppressWarnings("WeakerAccess")
public class DfgaConfig implements Serializable, IProguard {

    @Deprecated
    public int taskId;

    /**
     * App 的ID
     */
    public int appId;

    /**
     * 渠道ID
     */
    public int channelId;

    @Deprecated
    public String taskVersion;

    /**
     * 接入方式
     */
    public AccessType accessType;

    /**
     * 渠道账号id
     */
    @Deprecated
    public String oaId;

    /**
     * 渠道广告id
     */
    public String adId;

    /**
     * 广告关联账号
     */
    public String afId;

    @Deprecated
    public int oneAppId;

    /**
     * 客户端类型
     */
    public String platform;

    /**
     * 游戏媒体id
     */
    public int mediaId;

    /**
     * 数据库大小，默认20971520(20M)
     */
    @Deprecated
    public int dbSize;

    /**
     * 是否启用调试模式
     */
    public boolean debugMode;

    /**
     * 点金域名地址
     */
    public String clientLogDomain;

    /**
     * logx域名地址
     */
    public String[] logxDomain;

    /**
     * 获取uuid的回调
     */
    public IDfgaCommonCallback<String> onGetUUIDCallback;

    @Deprecated
    public String cid;

    @Deprecated
    public String eid;

    /**
     * Copies every builder field, the deprecated ones included, so a config built from a builder
     * matches it field for field. The builder's callback field is stored as onGetUUIDCallback.
     * This is the only constructor and it is private, so Builder.build() is the only way to create
     * an instance.
     */
    private DfgaConfig(Builder builder) {
        this.appId = builder.appId;
        this.channelId = builder.channelId;
        this.accessType = builder.accessType;
        this.clientLogDomain = builder.clientLogDomain;
        // Only the array reference is copied. The config and the builder share one String[], so
        // changing its elements after build() shows up in both. Calling setLogxDomain again
        // instead replaces only the builder's reference.
        this.logxDomain = builder.logxDomain;
        this.adId = builder.adId;
        this.afId = builder.afId;
        this.platform = builder.platform;
        this.mediaId = builder.mediaId;
        this.debugMode = builder.debugMode;
        this.onGetUUIDCallback = builder.callback;

        this.taskVersion = builder.taskVersion;
        this.oaId = builder.oaId;
        this.oneAppId = builder.oneAppId;
        this.dbSize = builder.dbSize;
        this.taskId = builder.taskId;
        this.cid = builder.cid;
        this.eid = builder.eid;
    }


    /**
     * Compares all eighteen fields. Primitives and accessType use ==, strings and the callback use
     * Objects.equals, and logxDomain uses Arrays.equals, so two separate arrays with the same
     * elements in the same order count as equal. A null array equals only another null array. The
     * getClass check means a subclass instance is never equal to a plain DfgaConfig.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        DfgaConfig that = (DfgaConfig) o;
        return appId == that.appId &&
                channelId == that.channelId &&
                mediaId == that.mediaId &&
                debugMode == that.debugMode &&
                oneAppId == that.oneAppId &&
                taskId == that.taskId &&
                dbSize == that.dbSize &&
                Objects.equals(platform, that.platform) &&
                Objects.equals(clientLogDomain, that.clientLogDomain) &&
                Arrays.equals(logxDomain, that.logxDomain) &&
                Objects.equals(adId, that.adId) &&
                Objects.equals(afId, that.afId) &&
                accessType == that.accessType &&
                Objects.equals(onGetUUIDCallback, that.onGetUUIDCallback) &&
                Objects.equals(taskVersion, that.taskVersion) &&
                Objects.equals(oaId, that.oaId) &&
                Objects.equals(cid, that.cid) &&
                Objects.equals(eid, that.eid);
    }

    @Override
    public int hashCode() {
        // Uses the same eighteen fields as equals, which keeps the equal-objects-equal-hashes
        // contract. logxDomain is passed as Arrays.hashCode so the result depends on the array's
        // contents rather than its identity, matching the Arrays.equals comparison above.
        return Objects.hash(appId, channelId, clientLogDomain, Arrays.hashCode(logxDomain), platform, mediaId, adId, afId, debugMode,
                accessType, onGetUUIDCallback, oneAppId, taskId, taskVersion, oaId, dbSize, cid, eid);
    }

    /**
     * Collects settings through chained setters, each of which returns this. A builder can be
     * reused: every build() call makes a fresh DfgaConfig, and later setter calls do not change
     * configs that were already built.
     */
    public static class Builder implements IProguard {
        @Expose
        private int taskId;
        @Expose
        private int appId;
        @Expose
        private int channelId;
        @Expose
        private String taskVersion;
        /**
         * Defaults to MAIN_LAND when setAccessType is never called. Passing null to setAccessType
         * leaves the built config with a null accessType.
         */
        @Expose
        private AccessType accessType = AccessType.MAIN_LAND;
        @Expose
        private String oaId;
        @Expose
        private String adId;
        @Expose
        private String afId;
        @Expose
        private int oneAppId;
        /**
         * Unlike the other builder fields, platform and mediaId are public, so they can also be
         * assigned directly without their setters.
         */
        @Expose
        public String platform;
        @Expose
        public int mediaId;
        /**
         * 20 * 1024 * 1024 = 20971520, which setDbSize can replace only under the debug-mode rule
         * below.
         */
        @Expose
        private int dbSize = 20 * 1024 * 1024;
        @Expose
        private boolean debugMode = false;
        @Expose
        private String clientLogDomain;
        @Expose
        private String[] logxDomain;
        @Expose
        private IDfgaCommonCallback<String> callback;
        @Expose
        private String cid;
        @Expose
        private String eid;

        public Builder() {

        }

        @Deprecated
        public Builder setTaskId(int taskId) {
            this.taskId = taskId;
            return this;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }

        @Deprecated
        public Builder setTaskVersion(String taskVersion) {
            this.taskVersion = taskVersion;
            return this;
        }

        public Builder setAccessType(AccessType accessType) {
            this.accessType = accessType;
            return this;
        }

        @Deprecated
        public Builder setOaId(String oaId) {
            this.oaId = oaId;
            return this;
        }

        public Builder setAdId(String adId) {
            this.adId = adId;
            return this;
        }

        public Builder setAfId(String afId) {
            this.afId = afId;
            return this;
        }

        @Deprecated
        public Builder setOneAppId(int oneAppId) {
            this.oneAppId = oneAppId;
            return this;
        }

        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }

        public Builder setMediaId(int mediaId) {
            this.mediaId = mediaId;
            return this;
        }

        /**
         * 此方法需要在调用 {@link #setDebugMode(boolean)} 后才有效
         */
        @Deprecated
        public Builder setDbSize(int dbSize) {
            // Order-dependent: the new size is kept only if debugMode is already true. For
            // example, setDebugMode(true).setDbSize(1024) builds with dbSize 1024, while
            // setDbSize(1024).setDebugMode(true) leaves the default 20971520, because debugMode
            // was still false when setDbSize ran.
            if (this.debugMode) {
                this.dbSize = dbSize;
            }
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setClientLogDomain(String domain) {
            this.clientLogDomain = domain;
            return this;
        }

        public Builder setLogxDomain(String[] domain) {
            this.logxDomain = domain;
            return this;
        }

        public Builder setOnGetUUID(IDfgaCommonCallback<String> callback) {
            this.callback = callback;
            return this;
        }

        @Deprecated
        public Builder setCid(String cid) {
            this.cid = cid;
            return this;
        }

        @Deprecated
        public Builder setEid(String eid) {
            this.eid = eid;
            return this;
        }

        /**
         * Takes a snapshot of the builder's current values. The one exception is the shared
         * logxDomain array, whose elements remain linked to the builder.
         */
        public DfgaConfig build() {
            return new DfgaConfig(this);
        }
    }

    @Override
    public String toString() {
        // Lists every field except onGetUUIDCallback. logxDomain is printed element by element
        // through Arrays.toString, so a null array appears as "null".
        return "DfgaConfig{" +
                "taskId=" + taskId +
                ", appId=" + appId +
                ", channelId=" + channelId +
                ", taskVersion='" + taskVersion + '\'' +
                ", accessType=" + accessType +
                ", oaId='" + oaId + '\'' +
                ", adId='" + adId + '\'' +
                ", afId='" + afId + '\'' +
                ", oneAppId=" + oneAppId +
                ", platform='" + platform + '\'' +
                ", mediaId=" + mediaId +
                ", dbSize=" + dbSize +
                ", debugMode=" + debugMode +
                ", clientLogDomain='" + clientLogDomain + '\'' +
                ", logxDomain=" + Arrays.toString(logxDomain) +
                ", cid='" + cid + '\'' +
                ", eid='" + eid + '\'' +
                '}';
    }
}
