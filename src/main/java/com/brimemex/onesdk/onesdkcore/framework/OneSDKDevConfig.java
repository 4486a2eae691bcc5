/*
 * Immutable holder for a channel's development-time network mode and locale mode. It can be built
 * only through its Builder. The Builder takes the network mode in its constructor. The locale mode
 * is optional and stays null unless localeMode is called before build.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.brimemex.onesdk.onesdkcore.IProguard;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;

/**
 * OneSDK渠道开发期配置
 */
public final class OneSDKDevConfig implements IProguard {

    private DownloadParams.NetMode mNetMode;

    private OneSDKLocalConfig.LocaleMode mLocaleMode;

    /**
     * 建造者
     */
    public static class Builder implements IProguard {

        private DownloadParams.NetMode mNetMode;

        private OneSDKLocalConfig.LocaleMode mLocaleMode;

        public Builder(DownloadParams.NetMode netMode) {
            mNetMode = netMode;
        }

        /**
         * Returns the builder so calls chain, as in new
         * Builder(netMode).localeMode(localeMode).build().
         */
        public Builder localeMode(OneSDKLocalConfig.LocaleMode localeMode) {
            mLocaleMode = localeMode;
            return this;
        }

        public OneSDKDevConfig build() {
            return new OneSDKDevConfig(this);
        }

    }

    /**
     * Private so that instances come only from Builder.build. Both values are copied once, so
     * changing the builder afterwards does not affect a config already built.
     */
    private OneSDKDevConfig(Builder builder) {
        mNetMode = builder.mNetMode;
        mLocaleMode = builder.mLocaleMode;
    }

    /**
     * 获取语言模式
     *
     * @return 语言模式
     */
    public OneSDKLocalConfig.LocaleMode getLocaleMode() {
        return mLocaleMode;
    }

    /**
     * 获取OneSDK的分配网络环境标识
     *
     * @return OneSDK的分配网络环境标识
     */
    public DownloadParams.NetMode getNetMode() {
        return mNetMode;
    }

    @Override
    public String toString() {
        return "OneSDKDevConfig{" +
                "mNetMode=" + mNetMode +
                ", mLocaleMode=" + mLocaleMode +
                '}';
    }
}
