/*
 * Holds the real-name status code and tip text from the login answer's JSON, with setters; a
 * missing status key leaves 0 and a missing tips key leaves null.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Real-name state the login answer carried.
 */
public class RealNameConfig implements Serializable {
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("tips")
    private String tips;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
