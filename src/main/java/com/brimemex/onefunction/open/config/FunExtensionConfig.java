package com.brimemex.onefunction.open.config;

/**
 * Settings of the extension modules (terms, redeem, QR scan, anti-cheat); none are set yet, the
 * modules take their values from FunctionConfig.
 */
public class FunExtensionConfig {

    private FunExtensionConfig(Builder builder) {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private Builder() {
        }

        public FunExtensionConfig build() {
            return new FunExtensionConfig(this);
        }
    }
}
