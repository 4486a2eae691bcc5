/*
 * Gson model for the kick-out message parsed in CloudEventHandler.showLoginError. There, type
 * picks the path: 20001 goes to onNoDuration, 2 swaps in a resource string, and any other value
 * shows msg; title is not read there.
 */
package com.brimemex.cloudgame.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class KickMsgBean {
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("type")
    @Expose
    private int type;

    public String getMsg() {
        return msg;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }
}
