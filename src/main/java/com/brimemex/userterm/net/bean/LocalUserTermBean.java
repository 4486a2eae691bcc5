/*
 * Top-level Gson shape for the bundled terms: a title plus a list of LocalUserTerm entries, one
 * per channel.
 */
package com.brimemex.userterm.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

@SuppressWarnings("unused")
public class LocalUserTermBean {
    @Expose
    @SerializedName("title")
    private String title;

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Null, not empty, when the JSON has no channelList, so callers must check before iterating.
     */
    @Expose
    @SerializedName("channelList")
    private List<LocalUserTerm> channelList;

    public void setChannelList(List<LocalUserTerm> channelList) {
        this.channelList = channelList;
    }

    public List<LocalUserTerm> getChannelList() {
        return channelList;
    }

    public String getTitle() {
        return title;
    }
}
