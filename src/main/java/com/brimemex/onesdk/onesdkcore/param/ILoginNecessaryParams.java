package com.brimemex.onesdk.onesdkcore.param;

/**
 * Values a channel must supply for the OneSDK login.
 */
public interface ILoginNecessaryParams {
    String initChannelUid();

    String initChannelToken();
}
