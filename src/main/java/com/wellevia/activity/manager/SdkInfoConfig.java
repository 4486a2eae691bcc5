/*
 * Reads app identity, channel and endpoint settings from SDKInfoSyncAPI, using the context
 * returned by SdkEnvironment.getAppContext. Every getter follows one pattern. It returns a default
 * (an empty string, 0, or the caller's region type) when the context is null or isBlocked is true.
 * Otherwise it asks SDKInfoSyncAPI and keeps the default if the call throws, logging the exception
 * message. Domain getters read a string array from the "activitySdk" config section and use only
 * its first element. Nothing is cached, so each call queries SDKInfoSyncAPI again against the
 * context available at that moment.
 */
package com.wellevia.activity.manager;

import android.content.Context;

import com.wellevia.activity.utils.Logger;
import com.wellevia.sdkinfosync.SDKInfoSyncAPI;

public class SdkInfoConfig {

    private SdkInfoConfig() {

    }

    public static SdkInfoConfig getInstance() {
        return ConfigHolder.getInstance();
    }

    /**
     * Singleton holder: the instance is built when ConfigHolder is first used, and class
     * initialization makes that happen exactly once without locking.
     */
    public static abstract class ConfigHolder {
        private static final SdkInfoConfig instance = new SdkInfoConfig();

        public static SdkInfoConfig getInstance() {
            return instance;
        }
    }

    /**
     * Returns false, so every guard in this class depends only on whether the context is null.
     */
    private boolean isBlocked() {
        return false;
    }

    /***
     * Resolve the region type from SDKInfoSyncAPI,
     * @param regionType    The region type to fall back to
     * @return  The region type to be used,
     *          0- mainland
     *          1- overseas
     */
    public int resolveRegionType(int regionType) {
        // A known area from SDKInfoSyncAPI overrides the argument. The argument is returned
        // unchanged when the context is null, the area is UNKNOWN, or the call throws. Example:
        // resolveRegionType(1) with Area.MAINLAND returns 0; with Area.UNKNOWN it returns 1.
        Logger.d("regionType=" + regionType);
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return regionType;
        }
        try {
            SDKInfoSyncAPI.Area mainland = SDKInfoSyncAPI.isMainland(context);
            if(mainland == SDKInfoSyncAPI.Area.UNKNOWN) {
                return regionType;
            } else {
                // Every area value other than UNKNOWN and MAINLAND maps to 1.
                return mainland == SDKInfoSyncAPI.Area.MAINLAND ? 0 : 1;
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }

        // Reached only after an exception, since both branches inside the try return.
        return regionType;
    }

    public String getActivityDomain() {
        // An empty result covers a null context, an absent or empty array, and a thrown call
        // alike; callers cannot tell these cases apart.
        String activityDomain = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return activityDomain;
        }
        try {
            String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "activitySdk", "activityDomain");
            // Only the first array entry is used; for {"x", "y"} the result is "x", and a null or
            // zero-length array keeps "".
            if(null != domains && domains.length > 0) {
                activityDomain = domains[0];
                Logger.d("activityDomain=" + activityDomain);
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return activityDomain;
    }
    public String getAppId() {
        String appId = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return appId;
        }
        try {
            // If this throws, appId stays "" because the assignment never completes.
            appId = SDKInfoSyncAPI.getAppId(context);
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return appId;
    }
    public String getAppKey() {
        String appKey = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return appKey;
        }
        try {
            appKey = SDKInfoSyncAPI.getAppKey(context);
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return appKey;
    }
    public String getNoticeDownloadDomain() {
        String noticeDownloadDomain = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return noticeDownloadDomain;
        }
        try {
            String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "activitySdk", "noticedownloadDomain");
            if(null != domains && domains.length > 0) {
                noticeDownloadDomain = domains[0];
                Logger.d("noticedownloadDomain=" + noticeDownloadDomain);
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return noticeDownloadDomain;
    }
    public int getChannelId() {
        // 0 is returned both for a missing context and for a thrown call, so it cannot be told
        // apart from a configured channel id of 0.
        int channelId = 0;
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return channelId;
        }
        try {
            channelId = SDKInfoSyncAPI.getChannelId(context);
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return channelId;
    }
    public String getCheckUrlDomain() {
        String checkurlDomain = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return checkurlDomain;
        }
        try {
            // Same first-element rule as getActivityDomain; the value is logged only when an entry
            // exists.
            String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "activitySdk", "checkurlDomain");
            if(null != domains && domains.length > 0) {
                checkurlDomain = domains[0];
                Logger.d("checkurlDomain=" + checkurlDomain);
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return checkurlDomain;
    }
    public String getGmapiDomain() {
        String gmapiDomain = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return gmapiDomain;
        }
        try {
            // Reads the "gmapiDomain" key of "activitySdk"; a failure keeps "" and logs only the
            // exception message.
            String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "activitySdk", "gmapiDomain");
            if(null != domains && domains.length > 0) {
                gmapiDomain = domains[0];
                Logger.d("gmapiDomain=" + gmapiDomain);
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return gmapiDomain;
    }
    public String getGmeDomain() {
        String gmeDomain = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return gmeDomain;
        }
        try {
            String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "activitySdk", "gmeDomain");
            if(null != domains && domains.length > 0) {
                gmeDomain = domains[0];
                Logger.d("gmeDomain=" + gmeDomain);
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return gmeDomain;
    }
    public String getIcsDomain() {
        String icsDomain = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return icsDomain;
        }
        try {
            String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "activitySdk", "icsDomain");
            if(null != domains && domains.length > 0) {
                icsDomain = domains[0];
                Logger.d("icsDomain=" + icsDomain);
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return icsDomain;
    }
    public String getZoneDomain() {
        String zoneDomain = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return zoneDomain;
        }
        try {
            // The empty default survives a null context, a missing array or an exception, so
            // callers building URLs from it must check for "".
            String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "activitySdk", "zoneDomain");
            if(null != domains && domains.length > 0) {
                zoneDomain = domains[0];
                Logger.d("zoneDomain=" + zoneDomain);
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return zoneDomain;
    }

    public int getSubChannelId() {
        // Same fallback as getChannelId: 0 for a null context or a thrown call.
        int subChannelId = 0;
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return subChannelId;
        }
        try {
            subChannelId = SDKInfoSyncAPI.getSubChannelId(context);
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return subChannelId;
    }
    public String getWosDomain() {
        String wosDomain = "";
        Context context = SdkEnvironment.getInstance().getAppContext();
        if(null == context || isBlocked()) {
            return wosDomain;
        }
        try {
            // Same first-element rule as the other domain getters, read from the "wosDomain" key.
            String[] domains = SDKInfoSyncAPI.ConfigFile.getSDKParamArray(context, "activitySdk", "wosDomain");
            if(null != domains && domains.length > 0) {
                wosDomain = domains[0];
                Logger.d("wosDomain=" + wosDomain);
            }
        } catch (Exception e) {
            Logger.e("exception=" + e.getMessage());
        }
        return wosDomain;
    }

}
