package com.wellevia.cos.config;

/** The app the storage SDK works for. */
public class AppConfig {
    public final String appId;
    public final String appKey;
    public final int sdkType;

    public AppConfig(String appId, String appKey, int sdkType) {
        this.appId = appId;
        this.appKey = appKey;
        this.sdkType = sdkType;
    }
}
