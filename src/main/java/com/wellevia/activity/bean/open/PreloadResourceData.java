/*
 * Gson maps one app's preload entry: its app id, page URL, a list of PreloadZipInfo packs and a
 * list of image URLs. Either list is null, not empty, when the entry lacks that field.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/** The preload entry of one app in the accelerate file. */
public class PreloadResourceData {
    @SerializedName("appId")
    private String appId;
    @SerializedName("url")
    private String url;
    @SerializedName("zipUrls")
    private List<PreloadZipInfo> zipUrls;
    @SerializedName("imageUrl")
    private List<String> imageUrl;

    public String getAppId() { return appId; }
    public String getUrl() { return url; }
    public List<PreloadZipInfo> getZipUrls() { return zipUrls; }
    public List<String> getImageUrl() { return imageUrl; }
}
