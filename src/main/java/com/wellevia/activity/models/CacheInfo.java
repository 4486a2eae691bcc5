package com.wellevia.activity.models;

/** A cached gate entry: the page URL, whether it is disabled, and until when (ms). */
public class CacheInfo {
    private final String url;
    private final boolean disable;
    private final long expireTime;

    public CacheInfo(String url, boolean disable, long expireTime) {
        this.url = url;
        this.disable = disable;
        this.expireTime = expireTime;
    }

    public String getUrl() { return url; }
    public boolean isDisable() { return disable; }
    public long getExpireTime() { return expireTime; }
}
