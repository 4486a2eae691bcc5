/*
 * Collects one upload's inputs into public final fields through a nested Builder, in the same
 * pattern as the download parameters. The builder takes uid and role id in its constructor and
 * every other value through chained setters, and build() copies them into a new object. Strings
 * and objects that were never set stay null, isAwsMode stays false and bucketAcl stays 0.
 */
package com.wellevia.cos.api.request;

import com.wellevia.cos.config.RuleConfig;

/** One upload: who uploads, into which business folder, to which address, with which rule. */
public class UploadRequestParam {
    public final String uid;
    public final String roleId;
    public final String businessFolder;
    public final String apiType;
    public final String token;
    public final String uniFileName;
    public final String tmpSecret;
    public final String absolutePath;
    public final String waterMark;
    public final String appId;
    public final String appKey;
    public final boolean isAwsMode;
    public final RuleConfig ruleConfig;
    public final int bucketAcl;
    /**
     * Only the reference is kept here. RuleConfig and FileCommonInfo both have setters, so changes
     * made through those objects after build still show in this field and in ruleConfig.
     */
    public final FileCommonInfo fileCommonInfo;

    private UploadRequestParam(Builder b) {
        uid = b.uid; roleId = b.roleId; businessFolder = b.businessFolder; apiType = b.apiType; token = b.token;
        uniFileName = b.uniFileName; tmpSecret = b.tmpSecret; absolutePath = b.absolutePath; waterMark = b.waterMark;
        appId = b.appId; appKey = b.appKey; isAwsMode = b.isAwsMode; ruleConfig = b.ruleConfig; bucketAcl = b.bucketAcl;
        fileCommonInfo = b.fileCommonInfo;
    }

    public static class Builder {
        /**
         * Unlike the download builder, this one has no setter for uid, so both identity values are
         * fixed by the Builder constructor.
         */
        private final String uid;
        private final String roleId;
        private String businessFolder;
        private String apiType;
        private String token;
        private String uniFileName;
        private String tmpSecret;
        private String absolutePath;
        private String waterMark;
        private String appId;
        private String appKey;
        private boolean isAwsMode;
        private RuleConfig ruleConfig;
        private int bucketAcl;
        private FileCommonInfo fileCommonInfo;

        public Builder(String uid, String roleId) {
            this.uid = uid;
            this.roleId = roleId;
        }

        public Builder setBusinessFolder(String v) { businessFolder = v; return this; }
        public Builder setApiType(String v) { apiType = v; return this; }
        public Builder setToken(String v) { token = v; return this; }
        public Builder setUniFileName(String v) { uniFileName = v; return this; }
        public Builder setTmpSecret(String v) { tmpSecret = v; return this; }
        public Builder setAbsolutePath(String v) { absolutePath = v; return this; }
        public Builder setWaterMark(String v) { waterMark = v; return this; }
        public Builder setAppId(String v) { appId = v; return this; }
        public Builder setAppKey(String v) { appKey = v; return this; }
        public Builder setIsAwsMode(boolean v) { isAwsMode = v; return this; }
        public Builder setRuleConfig(RuleConfig v) { ruleConfig = v; return this; }
        public Builder setBucketAcl(int v) { bucketAcl = v; return this; }
        public Builder setFileCommonInfo(FileCommonInfo v) { fileCommonInfo = v; return this; }

        /**
         * Each call makes a new object from the builder's current values; calling it again after
         * more setters gives a second param and leaves the first as it was.
         */
        public UploadRequestParam build() {
            return new UploadRequestParam(this);
        }
    }
}
