/*
 * Holds one call a page's script makes into the SDK, as Gson maps it from JSON by the key names in
 * @SerializedName; setters let code build or change one. The callbackId is what an answer needs,
 * since JsCallResponse.create takes a callback id to address the page's callback.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.Map;

/**
 * A call from a page's JavaScript to the SDK.
 */
public class JsCallRequest implements Serializable {
    @Expose
    @SerializedName("callbackId")
    private String callbackId;
    @Expose
    @SerializedName("method")
    private String method;
    /**
     * Maps each parameter name to its value as a string; it is null, not empty, when the JSON has
     * no params key.
     */
    @Expose
    @SerializedName("params")
    private Map<String, String> params;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("url")
    private String url;

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
