/*
 * Gson-mapped holder with seven public String fields and no accessors, so callers read and write
 * the fields directly. userId is a String here, unlike the long userId of Account.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Order data the server signs for one face verification.
 */
public class FaceVerifyRequest implements Serializable {
    @Expose
    @SerializedName("faceId")
    public String faceId;
    @Expose
    @SerializedName("orderNo")
    public String orderNo;
    @Expose
    @SerializedName("appId")
    public String appId;
    @Expose
    @SerializedName("nonce")
    public String nonce;
    @Expose
    @SerializedName("userId")
    public String userId;
    @Expose
    @SerializedName("sign")
    public String sign;
    @Expose
    @SerializedName("keyLicence")
    public String keyLicence;
}
