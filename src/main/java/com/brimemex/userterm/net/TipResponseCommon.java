package com.brimemex.userterm.net;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common answer of the terms (tips) endpoints: code 0 is success, msg explains a failure.
 */
public class TipResponseCommon {
    @Expose
    @SerializedName("code")
    private int code = -1;

    @Expose
    @SerializedName("msg")
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
