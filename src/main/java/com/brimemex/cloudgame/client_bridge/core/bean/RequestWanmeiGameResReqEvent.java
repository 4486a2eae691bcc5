/*
 * Carries a result read from JSON as four strings: status, errorCode, errorMsg and url. No
 * constructor or setter assigns them, so they are filled only by reflection such as Gson
 * deserialization, and any key absent from the input stays null.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestWanmeiGameResReqEvent {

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
