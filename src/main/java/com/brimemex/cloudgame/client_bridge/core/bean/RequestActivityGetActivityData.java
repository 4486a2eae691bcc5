/*
 * Describes a data fetch: a URL, string parameters, and two flags.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestActivityGetActivityData {

    @Expose
    @SerializedName("params")
    private Map<String,String> params;
    @Expose
    @SerializedName("url")
    private String url;
    @Expose
    @SerializedName("encrypt")
    private boolean encrypt;
    @Expose
    @SerializedName("isGet")
    private boolean isGet;

    public Map<String, String> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEncrypt() {
        return encrypt;
    }

    public boolean isGet() {
        return isGet;
    }
}
