/*
 * Outgoing Gson bean carrying text and its context id, set once through the constructor and, with
 * no getters, read only by serialization.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 输入法传送信息
 */
public class ResultCommonInputEventKeyboard {

    @Expose
    @SerializedName("text")
    private String text;
    @Expose
    @SerializedName("contextId")
    private int contextId;

    public ResultCommonInputEventKeyboard(String text, int contextId) {
        this.text = text;
        this.contextId = contextId;
    }
}
