package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Security configuration of the app: the steps an account authentication runs through.
 */
public class SdkCallback implements Serializable {

    /** One authentication step; type says how (phone code, voice code, face ...). */
    public static class AuthItem implements Serializable {
        @Expose
        @SerializedName("type")
        public int type;
        @Expose
        @SerializedName("key")
        public String key;
    }

    /** The steps: the queue to run and the configured ones. */
    public static class AuthData implements Serializable {
        @Expose
        @SerializedName("queueItems")
        public List<AuthItem> queueItems;
        @Expose
        @SerializedName("configs")
        public List<AuthItem> configs;
    }

    @Expose
    @SerializedName("authData")
    public AuthData authData;
}
