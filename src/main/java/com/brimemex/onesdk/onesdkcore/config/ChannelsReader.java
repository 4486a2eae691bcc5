package com.brimemex.onesdk.onesdkcore.config;

import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKChannel;

import java.util.HashMap;

/**
 * Display names of the known channels by channel id.
 */
public class ChannelsReader {
    private static final HashMap<Integer, OneSDKChannel> CHANNELS = new HashMap<>();

    static {
        CHANNELS.put(9, new OneSDKChannel("evdavan", "evdavan", "evdavan"));
    }

    /**
     * Null for an id that is not listed.
     */
    public OneSDKChannel getChannel(int channelId) {
        return CHANNELS.get(channelId);
    }
}
