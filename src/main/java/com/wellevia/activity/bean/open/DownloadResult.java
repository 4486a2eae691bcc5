package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** The address of one stored file (/api/asset/get). */
public class DownloadResult {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
