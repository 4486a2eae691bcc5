/*
 * Gson maps each entry of a batch reply to a uuid and its URL. Both are read-only and stay null
 * when the reply omits them.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** One entry of a batch lookup (/api/asset/getBatch). */
public class DownloadListResult {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("url")
    private String url;

    public String getUuid() {
        return uuid;
    }

    public String getUrl() {
        return url;
    }
}
