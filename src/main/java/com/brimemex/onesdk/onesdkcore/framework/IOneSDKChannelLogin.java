package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Result of the OneSDK server login that follows a channel login.
 */
public interface IOneSDKChannelLogin {
    void onOneSDKChannelLoginSucceed(String msg);

    void onOneSDKChannelLoginFailed(int errorCode, String msg);
}
