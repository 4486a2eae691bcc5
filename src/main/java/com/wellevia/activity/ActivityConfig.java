/*
 * Holds every setting the activity SDK and its page dialogs read, as plain public fields filled
 * through Builder. ActivitySDK.init keeps the built instance. Each showPage works on a copy() of
 * it, with per-page values set on that copy. The Parcelable pair writes and reads the non-listener
 * fields in one fixed sequence, so a page's state can be saved and rebuilt. The four listener
 * fields are never written to the Parcel, so they come back null after a restore.
 */
package com.wellevia.activity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

/**
 * Settings of the activity SDK and of the web dialogs it shows, built once by the app and handed
 * to ActivitySDK.init. Position and size are in dp; 0 width/height means full screen.
 */
public class ActivityConfig implements Parcelable {
    /**
     * Dialog position and size, applied by showPage only when a web view config gives both width
     * and height above zero.
     */
    public int mX;
    public int mY;
    public int mWidth;
    public int mHeight;
    /**
     * Drawable resource id, as taken by Builder.setBackgroundImage.
     */
    public int mBgImage;
    public int mBgColor;
    /**
     * showPage replaces this per page only when the web view config has a non-empty hex string;
     * otherwise the app's value stays.
     */
    public String mBgColorHex;
    /**
     * Left empty in the SDK's own config; showPage sets it on each per-page copy.
     */
    public String mUrl;
    public boolean mDebug;
    public boolean mIsSupportZoom;
    /**
     * Defaults to true for configs built with new or Builder; a Parcel-restored config takes
     * whatever was written.
     */
    public boolean mIsSupportDomStorage = true;
    public String[] mWebSecurityDomains;
    /** appId -> appKey used to sign page uploads. */
    public HashMap<String, String> mSignatureInfo = new HashMap<>();
    public HashMap<String, String> mHeaderInfo = new HashMap<>();
    public String mChannelId;
    public String mMediaId;
    /**
     * addSignInfo overwrites these with each call, so after several calls they hold the last pair
     * while mSignatureInfo holds all of them.
     */
    public String mAppId;
    public String mAppKey;
    /**
     * Listeners are not written to a Parcel and are shared, not wrapped, by copy(); showPage may
     * replace the JS action listener on a per-page copy.
     */
    public ActivitySDK.OnJsActionListener mOnJsActionListener;
    public ActivitySDK.OnWebCloseListener mOnWebCloseListener;
    /**
     * Set by showPage only for survey pages, from the close listener passed to showSurveyUrl or
     * showSurveyConfig.
     */
    public ActivitySDK.OnWebCloseListener mOnSurveyCloseListener;
    public ActivitySDK.OnWebCompleteListener mOnWebCompleteListener;
    public boolean useByEngine;
    public boolean canTouchOutside;
    public boolean serviceEnable;
    public boolean offlineEnable;
    /**
     * barStyle, canTouchOutside and serviceEnable are overwritten on the per-page copy whenever a
     * web view config is given, even with its default values.
     */
    public int barStyle;
    public boolean isSurvey;
    public boolean cutOutAdapt;
    public String momentDomain;
    public String cosDomain;
    public boolean momentEnable;
    public int sdkType;
    /**
     * Passed unchanged to CosAPI.init; their unit is not set here.
     */
    public int uploadImageSize;
    public int uploadVideoSize;
    public int uploadFileSize;

    public ActivityConfig() {
    }

    /** The settings saved with a page's state; listeners are not saved. */
    protected ActivityConfig(Parcel in) {
        // Reads must follow writeToParcel field for field; a change in either method without the
        // other shifts every later value. Booleans travel as ints, 1 meaning true.
        mX = in.readInt(); mY = in.readInt(); mWidth = in.readInt(); mHeight = in.readInt();
        mBgImage = in.readInt(); mBgColor = in.readInt(); mBgColorHex = in.readString(); mUrl = in.readString();
        mDebug = in.readInt() == 1; mIsSupportZoom = in.readInt() == 1; mIsSupportDomStorage = in.readInt() == 1;
        // createStringArray gives back null when a null array was written, so mWebSecurityDomains
        // can stay null.
        mWebSecurityDomains = in.createStringArray();
        // writeMap turns a null map into a count of 0, so after a restore both maps are non-null,
        // possibly empty.
        mSignatureInfo = readMap(in);
        mHeaderInfo = readMap(in);
        mChannelId = in.readString(); mMediaId = in.readString(); mAppId = in.readString(); mAppKey = in.readString();
        useByEngine = in.readInt() == 1; canTouchOutside = in.readInt() == 1; serviceEnable = in.readInt() == 1;
        offlineEnable = in.readInt() == 1; barStyle = in.readInt(); isSurvey = in.readInt() == 1; cutOutAdapt = in.readInt() == 1;
        momentDomain = in.readString(); cosDomain = in.readString(); momentEnable = in.readInt() == 1; sdkType = in.readInt();
        uploadImageSize = in.readInt(); uploadVideoSize = in.readInt(); uploadFileSize = in.readInt();
    }

    /**
     * Reads the count written by writeMap, then that many key/value string pairs; a count of 2
     * reads four strings.
     */
    private static HashMap<String, String> readMap(Parcel in) {
        HashMap<String, String> map = new HashMap<>();
        int n = in.readInt();
        for (int i = 0; i < n; i++) map.put(in.readString(), in.readString());
        return map;
    }

    private static void writeMap(Parcel dest, HashMap<String, String> map) {
        // Writes the entry count first, then key and value for each entry, which is the layout
        // readMap expects.
        dest.writeInt(map == null ? 0 : map.size());
        if (map != null) {
            for (java.util.Map.Entry<String, String> e : map.entrySet()) {
                dest.writeString(e.getKey());
                dest.writeString(e.getValue());
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field sequence here must stay identical to the Parcel constructor's reads.
        dest.writeInt(mX); dest.writeInt(mY); dest.writeInt(mWidth); dest.writeInt(mHeight);
        dest.writeInt(mBgImage); dest.writeInt(mBgColor); dest.writeString(mBgColorHex); dest.writeString(mUrl);
        dest.writeInt(mDebug ? 1 : 0); dest.writeInt(mIsSupportZoom ? 1 : 0); dest.writeInt(mIsSupportDomStorage ? 1 : 0);
        dest.writeStringArray(mWebSecurityDomains);
        writeMap(dest, mSignatureInfo);
        writeMap(dest, mHeaderInfo);
        dest.writeString(mChannelId); dest.writeString(mMediaId); dest.writeString(mAppId); dest.writeString(mAppKey);
        dest.writeInt(useByEngine ? 1 : 0); dest.writeInt(canTouchOutside ? 1 : 0); dest.writeInt(serviceEnable ? 1 : 0);
        dest.writeInt(offlineEnable ? 1 : 0); dest.writeInt(barStyle); dest.writeInt(isSurvey ? 1 : 0); dest.writeInt(cutOutAdapt ? 1 : 0);
        dest.writeString(momentDomain); dest.writeString(cosDomain); dest.writeInt(momentEnable ? 1 : 0); dest.writeInt(sdkType);
        dest.writeInt(uploadImageSize); dest.writeInt(uploadVideoSize); dest.writeInt(uploadFileSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Required by Parcelable so the platform can rebuild instances through the Parcel constructor.
     */
    public static final Creator<ActivityConfig> CREATOR = new Creator<ActivityConfig>() {
        @Override
        public ActivityConfig createFromParcel(Parcel in) {
            return new ActivityConfig(in);
        }

        @Override
        public ActivityConfig[] newArray(int size) {
            return new ActivityConfig[size];
        }
    };

    /** A copy for one dialog, so per-page settings do not change the SDK's config. */
    public ActivityConfig copy() {
        // Primitives and Strings are copied by value; the domains array, both maps and all
        // listeners are the same objects as in this config.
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
        /**
         * Every setter writes into this one instance and build returns it, so setters called after
         * build still change the returned config.
         */
        private final ActivityConfig config = new ActivityConfig();

        /**
         * Adds the pair to the signature map and also makes it the config's app id and key, which
         * init hands to the environment, CosAPI and MomentAPI.
         */
        public Builder addSignInfo(String appId, String appKey) {
            config.mAppId = appId;
            config.mAppKey = appKey;
            config.mSignatureInfo.put(appId, appKey);
            return this;
        }

        /**
         * A repeated key replaces the earlier value.
         */
        public Builder addHeaderInfo(String key, String value) {
            config.mHeaderInfo.put(key, value);
            return this;
        }

        /**
         * Values are in dp; 0 for width or height means full screen, per the class contract.
         */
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

        /**
         * Returns the builder's own config, not a copy.
         */
        public ActivityConfig build() {
            return config;
        }
    }
}
