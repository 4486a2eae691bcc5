package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Development settings of a channel: its network/locale environment and the facade it reads.
 */
public interface IOneSDKDev {
    OneSDKDevConfig initOneSDKDevEnv();

    OneSDKDevFacade initOneSDKDevFacade();
}
