/*
 * Payment order details: order, product, role and game server fields read through Gson.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestOneSDKPay {

    /**
     * Free-form extra text, stored unparsed and null when absent.
     */
    @Expose
    @SerializedName("ext")
    private String mExt;

    /**
     * Three fields are ints: gameServerId, productCount and productPrice. Each falls back to 0
     * when its key is missing, so a zero count or price cannot be told apart from an omitted one.
     */
    @Expose
    @SerializedName("gameServerId")
    private int mGameServerId;

    @Expose
    @SerializedName("gameServerName")
    private String mGameServerName;

    @Expose
    @SerializedName("orderId")
    private String mOrderId;

    @Expose
    @SerializedName("productCount")
    private int mProductCount;

    @Expose
    @SerializedName("productId")
    private String mProductId;

    @Expose
    @SerializedName("productName")
    private String mProductName;

    /**
     * A fractional price such as 6.5, or a value outside the int range, makes Gson throw rather
     * than round. The price therefore has to arrive as a whole number in whatever unit the sender
     * uses.
     */
    @Expose
    @SerializedName("productPrice")
    private int mProductPrice;

    @Expose
    @SerializedName("roleId")
    private String mRoleId;

    @Expose
    @SerializedName("roleName")
    private String mRoleName;

    public String getExt() {
        return mExt;
    }

    public int getGameServerId() {
        return mGameServerId;
    }

    public String getGameServerName() {
        return mGameServerName;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public int getProductCount() {
        return mProductCount;
    }

    public String getProductId() {
        return mProductId;
    }

    public String getProductName() {
        return mProductName;
    }

    public int getProductPrice() {
        return mProductPrice;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }
}
