/*
 * Immutable settings made through the nested Builder; the private constructor copies the builder's
 * values, so later builder changes do not reach a built config.
 */
package com.belnofen.networksdk;

/** Settings for {@link ApiServiceManager#init}. */
public class InitConfig {

    private final boolean debugMode;
    private final boolean enableCache;

    private InitConfig(Builder builder) {
        this.debugMode = builder.debugMode;
        this.enableCache = builder.enableCache;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isEnableCache() {
        return enableCache;
    }

    public static class Builder {
        /**
         * Both builder flags stay false unless a setter changes them.
         */
        private boolean debugMode;
        private boolean enableCache;

        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
