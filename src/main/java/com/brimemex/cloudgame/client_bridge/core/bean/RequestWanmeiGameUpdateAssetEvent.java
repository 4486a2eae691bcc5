/*
 * Reads status, errorCode, errorMsg and url from JSON into strings, the same key set as
 * RequestWanmeiGameResReqEvent. Nothing in the class assigns the fields, so a key missing from the
 * input leaves that field null.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestWanmeiGameUpdateAssetEvent {
    @Expose
    @SerializedName("errorCode")
    private String mErrorCode;
    @Expose
    @SerializedName("errorMsg")
    private String mErrorMsg;
    @Expose
    @SerializedName("status")
    private String mStatus;
    @Expose
    @SerializedName("url")
    private String mUrl;

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getStatus() {
        return mStatus;
    }

    public String getUrl() {
        return mUrl;
    }
}
