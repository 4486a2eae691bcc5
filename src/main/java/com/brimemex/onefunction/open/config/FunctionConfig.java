/*
 * Collects app credentials, version, channel and two sub-configurations into one object. A
 * FunctionConfig is obtained by calling newBuilder(), chaining setters, then calling build(),
 * which copies every builder field into a new instance. Later builder changes do not reach an
 * instance that was already built. Unlike the other fields, appId and appKey also have instance
 * setters, so they can still change after construction.
 */
package com.brimemex.onefunction.open.config;

public class FunctionConfig {

    /**
     * Object fields are copied by reference, so the fatigue and extension configs are shared with
     * the builder, not cloned.
     */
    private FunctionConfig(Builder builder) {
        this.appId = builder.appId;
        this.appKey = builder.appKey;
        this.appVersion = builder.appVersion;
        this.channelId = builder.channelId;

        this.fatigueConfig = builder.fatigueConfig;

        this.extensionConfig = builder.extensionConfig;
    }


    private int appId;
    private  String appKey;

    private String appVersion;
    private int channelId;

    /**
     * Stays null unless setFatigueConfig was called, and the getter then returns null, so callers
     * must check it.
     */
    private FunFatigueConfig fatigueConfig;

    private FunExtensionConfig extensionConfig;


    public static Builder newBuilder() {
        return new Builder();
    }

    public int getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public int getChannelId() {
        return channelId;
    }

    public FunExtensionConfig getExtensionConfig() {
        return extensionConfig;
    }

    public FunFatigueConfig getFatigueConfig() {
        return fatigueConfig;
    }


    /**
     * Mutates the built instance in place, so every holder of this reference sees the new value.
     */
    public void setAppId(int appId) {
        this.appId = appId;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }




    public static final class Builder {
        /**
         * Unset ints stay 0 and unset strings stay null, because build performs no validation.
         */
        private int appId;
        private String appKey;
        private String appVersion;
        private int channelId;

        private FunFatigueConfig fatigueConfig;
        private FunExtensionConfig extensionConfig;


        private Builder() {
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public Builder setChannelId(int channelId) {
            this.channelId = channelId;
            return this;
        }


        public Builder setFatigueConfig(FunFatigueConfig fatigueConfig) {
            this.fatigueConfig = fatigueConfig;
            return this;
        }

        public Builder setExtensionConfig(FunExtensionConfig extensionConfig) {
            this.extensionConfig = extensionConfig;
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }


}
