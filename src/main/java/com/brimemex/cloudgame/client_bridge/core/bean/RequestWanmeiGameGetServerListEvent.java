/*
 * Server-list fetch outcome: a status string, an error code, an error message and a URL, each read
 * through Gson.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestWanmeiGameGetServerListEvent {

    /**
     * Status and error code are strings, so numeric JSON values arrive as text, for example 0
     * becomes "0". Any missing key leaves its field null.
     */
    @Expose
    @SerializedName("status")
    private String mStatus;

    @Expose
    @SerializedName("errorCode")
    private String mErrorCode;

    @Expose
    @SerializedName("errorMsg")
    private String mErrorMsg;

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
