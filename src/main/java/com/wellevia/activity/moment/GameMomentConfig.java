/*
 * Holds the moments service settings, built once through Builder and read-only afterwards.
 */
package com.wellevia.activity.moment;

/** The moments service of one app. */
public class GameMomentConfig {
    public final String appId;
    public final String appKey;
    public final String host;

    /**
     * Copies the builder's values, so later builder calls don't change a config already built.
     */
    private GameMomentConfig(Builder b) {
        appId = b.appId;
        appKey = b.appKey;
        host = b.host;
    }

    public static class Builder {
        private String appId;
        private String appKey;
        private String host;

        public Builder appId(String v) { appId = v; return this; }
        public Builder appKey(String v) { appKey = v; return this; }
        public Builder host(String v) { host = v; return this; }

        /**
         * Unset fields stay null; WPGameMoments treats a null or empty host as not initialised.
         */
        public GameMomentConfig build() {
            return new GameMomentConfig(this);
        }
    }
}
