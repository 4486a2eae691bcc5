package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson request body that adds order fields (amount, appOrder, productId, productName, serverId,
 * token) to the NewApiRequestCommon fields, using the same JSON keys as RequestOrder's order
 * fields. The two int fields default to 0 and are written as 0 when unset, while unset strings
 * stay null.
 */
public final class NewApiRequestMinorOrderTips extends NewApiRequestCommon {

    @Expose
    @SerializedName("amount")
    private int mAmount;

    @Expose
    @SerializedName("appOrder")
    private String mAppOrder;

    @Expose
    @SerializedName("productId")
    private String mProductId;

    @Expose
    @SerializedName("productName")
    private String mProductName;

    @Expose
    @SerializedName("serverId")
    private int mServerId;

    @Expose
    @SerializedName("token")
    private String mToken;

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public void setAppOrder(String appOrder) {
        mAppOrder = appOrder;
    }

    public void setProductId(String productId) {
        mProductId = productId;
    }

    public void setProductName(String productName) {
        mProductName = productName;
    }

    public void setServerId(int serverId) {
        mServerId = serverId;
    }

    public void setToken(String token) {
        mToken = token;
    }

}
