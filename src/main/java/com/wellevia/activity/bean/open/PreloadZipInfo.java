package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** One offline pack of a page: the page URL it serves, the zip address and its MD5. */
public class PreloadZipInfo {
    @SerializedName("url")
    private String url;
    @SerializedName("zipUrl")
    private String zipUrl;
    @SerializedName("md5")
    private String md5;

    public String getUrl() { return url; }
    public String getZipUrl() { return zipUrl; }
    public String getMd5() { return md5; }
}
