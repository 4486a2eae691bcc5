/*
 * Holds a status and an error message read from the JSON keys status and errorMsg; nothing in the
 * class assigns them, so a missing key leaves its field null.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestWanmeiGameResDecEvent {

    @Expose
    @SerializedName("errorMsg")
    private String mErrorMsg;
    @Expose
    @SerializedName("status")
    private String mStatus;

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public String getStatus() {
        return mStatus;
    }
}
