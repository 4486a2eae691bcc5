/*
 * Maps the emulator-verification answer: isSuccessful() reads only code, while result carries the
 * verdict as untyped JSON.
 */
package com.wellevia.dfga.sdk.bean;

import com.wellevia.dfga.sdk.utils.IProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Answer of the emulator verification (/newapi/emulator/verification): code 0 on success, the
 * server's verdict fields under "result".
 */
public class EmulatorInfo implements IProguard {

    /**
     * Starts at -1, so an answer with no "code" key counts as failed.
     */
    @Expose
    @SerializedName("code")
    private int code = -1;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * Under Gson's default, JSON numbers in this map come back as Double, so 1 reads as 1.0. The
     * map is null when "result" is absent.
     */
    @Expose
    @SerializedName("result")
    private Map<String, Object> result;

    public boolean isSuccessful() {
        return code == 0;
    }

    public Map<String, Object> getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "EmulatorInfo{code=" + code + ", msg='" + msg + "', result=" + result + '}';
    }
}
