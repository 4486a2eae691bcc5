/*
 * Describes one upload request. The content is given either as a file path or as a byte array,
 * tagged with uuid, business type, custom name, target URL, app id and watermark settings. Builder
 * copies everything into public fields at build. The bean records a System.nanoTime stamp at
 * construction, which startUploadTime can refresh.
 */
package com.wellevia.activity.bean.open;

public class CosUploadBean {

    public String uuid;

    public String businessType;

    public String filePath;

    public String customFileName;  //文件自定义名称

    public String uploadUrl;
    /** 上传原始文件时的水印规则Id */
    public String waterMark;
    /** 上传原始文件时的水印自定义规则 */
    public String watermarkRuleExtend;
    public String appId;
    /**
     * Holds the array reference passed to setData without copying it, so later writes to that
     * array show up here.
     */
    public byte[] data;

    /**
     * A relative nanoTime value used as the start of an elapsed interval; the constructor replaces
     * the -1, so a freshly built bean does not hold it.
     */
    public long startTime = -1;

    public CosUploadBean(Builder builder) {
        this.uuid = builder.uuid;
        this.businessType = builder.businessType;
        this.filePath = builder.filePath;
        this.data = builder.data;
        this.customFileName = builder.customFileName;
        this.uploadUrl = builder.uploadUrl;
        this.waterMark = builder.waterMark;
        this.watermarkRuleExtend = builder.watermarkRuleExtend;
        this.appId = builder.appId;
        this.startTime = System.nanoTime();
    }

    /**
     * Restamps startTime with a new reading and returns this for chaining.
     */
    public CosUploadBean startUploadTime() {
        this.startTime = System.nanoTime();
        return this;
    }

    /**
     * Only five fields appear. data is concatenated as an array object, so the text shows its type
     * and identity hash rather than its bytes, and shows null when data is unset.
     */
    @Override
    public String toString() {
        return "CosUploadBean{"
                + "filePath='" + filePath + '\''
                + ", uuid='" + uuid + '\''
                + ", businessType='" + businessType + '\''
                + ", uniFileName='" + customFileName + '\''
                + ", data='" + data + '\''
                + '}';
    }

    public static class Builder {

        protected String uuid;

        protected String businessType;

        protected String customFileName;

        protected String filePath;

        protected byte[] data;

        protected String uploadUrl;

        protected String waterMark;

        protected String watermarkRuleExtend;

        protected String appId;

        public CosUploadBean build() {
            return new CosUploadBean(this);
        }

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setBusinessType(String businessType) {
            this.businessType = businessType;
            return this;
        }

        public Builder setCustomFileName(String customFileName) {
            this.customFileName = customFileName;
            return this;
        }

        /**
         * 设置上传文件的二进制数据
         * @param data 上传文件二进制
         * @return Builder
         */
        public Builder setData(byte[] data) {
            this.data = data;
            return this;
        }

        public Builder setFilePath(String filePath) {
            this.filePath = filePath;
            return this;
        }

        public Builder setUploadUrl(String uploadUrl) {
            this.uploadUrl = uploadUrl;
            return this;
        }

        public Builder setUuid(String uuid) {
            this.uuid = uuid;
            return this;
        }

        public Builder setWaterMark(String waterMark) {
            this.waterMark = waterMark;
            return this;
        }

        public Builder setWatermarkRuleExtend(String watermarkRuleExtend) {
            this.watermarkRuleExtend = watermarkRuleExtend;
            return this;
        }
    }
}
