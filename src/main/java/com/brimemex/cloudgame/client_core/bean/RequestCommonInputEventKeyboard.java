/*
 * Gson bean for an incoming keyboard input request carrying a context id and text; the fields are
 * private with getters only, so Gson fills them, not callers.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 输入法请求信息
 */
public class RequestCommonInputEventKeyboard {

    @Expose
    @SerializedName("contextId")
    private int contextId;
    @Expose
    @SerializedName("text")
    private String text;

    public int getContextId() {
        return contextId;
    }

    public String getText() {
        return text;
    }

}
