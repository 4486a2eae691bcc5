/*
 * A mutable holder for one business type's storage settings, filled through its setters and read
 * through its getters. No setter checks or changes the value it is given. Every string field
 * starts out null and isSpam starts at 0.
 */
package com.wellevia.cos.config;

/** The storage rule of one business type, as the storage SDK uses it. */
public class RuleConfig {
    private String cndHost;
    private int isSpam;
    private String bucket;
    private String region;
    private String cutRule;
    private String defaultPicture;
    private String spamPicture;
    private String uploadHost;

    public String getCndHost() { return cndHost; }
    public void setCndHost(String cndHost) { this.cndHost = cndHost; }
    public int getIsSpam() { return isSpam; }
    public void setIsSpam(int isSpam) { this.isSpam = isSpam; }
    public String getBucket() { return bucket; }
    public void setBucket(String bucket) { this.bucket = bucket; }
    public String getRegion() { return region; }
    public void setRegion(String region) { this.region = region; }
    public String getCutRule() { return cutRule; }
    public void setCutRule(String cutRule) { this.cutRule = cutRule; }
    public String getDefaultPicture() { return defaultPicture; }
    public void setDefaultPicture(String defaultPicture) { this.defaultPicture = defaultPicture; }
    public String getSpamPicture() { return spamPicture; }
    public void setSpamPicture(String spamPicture) { this.spamPicture = spamPicture; }
    public String getUploadHost() { return uploadHost; }
    public void setUploadHost(String uploadHost) { this.uploadHost = uploadHost; }

    @Override
    public String toString() {
        // Shows only bucket, region and uploadHost. cndHost, cutRule, isSpam and both picture
        // fields are left out of the text, so two rules that differ only in those print alike.
        return "RuleConfig{bucket=" + bucket + ", region=" + region + ", uploadHost=" + uploadHost + '}';
    }
}
