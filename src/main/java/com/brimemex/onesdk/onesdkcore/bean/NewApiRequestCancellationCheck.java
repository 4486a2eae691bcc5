package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body that adds only a tempToken, null until set, to the shared NewApiRequestCommon
 * fields.
 */
public final class NewApiRequestCancellationCheck extends NewApiRequestCommon {

    @Expose
    @SerializedName("tempToken")
    private String mTempToken;

    public void setTempToken(String tempToken) {
        mTempToken = tempToken;
    }
}
