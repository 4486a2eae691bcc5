/*
 * Plain bean with three string fields, filled either through the three-argument constructor or
 * through the setters. ChannelsReader maps channel ids to instances of it.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import com.brimemex.onesdk.onesdkcore.IProguard;

/**
 * Display names of a channel: the BI name reported to analytics, the channel name and its
 * description.
 */
public class OneSDKChannel implements IProguard {
    /**
     * DefaultOneSDKAPI.onesdkGetBIName returns this value through the core's channel info.
     */
    private String biName;
    private String channelName;
    private String channelDesc;

    /**
     * Leaves all three names null until the setters fill them.
     */
    public OneSDKChannel() {
    }

    public OneSDKChannel(String biName, String channelName, String channelDesc) {
        this.biName = biName;
        this.channelName = channelName;
        this.channelDesc = channelDesc;
    }

    public String getBiName() {
        return biName;
    }

    public void setBiName(String biName) {
        this.biName = biName;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelDesc() {
        return channelDesc;
    }

    public void setChannelDesc(String channelDesc) {
        this.channelDesc = channelDesc;
    }
}
