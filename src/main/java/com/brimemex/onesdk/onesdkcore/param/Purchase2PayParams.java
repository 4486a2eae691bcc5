/*
 * Maps a purchase description onto a new order-parameter object field by field. A null purchase
 * gives null, so callers must check the result.
 */
package com.brimemex.onesdk.onesdkcore.param;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;

public class Purchase2PayParams {

    public static OneSDKOrderParams convert(OneSDKPurchaseInfo purchaseInfo) {
        OneSDKOrderParams orderParams = null;
        if (purchaseInfo != null) {
            orderParams = new OneSDKOrderParams();
            // Names differ between the two types: orderId becomes orderNum, productPrice becomes
            // price, and gameServerId and gameServerName become serverId and serverName.
            orderParams.setOrderNum(purchaseInfo.getOrderId());
            orderParams.setProductId(purchaseInfo.getProductId());
            orderParams.setProductName(purchaseInfo.getProductName());
            orderParams.setPrice(purchaseInfo.getProductPrice());
            orderParams.setProductCount(purchaseInfo.getProductCount());
            orderParams.setServerId(purchaseInfo.getGameServerId());
            orderParams.setServerName(purchaseInfo.getGameServerName());
            orderParams.setRoleId(purchaseInfo.getRoleId());
            orderParams.setRoleName(purchaseInfo.getRoleName());
            orderParams.setExt(purchaseInfo.getExt());
        }

        return orderParams;
    }
}
