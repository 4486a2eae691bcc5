package com.wellevia.activity;

import java.util.HashMap;

/**
 * Settings of the activity SDK and of the web dialogs it shows, built once by the app and handed
 * to ActivitySDK.init. Position and size are in dp; 0 width/height means full screen.
 */
public class ActivityConfig {
    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;
    public int mBgImage;
    public int mBgColor;
    public String mBgColorHex;
    public String mUrl;
    public boolean mDebug;
    public boolean mIsSupportZoom;
    public boolean mIsSupportDomStorage = true;
    public String[] mWebSecurityDomains;
    /** appId -> appKey used to sign page uploads. */
    public HashMap<String, String> mSignatureInfo = new HashMap<>();
    public HashMap<String, String> mHeaderInfo = new HashMap<>();
    public String mChannelId;
    public String mMediaId;
    public String mAppId;
    public String mAppKey;
    public ActivitySDK.OnJsActionListener mOnJsActionListener;
    public ActivitySDK.OnWebCloseListener mOnWebCloseListener;
    public ActivitySDK.OnWebCloseListener mOnSurveyCloseListener;
    public ActivitySDK.OnWebCompleteListener mOnWebCompleteListener;
    public boolean useByEngine;
    public boolean canTouchOutside;
    public boolean serviceEnable;
    public boolean offlineEnable;
    public int barStyle;
    public boolean isSurvey;
    public boolean cutOutAdapt;
    public String momentDomain;
    public String cosDomain;
    public boolean momentEnable;
    public int sdkType;
    public int uploadImageSize;
    public int uploadVideoSize;
    public int uploadFileSize;

    /** A copy for one dialog, so per-page settings do not change the SDK's config. */
    public ActivityConfig copy() {
        ActivityConfig c = new ActivityConfig();
        c.mX = mX; c.mY = mY; c.mWidth = mWidth; c.mHeight = mHeight;
        c.mBgImage = mBgImage; c.mBgColor = mBgColor; c.mBgColorHex = mBgColorHex; c.mUrl = mUrl;
        c.mDebug = mDebug; c.mIsSupportZoom = mIsSupportZoom; c.mIsSupportDomStorage = mIsSupportDomStorage;
        c.mWebSecurityDomains = mWebSecurityDomains; c.mSignatureInfo = mSignatureInfo; c.mHeaderInfo = mHeaderInfo;
        c.mChannelId = mChannelId; c.mMediaId = mMediaId; c.mAppId = mAppId; c.mAppKey = mAppKey;
        c.mOnJsActionListener = mOnJsActionListener; c.mOnWebCloseListener = mOnWebCloseListener;
        c.mOnSurveyCloseListener = mOnSurveyCloseListener; c.mOnWebCompleteListener = mOnWebCompleteListener;
        c.useByEngine = useByEngine; c.canTouchOutside = canTouchOutside; c.serviceEnable = serviceEnable;
        c.offlineEnable = offlineEnable; c.barStyle = barStyle; c.isSurvey = isSurvey; c.cutOutAdapt = cutOutAdapt;
        c.momentDomain = momentDomain; c.cosDomain = cosDomain; c.momentEnable = momentEnable; c.sdkType = sdkType;
        c.uploadImageSize = uploadImageSize; c.uploadVideoSize = uploadVideoSize; c.uploadFileSize = uploadFileSize;
        return c;
    }

    public static class Builder {
        private final ActivityConfig config = new ActivityConfig();

        public Builder addSignInfo(String appId, String appKey) {
            config.mAppId = appId;
            config.mAppKey = appKey;
            config.mSignatureInfo.put(appId, appKey);
            return this;
        }

        public Builder addHeaderInfo(String key, String value) {
            config.mHeaderInfo.put(key, value);
            return this;
        }

        public Builder setSize(int width, int height) {
            config.mWidth = width;
            config.mHeight = height;
            return this;
        }

        public Builder setPosition(int x, int y) {
            config.mX = x;
            config.mY = y;
            return this;
        }

        public Builder setIsSurvey(boolean isSurvey) {
            config.isSurvey = isSurvey;
            return this;
        }

        public Builder setBackgroundColorHex(String hex) {
            config.mBgColorHex = hex;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            config.mBgColor = color;
            return this;
        }

        public Builder setBackgroundImage(int resId) {
            config.mBgImage = resId;
            return this;
        }

        public Builder setSupportZoom(boolean support) {
            config.mIsSupportZoom = support;
            return this;
        }

        public Builder setSupportDomStorage(boolean support) {
            config.mIsSupportDomStorage = support;
            return this;
        }

        public Builder setWebSecurityDomains(String[] domains) {
            config.mWebSecurityDomains = domains;
            return this;
        }

        public Builder setChannelId(String channelId) {
            config.mChannelId = channelId;
            return this;
        }

        public Builder setMediaId(String mediaId) {
            config.mMediaId = mediaId;
            return this;
        }

        public Builder setCanTouchOutside(boolean canTouchOutside) {
            config.canTouchOutside = canTouchOutside;
            return this;
        }

        public Builder setBarStyle(int barStyle) {
            config.barStyle = barStyle;
            return this;
        }

        public Builder setCutOutAdapt(boolean cutOutAdapt) {
            config.cutOutAdapt = cutOutAdapt;
            return this;
        }

        public Builder setMomentDomain(String momentDomain) {
            config.momentDomain = momentDomain;
            return this;
        }

        public Builder setCosDomain(String cosDomain) {
            config.cosDomain = cosDomain;
            return this;
        }

        public Builder setMomentEnable(boolean momentEnable) {
            config.momentEnable = momentEnable;
            return this;
        }

        public Builder setSdkType(int sdkType) {
            config.sdkType = sdkType;
            return this;
        }

        public Builder setServiceEnable(boolean serviceEnable) {
            config.serviceEnable = serviceEnable;
            return this;
        }

        public Builder setOfflineEnable(boolean offlineEnable) {
            config.offlineEnable = offlineEnable;
            return this;
        }

        public Builder setUseByEngine(boolean useByEngine) {
            config.useByEngine = useByEngine;
            return this;
        }

        public Builder setDebug(boolean debug) {
            config.mDebug = debug;
            return this;
        }

        public Builder setUploadImageSize(int size) {
            config.uploadImageSize = size;
            return this;
        }

        public Builder setUploadVideoSize(int size) {
            config.uploadVideoSize = size;
            return this;
        }

        public Builder setUploadFileSize(int size) {
            config.uploadFileSize = size;
            return this;
        }

        public Builder setOnJsActionListener(ActivitySDK.OnJsActionListener listener) {
            config.mOnJsActionListener = listener;
            return this;
        }

        public Builder setOnWebCloseListener(ActivitySDK.OnWebCloseListener listener) {
            config.mOnWebCloseListener = listener;
            return this;
        }

        public ActivityConfig build() {
            return config;
        }
    }
}
