/*
 * Order request body that adds amount, app order, extra game text, product id and name, server id,
 * token, uid, version and an extraJson map to the RequestCommon fields. Each setter stores its
 * value as given, with no checks.
 */
package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Order Request
 */
public final class RequestOrder extends RequestCommon {

    /**
     * amount and serverId are ints, so an unset value is written as 0; the string fields stay null
     * until set.
     */
    @Expose
    @SerializedName("amount")
    private int mAmount;

    @Expose
    @SerializedName("appOrder")
    private String mAppOrder;

    @Expose
    @SerializedName("extraGame")
    private String mExtraGame;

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

    @Expose
    @SerializedName("uid")
    private String mUid;

    @Expose
    @SerializedName("version")
    private String mVersion;

    @Expose
    @SerializedName("extraJson")
    private HashMap<String, String> mExtraJson;

    /**
     * extraJson starts empty so it serializes as {} unless setExtraJson swaps in another map.
     */
    public RequestOrder() {
        mExtraJson = new HashMap<>();
    }

    public void setAmount(int amount) {
        mAmount = amount;
    }

    public void setAppOrder(String appOrder) {
        mAppOrder = appOrder;
    }

    public void setExtraGame(String extraGame) {
        mExtraGame = extraGame;
    }

    public void setExtraJson(HashMap<String, String> extraJson) {
        mExtraJson = extraJson;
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

    public void setUid(String uid) {
        mUid = uid;
    }

    public void setVersion(String version) {
        mVersion = version;
    }
}
