/*
 * Base of the server answers: subclasses such as ClientLogConfig add their payload and inherit
 * this status check.
 */
package com.wellevia.dfga.sdk.bean;

import com.wellevia.dfga.sdk.utils.IProguard;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Common answer of the analytics server: result 0 means success.
 */
public class ServerResult implements IProguard {

    /**
     * Starts at -1, so a body with no "result" key, or an empty body, is not successful.
     */
    @Expose
    @SerializedName("result")
    protected int result = -1;

    @Expose
    @SerializedName("message")
    protected String message;

    public int getResult() {
        return result;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Any nonzero code, such as 1 or the default -1, is a failure; message is not consulted.
     */
    public boolean isSuccessful() {
        return result == 0;
    }

    @Override
    public String toString() {
        return "ServerResult{result=" + result + ", message='" + message + "'}";
    }
}
