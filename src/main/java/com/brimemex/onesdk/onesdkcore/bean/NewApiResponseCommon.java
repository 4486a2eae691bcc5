package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

/**
 * Common answer of the /newapi endpoints: code 0 is success, result holds string values.
 */
public class NewApiResponseCommon {
    @Expose
    @SerializedName("code")
    private int code = -1;

    @Expose
    @SerializedName("msg")
    private String message;

    @Expose
    @SerializedName("result")
    private Map<String, String> result;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Never null: an answer without result gives an empty map.
     */
    public Map<String, String> getResult() {
        return result == null ? new HashMap<String, String>() : result;
    }
}
