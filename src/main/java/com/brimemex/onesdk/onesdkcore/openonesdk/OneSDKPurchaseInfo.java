/*
 * Carries the details of one purchase, covering the order, the product with its price and count,
 * the game server, the role and an ext string, in plain fields. Each setter stores its argument
 * and returns this, so a purchase can be built in one chained expression such as new
 * OneSDKPurchaseInfo().setOrderId(id).setProductPrice(600).setProductCount(1). Nothing is checked
 * or converted on the way in or out.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

public class OneSDKPurchaseInfo {

    /**
     * Fields never set keep Java defaults, null for the strings and 0 for the ints, so a price or
     * count of 0 can mean either unset or a real zero.
     */
    private String mExt;
    private int mGameServerId;
    private String mGameServerName;
    private String mOrderId;
    private int mProductCount;
    private String mProductId;
    private String mProductName;
    private int mProductPrice;
    private String mRoleId;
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

    public OneSDKPurchaseInfo setExt(String ext) {
        this.mExt = ext;
        return this;
    }

    public OneSDKPurchaseInfo setGameServerId(int gameServerId) {
        this.mGameServerId = gameServerId;
        return this;
    }

    public OneSDKPurchaseInfo setGameServerName(String gameServerName) {
        this.mGameServerName = gameServerName;
        return this;
    }

    public OneSDKPurchaseInfo setOrderId(String orderId) {
        this.mOrderId = orderId;
        return this;
    }

    public OneSDKPurchaseInfo setProductCount(int productCount) {
        this.mProductCount = productCount;
        return this;
    }

    public OneSDKPurchaseInfo setProductId(String productId) {
        this.mProductId = productId;
        return this;
    }

    public OneSDKPurchaseInfo setProductName(String productName) {
        this.mProductName = productName;
        return this;
    }

    public OneSDKPurchaseInfo setProductPrice(int productPrice) {
        this.mProductPrice = productPrice;
        return this;
    }

    public OneSDKPurchaseInfo setRoleId(String roleId) {
        this.mRoleId = roleId;
        return this;
    }

    public OneSDKPurchaseInfo setRoleName(String roleName) {
        this.mRoleName = roleName;
        return this;
    }
}
