/*
 * Gson fills both fields from the code and msg keys; getMessage and getMsg return the same text.
 */
package com.brimemex.fatigue.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common answer of the extension APIs: code 0 is success, msg explains a failure.
 */
public class BaseResponseCommon {
    /**
     * Defaults to -1, so an answer missing code reads as a failure, not as success.
     */
    @Expose
    @SerializedName("code")
    private int code = -1;

    @Expose
    @SerializedName("msg")
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public String getMsg() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
