/*
 * Holds the app id, app key and cloud config gathered through Builder; the private constructor
 * means instances come only from Builder.build. Values never set on the builder stay 0 or null,
 * and the class exposes only getters.
 */
package com.brimemex.cloudgame.client_core;

import com.brimemex.cloudgame.client_core.cloudconfig.CloudConfig;
import com.brimemex.cloudgame.common.Keep;

import java.io.Serializable;

@Keep
public class ClientConfig implements Serializable {

    private final int oneAppId;
    private final String oneAppKey;
    private CloudConfig cloudConfig;

    private ClientConfig(Builder builder) {
        oneAppId = builder.oneAppId;
        oneAppKey = builder.oneAppKey;
        cloudConfig = builder.cloudConfig;
    }

    public CloudConfig getCloudConfig() {
        return cloudConfig;
    }

    public int getOneAppId() {
        return oneAppId;
    }

    public String getOneAppKey() {
        return oneAppKey;
    }

    @Keep
    public static final class Builder {

        private int oneAppId;
        private String oneAppKey;
        private CloudConfig cloudConfig;

        /**
         * Sets id and key together; calling it again overwrites both.
         */
        public Builder setOneAppInfo(int oneAppId, String oneAppKey) {
            this.oneAppId = oneAppId;
            this.oneAppKey = oneAppKey;
            return this;
        }

        public Builder setCloudConfig(CloudConfig cloudConfig) {
            this.cloudConfig = cloudConfig;
            return this;
        }

        /**
         * May be called repeatedly; each call makes a new config from the builder's values at that
         * moment.
         */
        public ClientConfig build() {
            return new ClientConfig(this);
        }
    }
}
