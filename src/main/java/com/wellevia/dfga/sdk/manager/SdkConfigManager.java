/*
 * Process-wide holder for the active DfgaConfig and for device identifiers shared across the SDK.
 * InitManager sets the config in init and updateConfig. The other members are plain setters and
 * getters whose values start as the text "NULL", false or null until something sets them.
 */
package com.wellevia.dfga.sdk.manager;

import android.text.TextUtils;

import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.bean.EmulatorInfo;
import com.wellevia.dfga.sdk.utils.AppContext;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

public class SdkConfigManager {

    public static SdkConfigManager getInstance() {
        return InstanceHolder.getInstance();
    }


    public static class InstanceHolder {
        public static final SdkConfigManager INSTANCE = new SdkConfigManager();

        public static SdkConfigManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * volatile, so a config replaced by updateConfig is seen by reads on other threads.
     */
    private volatile DfgaConfig config;
    private EmulatorInfo emulatorInfo;
    /**
     * Identifier fields start as the text "NULL" rather than null, the same marker InitManager
     * tests OAIDs against.
     */
    private String uuid = "NULL";
    private boolean featureEnabled = false;
    private String oaid = "NULL";
    private String pendingValue;
    private String secondaryId = "NULL";
    private String primaryId = "NULL";

    public String getAppId() {
        try {
            // Prefers an app id from SDKInfoSyncAPI. An empty result or any Throwable falls back
            // to the configured appId as text, so an appId of 1001 yields "1001".
            String appIdFromThirdSdk = SDKInfoSyncAPI.getAppId(AppContext.getContext());
            if (!TextUtils.isEmpty(appIdFromThirdSdk)) {
                return appIdFromThirdSdk;
            }
            return String.valueOf(config.appId);
        } catch (Throwable throwable) {
            return String.valueOf(config.appId);
        }
    }

    public void setConfig(DfgaConfig config) {
        this.config = config;
    }

    public void setEmulatorInfo(EmulatorInfo emulatorInfo) {
        this.emulatorInfo = emulatorInfo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setFeatureEnabled(boolean featureEnabled) {
        this.featureEnabled = featureEnabled;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    /**
     * Argument order: secondary id first, then primary id.
     */
    public void setIds(String secondaryId, String primaryId) {
        this.secondaryId = secondaryId;
        this.primaryId = primaryId;
    }

    public DfgaConfig getConfig() {
        return this.config;
    }

    public EmulatorInfo getEmulatorInfo() {
        return this.emulatorInfo;
    }

    public String getUuid() {
        return this.uuid;
    }

    public boolean isFeatureEnabled() {
        return this.featureEnabled;
    }

    public String getOaid() {
        return this.oaid;
    }

    public String getSecondaryId() {
        return this.secondaryId;
    }

    public String getPrimaryId() {
        return this.primaryId;
    }
}
