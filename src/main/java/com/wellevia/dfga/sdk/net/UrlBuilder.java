/*
 * Builds a URL by collecting query parameters in a map and appending them after a "?" when toUrl
 * is called, with each value URL-encoded. Each addParam call returns the builder, so calls can be
 * chained.
 */
package com.wellevia.dfga.sdk.net;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Set;

public class UrlBuilder {
    private StringBuilder url;
    /**
     * Created on the first addParam call. A repeated key keeps only its last value, and HashMap
     * iteration order sets the order of the pairs in the query.
     */
    private HashMap<String, String> params;

    public UrlBuilder(String url) {
        this.url = new StringBuilder(url);
    }

    public UrlBuilder addParam(String key, String value) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
        return this;
    }

    public String toUrl() {
        StringBuilder builder;
        if (params != null && params.size() > 0) {
            url.append("?");
            Set<String> keys = params.keySet();
            for (String key : keys) {
                url.append(key).append("=").append(URLEncoder.encode(params.get(key))).append("&");
            }
            // Removes the trailing "&" the loop leaves behind, e.g. "?a=1&b=2&" becomes
            // "?a=1&b=2".
            builder = url.deleteCharAt(url.length() - 1);
        } else {
            builder = this.url;
        }
        return builder.toString();
    }

    public HashMap<String, String> getParams() {
        return new HashMap<>(params);
    }
}
