/*
 * Holds the outcome of an update check, an ip, a url and an md5 value, read from or written to
 * JSON under those same keys through Gson's @Expose and @SerializedName; setters return this for
 * chaining.
 */
package com.wellevia.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UpdateCheckResult implements Serializable {

    @Expose
    @SerializedName("ip")
    private String ip;

    @Expose
    @SerializedName("url")
    private String url;

    @Expose
    @SerializedName("md5")
    private String md5;

    public UpdateCheckResult() {
    }

    /**
     * Arguments come in the order url, ip, md5, unlike the field order ip, url, md5, so passing
     * the first two strings the other way round compiles but stores each in the wrong field.
     */
    public UpdateCheckResult(String url, String mIp, String ClientMd5) {
        this.url = url;
        this.ip = mIp;
        this.md5 = ClientMd5;
    }

    public UpdateCheckResult setMd5(final String md5) {
        this.md5 = md5;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public UpdateCheckResult setIp(final String ip) {
        this.ip = ip;
        return this;
    }

    public String getIp() {
        return ip;
    }

    public UpdateCheckResult setUrl(final String url) {
        this.url = url;
        return this;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Labels the values mUrl, mIp and mClientMd5, which match neither the field names nor the JSON
     * keys, so log searches should use these labels.
     */
    @Override
    public String toString() {
        return "UpdateCheckResult{" +
                "mUrl='" + url + '\'' +
                ", mIp='" + ip + '\'' +
                ", mClientMd5='" + md5 + '\'' +
                '}';
    }
}
