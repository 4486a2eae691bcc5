/*
 * Holds the settings for one HTTP request: the URL, method code, parameter map, headers, tag,
 * timeouts, charset, content type and a shared user agent. The constructor fills in the URL,
 * method and parameters, builds the user-agent string once per process, runs a network check
 * through NetworkUtil and installs the query-string encoder as the default ParamEncoder.
 * encodeParams passes the parameter map through whichever encoder is set. To change its output,
 * call setParamEncoder before it.
 */
package com.evdavan.sdk.api;

import android.content.Context;

import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;

import java.net.Proxy;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class HttpConfig {
    private String url;
    private short method;
    private Map<String, String> params;
    private HashMap<String, String> headers;
    private String tag = "";
    private int readTimeout = 10000;
    private ParamEncoder paramEncoder;
    private int connectTimeout = 10000;
    private String charset = "UTF-8";
    private String contentType = "application/x-www-form-urlencoded;charset=UTF-8";
    /**
     * No setter exists and the constructor assigns null, so getProxy returns null.
     */
    private Proxy proxy;

    private String response;

    public String getResponse() {
        return response;
    }

    public void setConnectTimeout(int connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public void setParamEncoder(ParamEncoder paramEncoder) {
        this.paramEncoder = paramEncoder;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setHeaders(HashMap<String, String> headers) {
        this.headers = headers;
    }

    public HashMap<String, String> getHeaders() {
        return headers;
    }

    public void setReadTimeout(int readTimeout) {
        this.readTimeout = readTimeout;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUrl() {

        return url;
    }

    public short getMethod() {
        return method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public Proxy getProxy() {
        return proxy;
    }

    public String getTag() {
        return tag;
    }

    // Joins the non-empty entries as a URL-encoded query string
    private static final ParamEncoder queryEncoder = new ParamEncoder() {
        @Override
        public String encode(Map<String, String> properties) {
            // Null input gives null, while a map whose values are all empty gives an empty string.
            if (properties == null) {
                return null;
            }

            StringBuilder sb = new StringBuilder();
            for (String key: properties.keySet()) {
                String value = properties.get(key);
                // Entries with empty values are dropped, and only values are URL-encoded. For
                // example, {a:"x y", b:""} yields "a=x+y".
                if (!StringUtil.isEmpty(value)) {
                    sb.append(key).append("=").append(URLEncoder.encode(value)).append("&");
                }
            }
            // This removes the trailing "&" after the last pair. An empty builder is left
            // unchanged.
            if (sb.length() > 1) {
                sb.deleteCharAt(sb.length()-1);
            }

            return sb.toString();
        }
    };

    public String encodeParams() {
        return paramEncoder.encode(params);
    }

    /**
     * The user agent is static, so it is built by the first constructor call and reused by every
     * later HttpConfig.
     */
    private static volatile String userAgent = null;
    private static String userAgentFormat = "EvdavanSDK/%s (android os %s;mobile  manufacturer %s; model %s) ";

    public HttpConfig(Context context, String url, short method, Map<String, String> params) {
        this.url = url;
        this.method = method;
        this.params = params;
        if (userAgent == null) {
            // The result looks like "EvdavanSDK/4.327.4 (android os <release>;mobile  manufacturer
            // <maker>; model <model>) ", with the values read from android.os.Build.
            userAgent = String.format(userAgentFormat, "4.327.4", android.os.Build.VERSION.RELEASE,
                    android.os.Build.MANUFACTURER, android.os.Build.MODEL);
        }

        NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        networkUtil.checkNetwork();

        proxy = null;

        this.paramEncoder = queryEncoder;
    }



    public interface ParamEncoder {
        String encode(Map<String, String> properties);
    }
}
