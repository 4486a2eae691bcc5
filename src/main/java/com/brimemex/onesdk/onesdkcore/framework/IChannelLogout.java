package com.brimemex.onesdk.onesdkcore.framework;

/**
 * Result of the channel's logout.
 */
public interface IChannelLogout {
    void onChannelLogoutSucceed();

    void onChannelLogoutFail(String msg);
}
