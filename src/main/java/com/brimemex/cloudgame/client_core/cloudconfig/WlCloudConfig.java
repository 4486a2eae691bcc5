/*
 * Holds five string settings (tenant key, access secret, host URL, client secret and game id) that
 * are filled through the nested Builder. Callers chain the Builder setters in any order and call
 * build(), which copies each current builder field into the final fields of a new config. A field
 * never set stays null, and no value is checked anywhere. Because it implements CloudConfig,
 * instances are Serializable.
 */
package com.brimemex.cloudgame.client_core.cloudconfig;

import com.brimemex.cloudgame.common.Keep;

public class WlCloudConfig implements CloudConfig {
    private final String tenantKey;
    private final String accessSecret;
    private final String hostUrl;
    private final String clientSecret;
    private final String gameId;

    /**
     * The constructor is public, so it can also be called directly with a builder. A null builder
     * throws NullPointerException on the first field read.
     */
    public WlCloudConfig(Builder builder) {
        this.accessSecret = builder.accessSecret;
        this.tenantKey = builder.tenantKey;
        this.hostUrl = builder.hostUrl;
        this.clientSecret = builder.clientSecret;
        this.gameId = builder.gameId;
    }

    public String getAccessSecret() {
        return accessSecret;
    }

    public String getClientSecret() {
        return clientSecret;
    }

    public String getGameId() {
        return gameId;
    }

    public String getHostUrl() {
        return hostUrl;
    }

    public String getTenantKey() {
        return tenantKey;
    }

    // Builder 类用于构建 WlCloudConfig 对象
    @Keep
    public static class Builder {
        private String tenantKey;
        private String accessSecret;
        private String hostUrl;
        private String clientSecret;
        private String gameId;

        /**
         * Each setter returns this for chaining, and calling the same setter twice keeps only the
         * later value.
         */
        public Builder setTenantKey(String keyId) {
            this.tenantKey = keyId;
            return this;
        }

        public Builder setAccessSecret(String keySecret) {
            this.accessSecret = keySecret;
            return this;
        }

        public Builder setHostUrl(String url) {
            this.hostUrl = url;
            return this;
        }

        public Builder setClientSecret(String connectSecret) {
            this.clientSecret = connectSecret;
            return this;
        }

        public Builder setGameId(String gameId) {
            this.gameId = gameId;
            return this;
        }

        /**
         * Each call makes a new config from the builder's current values. The same builder can
         * therefore produce several configs, and later setter calls do not change one already
         * built.
         */
        public WlCloudConfig build() {
            return new WlCloudConfig(this);
        }
    }
}
