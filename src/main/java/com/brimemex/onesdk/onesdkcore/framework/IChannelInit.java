package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Result of the channel's init.
 */
public interface IChannelInit {
    void onChannelInitSucceed();

    void onChannelInitFail(String msg);
}
