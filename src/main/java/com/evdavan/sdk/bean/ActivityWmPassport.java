/*
 * Gson-mapped pair of wmAccount and wmUid. It uses the same JSON keys that Account reads into its
 * own wmAccount and wmUid fields, and has no logic beyond getters and setters.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Partner passport linked to an account.
 */
public class ActivityWmPassport implements Serializable {
    @Expose
    @SerializedName("wmAccount")
    private String wmAccount;
    @Expose
    @SerializedName("wmUid")
    private String wmUid;

    public String getWmAccount() {
        return wmAccount;
    }

    public void setWmAccount(String wmAccount) {
        this.wmAccount = wmAccount;
    }

    public String getWmUid() {
        return wmUid;
    }

    public void setWmUid(String wmUid) {
        this.wmUid = wmUid;
    }
}
