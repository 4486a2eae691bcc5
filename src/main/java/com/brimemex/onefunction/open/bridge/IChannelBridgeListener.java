package com.brimemex.onefunction.open.bridge;

/**
 * Answer to a command the channel side sends through ChannelBridgeAPIImpl.
 */
public interface IChannelBridgeListener {
    void onChannelBridgeCallback(int code, String msg);
}
