/*
 * Holds the settings for a player session, built through a Builder whose setters store values and
 * return the builder for chaining. build copies each builder field and the extra parameters into a
 * new config. Changes made to the builder afterwards therefore do not reach configs already built.
 */
package com.brimemex.cloudgame.client_player;

import com.brimemex.cloudgame.common.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class PlayerConfig {
    private final String accessSecret;
    private final String clientSecret;
    private final String gameId;
    private final String hostUrl;
    private final String tenantKey;
    /**
     * Filled once in the constructor with putAll, which makes a shallow copy of the builder's map
     * at build time.
     */
    private final Map<String, Object> extraParams = new HashMap<>();

    private PlayerConfig(Builder builder) {
        tenantKey = builder.tenantKey2;
        accessSecret = builder.accessSecret2;
        hostUrl = builder.hostUrl2;
        gameId = builder.gameId2;
        clientSecret = builder.clientSecret2;
        extraParams.putAll(builder.extraParams);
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

    public static final class Builder {
        /**
         * Public and mutable, so they can be set directly as well as through the setters. Any
         * field left unset reaches the config as null.
         */
        public String accessSecret2;
        public String clientSecret2;
        public String gameId2;
        public String hostUrl2;
        public String tenantKey2;
        public final Map<String, Object> extraParams = new HashMap<>();

        public PlayerConfig build() {
            // Each call yields a separate config with its own snapshot, so one builder can produce
            // several configs.
            return new PlayerConfig(this);
        }

        public Builder putExtraParam(String key, Object value) {
            // A repeated key replaces the earlier value, as HashMap.put does.
            extraParams.put(key, value);
            return this;
        }

        public Builder setAccessSecret(String val) {
            accessSecret2 = val;
            return this;
        }

        public Builder setClientSecret(String val) {
            clientSecret2 = val;
            return this;
        }

        public Builder setGameId(String val) {
            gameId2 = val;
            return this;
        }

        public Builder setHostUrl(String val) {
            hostUrl2 = val;
            return this;
        }

        public Builder setTenantKey(String val) {
            tenantKey2 = val;
            return this;
        }
    }
}
