package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Answer to a page's JavaScript call: the page's callback id and the data for it.
 */
public class JsCallResponse implements Serializable {
    public String callbackId;
    public String data;

    public static JsCallResponse create(String callbackId, String data) {
        JsCallResponse response = new JsCallResponse();
        response.callbackId = callbackId;
        response.data = data;
        return response;
    }

    /** Body of an answer in the service's envelope form, written as JSON for the page. */
    public static class Builder<T> implements Serializable {
        @Expose
        @SerializedName("code")
        private int code;
        @Expose
        @SerializedName("message")
        private String message;
        @Expose
        @SerializedName("data")
        private T data;

        public Builder<T> setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder<T> setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder<T> setData(T data) {
            this.data = data;
            return this;
        }
    }
}
