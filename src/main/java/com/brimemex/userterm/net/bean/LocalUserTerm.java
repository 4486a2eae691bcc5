/*
 * Holds one channel's bundled copy of the user terms, read from or written to JSON by Gson: a
 * title, two content parts, a close flag and the channel id the entry belongs to.
 */
package com.brimemex.userterm.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户协议本地版
 */
@SuppressWarnings("unused")
public class LocalUserTerm {
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("contentPart1")
    private String contentPart1;

    @Expose
    @SerializedName("contentPart2")
    private String contentPart2;

    /**
     * A boolean missing from the JSON stays false after Gson parses it, and a missing channelId
     * stays 0, so an entry without an id reads as channel 0.
     */
    @Expose
    @SerializedName("close")
    private boolean close;

    @Expose
    @SerializedName("channelId")
    private int channelId;


    public int getChannelId() {
        return channelId;
    }

    public String getContentPart1() {
        return contentPart1;
    }

    public String getContentPart2() {
        return contentPart2;
    }

    public String getTitle() {
        return title;
    }

    public boolean isClose() {
        return close;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public void setContentPart1(String contentPart1) {
        this.contentPart1 = contentPart1;
    }

    public void setContentPart2(String contentPart2) {
        this.contentPart2 = contentPart2;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
