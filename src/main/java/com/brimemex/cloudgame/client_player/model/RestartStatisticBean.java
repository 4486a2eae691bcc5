package com.brimemex.cloudgame.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Restart report from the game SDK: state 0 while restarting (with an error code), 1 when the
 * restart succeeded (with a message).
 */
public class RestartStatisticBean {
    @SerializedName("state")
    @Expose
    public int state;
    @SerializedName("code")
    @Expose
    public int code;
    @SerializedName("msg")
    @Expose
    public String msg;
}
