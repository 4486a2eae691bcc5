package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Result of the OneSDK pre-billing order.
 */
public interface IOneSDKChannelPay {
    void onOneSDKPayOrderSucceed(String extraOne, String orderId);

    void onOneSDKPayOrderFailed(int errorCode, String msg);
}
