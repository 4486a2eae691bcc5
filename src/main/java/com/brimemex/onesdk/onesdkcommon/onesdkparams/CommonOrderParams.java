/*
 * Order data for a payment, handed to BaseOrderParams through its init hooks. The constructor
 * fixes the order number, price, server id, product and passthrough text. Four further values
 * (role id, channel token, real platform id and the simulator flag) are set afterwards. They only
 * affect initExtraParams, which adds them to the extra map when the simulator flag is on.
 */
package com.brimemex.onesdk.onesdkcommon.onesdkparams;

import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;

import java.util.HashMap;

/**
 * 支付参数
 * <p>
 * mOrderNum  订单编号
 * mPrice 充值金额 （单位分）
 * mServerId 充值时的服务器id ，若无分服，则可随意传递一个数字
 * mProductid 充值的商品 ID
 * mProductName ： 充值的商品名称
 * mExt : 充值的透传参数
 *
 */
public class CommonOrderParams extends BaseOrderParams {

    private String mOrderNum;
    /**
     * Amount in fen, per the constructor doc: 6 yuan is passed as 600.
     */
    private int mPrice;
    private int mServerId;
    private String mProductid;
    private String mProductName;
    private String mExt;
    private String roleId;
    private String channelToken;
    private boolean isSimulatorLogin;
    private String realPlatformId;

    /**
     * 游戏支付参数
     *
     * @param orderNum    订单编号
     * @param price       充值金额 （单位分）1元 = 100分
     * @param serverId    充值时的服务器id ，若无分服，则可随意传递一个数字
     * @param productid   充值的商品 ID
     * @param productName 充值的商品名称
     * @param ext         充值的透传参数
     */
    public CommonOrderParams(String orderNum, int price, int serverId, String productid, String productName, String ext) {
        mOrderNum = orderNum;
        mPrice = price;
        mServerId = serverId;
        mProductid = productid;
        mProductName = productName;
        mExt = ext;
    }

    @Override
    public String initExtraGame() {
        return mExt;
    }

    @Override
    public HashMap<String, String> initExtraParams(HashMap<String, String> extParams) {
        // With the flag off, which is the default, the map comes back untouched.
        // setSimulatorLogin(true) must be called before initExtraParams for the four entries to
        // appear.
        if (isSimulatorLogin) {
            extParams.put("evdavanPurchaseToken", "");
            // An unset role id, channel token or platform id goes in as a null value, which
            // HashMap accepts.
            extParams.put("roleId", roleId);
            extParams.put("channelToken", channelToken);
            extParams.put("realPlatformId", realPlatformId);
        }
        return extParams;
    }

    @Override
    public String initOrderNum() {
        return mOrderNum;
    }

    @Override
    public int initPrice() {
        return mPrice;
    }

    @Override
    public String initProductId() {
        return mProductid;
    }

    @Override
    public String initProductName() {
        return mProductName;
    }

    @Override
    public int initServerId() {
        return mServerId;
    }

    public void setChannelToken(String channelToken) {
        this.channelToken = channelToken;
    }

    public void setRealPlatformId(String realPlatformId) {
        this.realPlatformId = realPlatformId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSimulatorLogin(boolean simulatorLogin) {
        isSimulatorLogin = simulatorLogin;
    }
}
