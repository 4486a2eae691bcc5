// Stand-in for the in-house OneGuard client-guard SDK (com.wellevia.onegameguard): its init
// settings, built with the setters the code calls.
package com.wellevia.onegameguard;

public class InitConfig {
    private final int appId;
    private final String appKey;
    private final String domain;
    private final SDKTYPE sdkType;

    private InitConfig(Builder builder) {
        appId = builder.appId;
        appKey = builder.appKey;
        domain = builder.domain;
        sdkType = builder.sdkType;
    }

    public static class Builder {
        private int appId;
        private String appKey;
        private String domain;
        private SDKTYPE sdkType = SDKTYPE.MAIN_LAND;

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setSDKType(SDKTYPE sdkType) {
            this.sdkType = sdkType;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
