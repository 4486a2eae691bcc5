package com.wellevia.dfga.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Answer of the emulator verification (/newapi/emulator/verification): the server's verdict
 * fields under "data".
 */
public class EmulatorInfo extends ServerResult {

    @Expose
    @SerializedName("data")
    private Map<String, Object> data;

    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public String toString() {
        return "EmulatorInfo{result=" + result + ", message='" + message + "', data=" + data + '}';
    }
}
