package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body that adds a cancellationId and a tempToken to the shared NewApiRequestCommon
 * fields. Both stay null until their setters are called.
 */
public final class NewApiRequestCancellationCancel extends NewApiRequestCommon {

    @Expose
    @SerializedName("cancellationId")
    private String mCancellationId;

    @Expose
    @SerializedName("tempToken")
    private String mTempToken;

    public void setCancellationId(String cancellationId) {
        mCancellationId = cancellationId;
    }

    public void setTempToken(String tempToken) {
        mTempToken = tempToken;
    }
}
