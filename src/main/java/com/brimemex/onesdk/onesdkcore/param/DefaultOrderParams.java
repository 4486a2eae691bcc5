/*
 * Holds order values fixed at construction and returns them from the init methods that the
 * BaseOrderParams getters and validate call. Validation therefore sees exactly the values that
 * were passed in, and the extra-params map stays empty.
 */
package com.brimemex.onesdk.onesdkcore.param;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;

import java.util.HashMap;

public class DefaultOrderParams extends BaseOrderParams {
    private String mOrderNum;
    private int mPrice;
    private int mServerId;
    private String mProductid;
    private String mProductName;
    private String mExt;

    /**
     * Copies only six values from OneSDKOrderParams, so values such as role id or server name set
     * on it are not carried over. A null params throws NullPointerException.
     */
    public DefaultOrderParams(OneSDKOrderParams params) {
        this(params.getOrderNum(),
                params.getPrice(),
                params.getServerId(),
                params.getProductId(),
                params.getProductName(),
                params.getExt());
    }

    public DefaultOrderParams(String orderNum, int price, int serverId, String productid, String productName, String ext) {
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
    public HashMap<String, String> initExtraParams(HashMap<String, String> extraParams) {
        return extraParams;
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

}
