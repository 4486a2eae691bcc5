/*
 * Describes one download request. The file is named by a uuid, a url, or a business type plus a
 * custom file name, and the result comes back either as a local path or as bytes. The constructor
 * copies the builder, derives downUrlAddress from which identifiers are present, and stamps
 * startTime. startDownloadTime restamps it, and timing is switched on separately through
 * setEnableCalculateTime.
 */
package com.wellevia.activity.bean.open;

import android.text.TextUtils;

public class CosDownloadBean {

    /** 接收类型，下载结果将由本地文件路径返回 */
    public static final int PATH_RECEIVE = 0;

    /** 接收类型，下载结果将由字节数组返回 */
    public static final int BYTE_RECEIVE = 1;

    public String uuid;

    public String businessType;

    public String customFileName;

    /** 文件路径前缀 */
    public String pathPrefix;

    public String cutRule;

    public String url;

    /** 下载完成后是否返回文件路径，true 返回路径，false 返回字节数组 */
    public boolean needFilePath = true;

    /** 有url，或同时有businessType和customFileName时为true */
    public boolean downUrlAddress = false;

    /** 文件存储路径 */
    public String filePath;

    /** 唯一标识，标记下载请求 */
    public String uniqueIdentifier;

    /**
     * Holds a System.nanoTime reading, which only has meaning as the start of an elapsed interval;
     * the constructor always replaces the -1 initializer.
     */
    public long startTime = -1;

    /** 是否开启计算下载时间 */
    private boolean enableCalculateTime = false;

    public CosDownloadBean(Builder builder) {
        this.uuid = builder.uuid;
        this.businessType = builder.businessType;
        this.url = builder.url;
        this.needFilePath = builder.needFilePath;
        this.customFileName = builder.customFileName;
        this.pathPrefix = builder.pathPrefix;
        this.cutRule = builder.cutRule;
        this.filePath = builder.filePath;
        this.uniqueIdentifier = builder.uniqueIdentifier;

        // True when url is non-empty, or when businessType and customFileName are both non-empty.
        // For example, url "" with businessType "img" and customFileName null gives false, while
        // adding customFileName "a.png" gives true. TextUtils.isEmpty treats null and "" alike.
        this.downUrlAddress =
                (!TextUtils.isEmpty(this.url)) || !(TextUtils.isEmpty(this.businessType)
                        || TextUtils.isEmpty(this.customFileName));
        this.startTime = System.nanoTime();
    }

    public boolean isEnableCalculateTime() {
        return enableCalculateTime;
    }

    /**
     * Takes an int flag: only 1 switches timing on, and 0, 2 or any other value switches it off.
     */
    public void setEnableCalculateTime(int enableCalculateTime) {
        this.enableCalculateTime = enableCalculateTime == 1;
    }

    /**
     * Overwrites the construction-time stamp with a fresh reading and returns this, so the call
     * can be chained.
     */
    public CosDownloadBean startDownloadTime() {
        this.startTime = System.nanoTime();
        return this;
    }

    /**
     * startTime and the timing flag are not printed.
     */
    @Override
    public String toString() {
        return "CosDownloadBean{"
                + "uuid='" + uuid + '\''
                + ", businessType='" + businessType + '\''
                + ", customFileName='" + customFileName + '\''
                + ", pathPrefix='" + pathPrefix + '\''
                + ", cutRule='" + cutRule + '\''
                + ", url='" + url + '\''
                + ", needFilePath=" + needFilePath
                + ", downUrlAddress=" + downUrlAddress
                + ", filePath='" + filePath + '\''
                + ", uniqueIdentifier='" + uniqueIdentifier + '\''
                + '}';
    }

    public static class Builder {

        protected String uuid;

        protected String businessType;

        protected String customFileName;

        protected String pathPrefix;

        protected String cutRule;

        protected String filePath;

        protected String url;

        /**
         * Defaults to delivery as a file path; only setReceiveType changes it.
         */
        protected boolean needFilePath = true;

        protected String uniqueIdentifier;

        public CosDownloadBean build() {
            return new CosDownloadBean(this);
        }

        public Builder setBusinessType(String businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder setCustomFileName(String customFileName) {
            this.customFileName = customFileName;
            return this;
        }

        public Builder setCutRule(String cutRule) {
            this.cutRule = cutRule;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setPathPrefix(String pathPrefix) {
            this.pathPrefix = pathPrefix;
            return this;
        }

        /**
         * 设置下载结果的接收类型
         * @param receiveType 接收类型，文件路径返回{@link #PATH_RECEIVE}，字节数组返回{@link #BYTE_RECEIVE}
         * @return Builder
         */
        public Builder setReceiveType(int receiveType) {
            // Only the exact value BYTE_RECEIVE (1) selects byte delivery; PATH_RECEIVE and any
            // unknown value such as 5 keep needFilePath true.
            this.needFilePath = receiveType != BYTE_RECEIVE;
            return this;
        }

        /**
         * 设置下载标识
         * @param uniqueIdentifier 唯一标识
         * @return Builder
         */
        public Builder setUniqueIdentifier(String uniqueIdentifier) {
            this.uniqueIdentifier = uniqueIdentifier;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

    }
}
