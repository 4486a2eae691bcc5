package com.brimemex.onesdk.onesdkcore.param;

/**
 * Values a channel must supply for a OneSDK order.
 */
public interface IOrderNecessaryParams {
    String initExtraGame();

    String initOrderNum();

    int initPrice();

    String initProductId();

    String initProductName();

    int initServerId();
}
