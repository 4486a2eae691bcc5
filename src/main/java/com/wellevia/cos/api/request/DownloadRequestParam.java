/*
 * Carries one download's inputs as public final fields that are filled only through the nested
 * Builder. The builder starts from a uid and a role id and collects the other values through
 * chained setters. build() copies them all into a new object at once, so later setter calls on the
 * same builder never reach an object already built.
 */
package com.wellevia.cos.api.request;

/** One download: who asks, from which business folder, with which signature or token. */
public class DownloadRequestParam {
    public final String uid;
    public final String roleId;
    public final String businessFolder;
    public final String signResult;
    public final int bucketAcl;
    public final String token;
    public final String uniqueIdentifier;
    public final String spamPicture;
    public final String defaultPicture;
    public final String apiType;

    /**
     * Copies every builder field once. A string never set stays null, and bucketAcl stays 0.
     */
    private DownloadRequestParam(Builder b) {
        uid = b.uid; roleId = b.roleId; businessFolder = b.businessFolder; signResult = b.signResult;
        bucketAcl = b.bucketAcl; token = b.token; uniqueIdentifier = b.uniqueIdentifier;
        spamPicture = b.spamPicture; defaultPicture = b.defaultPicture; apiType = b.apiType;
    }

    public static class Builder {
        private String uid;
        /**
         * Final, so the role id given to the Builder constructor cannot change, unlike uid, which
         * setUid may replace.
         */
        private final String roleId;
        private String businessFolder;
        private String signResult;
        private int bucketAcl;
        private String token;
        private String uniqueIdentifier;
        private String spamPicture;
        private String defaultPicture;
        private String apiType;

        public Builder(String uid, String roleId) {
            this.uid = uid;
            this.roleId = roleId;
        }

        public Builder setUid(String v) { uid = v; return this; }
        public Builder setBusinessFolder(String v) { businessFolder = v; return this; }
        public Builder setSignResult(String v) { signResult = v; return this; }
        public Builder setBucketAcl(int v) { bucketAcl = v; return this; }
        public Builder setToken(String v) { token = v; return this; }
        public Builder setUniqueIdentifier(String v) { uniqueIdentifier = v; return this; }
        public Builder setSpamPicture(String v) { spamPicture = v; return this; }
        public Builder setDefaultPicture(String v) { defaultPicture = v; return this; }
        public Builder setApiType(String v) { apiType = v; return this; }

        /**
         * Each call gives a new object, so one builder can yield several params that differ only
         * in the fields set between calls.
         */
        public DownloadRequestParam build() {
            return new DownloadRequestParam(this);
        }
    }
}
