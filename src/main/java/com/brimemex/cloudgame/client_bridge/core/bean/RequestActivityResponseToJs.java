/*
 * Pairs a response payload string with the action id it belongs to.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestActivityResponseToJs {

    @Expose
    @SerializedName("response")
    private String response;
    /**
     * Kept as a string, so a numeric JSON id becomes its text, for example 5 becomes "5".
     */
    @Expose
    @SerializedName("actionId")
    private String actionId;

    public String getResponse() {
        return response;
    }

    public String getActionId() {
        return actionId;
    }
}
