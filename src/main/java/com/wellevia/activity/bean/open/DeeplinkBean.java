/*
 * Holds a deeplink string and a url string, which build copies from Builder into public fields;
 * nothing is checked, so either one may be null.
 */
package com.wellevia.activity.bean.open;

public class DeeplinkBean {

    public String deeplink;
    public String url;

    public DeeplinkBean(Builder builder) {
        this.deeplink = builder.deeplink;
        this.url = builder.url;
    }

    public static class Builder{

        private String deeplink;

        private String url;

        public DeeplinkBean build() {
            return new DeeplinkBean(this);
        }

        public Builder setDeeplink(String deeplink) {
            this.deeplink = deeplink;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

    }

}
