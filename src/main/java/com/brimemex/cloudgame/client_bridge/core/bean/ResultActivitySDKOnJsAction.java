/*
 * Payload naming an action id, an action string and the web view it belongs to, all strings set at
 * construction.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Desc: 通用返回
 */
public class ResultActivitySDKOnJsAction {

    @Expose
    @SerializedName("actionId")
    private String actionId;

    @Expose
    @SerializedName("action")
    private String action;

    @Expose
    @SerializedName("webViewId")
    private String webViewId;

    /**
     * All three parameters are strings, so callers must pass them in the order actionId, action,
     * webViewId.
     */
    public ResultActivitySDKOnJsAction(String actionId, String action, String webViewId) {
        this.actionId = actionId;
        this.action = action;
        this.webViewId = webViewId;
    }
}
