/*
 * Holds an immutable set of crash-reporting settings that the nested Builder fills and build()
 * copies in, except the group ID, which comes from CommonUtils.getGroupId() each time a strategy
 * is constructed. newBuilder and the copying Builder constructors start from an existing strategy
 * so a caller changes only some values.
 */
package com.wellevia.android.library.crashsdk.open;

import com.wellevia.android.common.utils.CommonUtils;

public final class UserStrategy {

    private final String mAppID;
    private final String mAppKEY;
    private final long mCrashAppID;
    private final String mGroupID;
    private final String mPluginVersion;
    private final int mEngineType;
    private final int mRunMode;
    private final String mDomain;

    public String getAppID() {
        return mAppID;
    }

    public String getAppKEY() {
        return mAppKEY;
    }

    public long getCrashAppID() {
        return mCrashAppID;
    }

    public String getDomain() {
        return mDomain;
    }

    public String getGroupID() {
        return mGroupID;
    }

    public int getEngineType() {
        return mEngineType;
    }

    public String getPluginVersion() {
        return mPluginVersion;
    }

    public int getRunMode() {
        return mRunMode;
    }

    private UserStrategy(Builder builder) {
        mAppID = builder.mAppID;
        mCrashAppID = builder.mCrashAppID;
        mAppKEY = builder.mAppKey;
        // The group ID is not copied through any Builder, so a strategy rebuilt from another one
        // gets whatever CommonUtils returns at that moment.
        mGroupID = CommonUtils.getGroupId();
        mPluginVersion = builder.mPluginVersion;
        mEngineType = builder.mEngineType;
        mRunMode = builder.mRunMode;
        mDomain = builder.mDomain;
    }

    /**
     * The new Builder keeps this strategy's crash app ID, plugin version, engine type, run mode
     * and domain, and takes the given app ID and key in place of the current ones.
     */
    public Builder newBuilder(String appID, String appKey) {
        return new Builder(this, appID, appKey);
    }

    public static class Builder {
        private String mAppID;
        private String mAppKey;
        private long mCrashAppID;
        private String mPluginVersion;
        private int mEngineType;
        private String mDomain;
        private int mRunMode;

        /**
         * These are instance fields rather than static ones, so they are read through a Builder
         * object.
         */
        public final int ENGINE_TYPE_UE = 0;
        public final int ENGINE_TYPE_UNITY = 1;
        public final int ENGINE_TYPE_OTHER = 16;

        /**
         * A fresh Builder defaults the engine type to ENGINE_TYPE_OTHER (16). Every other field
         * stays null or 0 until it is set.
         */
        public Builder() {
            mEngineType = ENGINE_TYPE_OTHER;
        }

        /**
         * Copies every setting, including app ID and key, so build() with no changes gives a copy
         * that differs only by a freshly read group ID.
         */
        public Builder(UserStrategy strategy) {
            mAppID = strategy.mAppID;
            mCrashAppID = strategy.mCrashAppID;
            mAppKey = strategy.mAppKEY;
            mPluginVersion = strategy.mPluginVersion;
            mEngineType = strategy.mEngineType;
            mRunMode = strategy.mRunMode;
            mDomain = strategy.mDomain;
        }

        public Builder(UserStrategy strategy, String appID, String appKey) {
            mAppID = appID;
            mAppKey = appKey;
            mCrashAppID = strategy.mCrashAppID;
            mPluginVersion = strategy.mPluginVersion;
            mEngineType = strategy.mEngineType;
            mRunMode = strategy.mRunMode;
            mDomain = strategy.mDomain;
        }

        public Builder appid(String appid) {
            mAppID = appid;
            return this;
        }

        public Builder crashAppId(long appid) {
            mCrashAppID = appid;
            return this;
        }

        public Builder appkey(String appkey) {
            mAppKey = appkey;
            return this;
        }

        public Builder pluginVersion(String versionName) {
            mPluginVersion = versionName;
            return this;
        }

        public Builder engineType(int type) {
            mEngineType = type;
            return this;
        }

        public Builder domain(String domain) {
            mDomain = domain;
            return this;
        }

        public Builder runMode(int runMode) {
            mRunMode = runMode;
            return this;
        }

        public UserStrategy build() {
            return new UserStrategy(this);
        }
    }
}
