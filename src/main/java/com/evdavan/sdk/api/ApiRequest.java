/*
 * Collects a success provider, an error callback and a tag string through chained setters, then
 * builds an ApiRequest that carries them. The provider becomes the first callback and the error
 * callback the second, which is how ApiRequestTask reads them back.
 */
package com.evdavan.sdk.api;

public class ApiRequest extends RequestConfig {

    public static class Builder<T> {
        private LoginHelper.ResultProvider successListener;
        private LoginHelper.ResultCallback errorListener;
        private String url;

        public Builder setSuccessListener(LoginHelper.ResultProvider successListener) {
            this.successListener = successListener;
            return this;
        }

        public Builder setErrorListener(LoginHelper.ResultCallback errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        /** The loading dialog's text; it is the request's tag, as setUrl's value is. */
        public Builder setLoadingTip(String loadingTip) {
            // This writes the same field as setUrl, so whichever of the two is called last sets
            // the tag.
            this.url = loadingTip;
            return this;
        }


        /**
         * Fields never set stay null, so the built request may hold a null tag or null callbacks.
         */
        public ApiRequest build() {
            ApiRequest config = new ApiRequest();
            config.setTag(url);
            config.setFirstCallback(successListener);
            config.setSecondCallback(errorListener);
            return config;
        }
    }
}
