/*
 * Gson fills this rule, and it has getters only. The image upload callback reads it after fetching
 * the URL. It combines host with the upload path, and passes bucketAcl, cloudType and the whole
 * rule into the upload parameters. It also checks the watermark fields and hands isMustUpload and
 * enableLog on to the upload task.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/**
 * The storage rule the server gives for one business type (/api/app/pathRule): where and how a
 * file is stored, audited and watermarked.
 */
public class CosUploadPathRule {
    @SerializedName("cloudType")
    private int cloudType;
    @SerializedName("path")
    private String path;
    /**
     * Joined with the upload path by the config manager's buildUrl to form the upload address.
     */
    @SerializedName("host")
    private String host;
    @SerializedName("cdnHost")
    private String cdnHost;
    /**
     * Carried on as mustUpload, where it decides whether a failed server check fails the upload.
     */
    @SerializedName("isMustUpload")
    private int isMustUpload;
    @SerializedName("bucketAcl")
    private int bucketAcl;
    @SerializedName("bucket")
    private String bucket;
    @SerializedName("region")
    private String region;
    @SerializedName("isSpam")
    private int isSpam;
    @SerializedName("cutRule")
    private String cutRule;
    @SerializedName("defaultPicture")
    private String defaultPicture;
    @SerializedName("spamPicture")
    private String spamPicture;
    /**
     * Read through isEnableLog, which returns this int; upload reporting is on only when it is
     * exactly 1, so 2 counts as off.
     */
    @SerializedName("enableLog")
    private int enableLog;
    /**
     * gravity, dx, dy, dissolve and blogo are the watermark settings; an upload that carries a
     * watermark fails with -502 unless all five are non-empty.
     */
    @SerializedName("gravity")
    private String gravity;
    @SerializedName("dx")
    private String dx;
    @SerializedName("dy")
    private String dy;
    @SerializedName("dissolve")
    private String dissolve;
    @SerializedName("blogo")
    private String blogo;

    public int getCloudType() { return cloudType; }
    public String getPath() { return path; }
    public String getHost() { return host; }
    public String getCdnHost() { return cdnHost; }
    public int getIsMustUpload() { return isMustUpload; }
    public int getBucketAcl() { return bucketAcl; }
    public String getBucket() { return bucket; }
    public String getRegion() { return region; }
    public int getIsSpam() { return isSpam; }
    public String getCutRule() { return cutRule; }
    public String getDefaultPicture() { return defaultPicture; }
    public String getSpamPicture() { return spamPicture; }
    public int isEnableLog() { return enableLog; }
    public String getGravity() { return gravity; }
    public String getDx() { return dx; }
    public String getDy() { return dy; }
    public String getDissolve() { return dissolve; }
    public String getBlogo() { return blogo; }
}
