/*
 * Immutable per-interface settings kept in ApiConfigManager and read by
 * RequestCustomizingInterceptor for each request. A Builder with no setters called yields no base
 * URL override, no IPv4 preference, no extra interceptors and all timeouts 0.
 */
package com.belnofen.networksdk.config;

import java.util.Collections;
import java.util.List;

import okhttp3.Interceptor;

/** What the annotations of one service interface ask for. */
public class ApiConfigInfo {

    private final String baseUrl;
    private final boolean preferIpv4;
    private final List<Class<? extends Interceptor>> bizInterceptors;
    private final TimeoutConfig timeout;

    private ApiConfigInfo(Builder builder) {
        this.baseUrl = builder.baseUrl;
        this.preferIpv4 = builder.preferIpv4;
        // The list is stored by reference, so changing it after build changes this config.
        this.bizInterceptors = builder.bizInterceptors;
        this.timeout = builder.timeout;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    public boolean isPreferIpv4() {
        return preferIpv4;
    }

    public List<Class<? extends Interceptor>> getBizInterceptors() {
        return bizInterceptors;
    }

    public TimeoutConfig getTimeout() {
        return timeout;
    }

    public static class Builder {
        /**
         * An unset base URL leaves request URLs unchanged, since RequestCustomizingInterceptor
         * skips empty base URLs.
         */
        private String baseUrl = "";
        private boolean preferIpv4;
        /**
         * Empty rather than null, so readers can iterate without a null check.
         */
        private List<Class<? extends Interceptor>> bizInterceptors = Collections.emptyList();
        /**
         * All zeros: RequestCustomizingInterceptor applies only timeouts above 0, so this default
         * keeps the client's own timeouts.
         */
        private TimeoutConfig timeout = new TimeoutConfig(0, 0, new int[]{0, 0, 0});

        public Builder setBaseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        public Builder isPreferIpv4(boolean preferIpv4) {
            this.preferIpv4 = preferIpv4;
            return this;
        }

        public Builder setBizInterceptors(List<Class<? extends Interceptor>> bizInterceptors) {
            this.bizInterceptors = bizInterceptors;
            return this;
        }

        public Builder setTimeout(TimeoutConfig timeout) {
            this.timeout = timeout;
            return this;
        }

        public ApiConfigInfo build() {
            return new ApiConfigInfo(this);
        }
    }
}
