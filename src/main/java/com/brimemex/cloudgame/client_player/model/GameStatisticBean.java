/*
 * Gson model for stream statistics, which CloudEventHandler hands as received to its
 * GameStatisticListener.
 */
package com.brimemex.cloudgame.client_player.model;

import com.google.gson.annotations.SerializedName;

public class GameStatisticBean {

    @SerializedName("latency")
    public int latency;
    @SerializedName("bitrate")
    public int bitrate;
    /**
     * The JSON key is renderFps, so a payload field named fps would not fill this.
     */
    @SerializedName("renderFps")
    public int fps;
    @SerializedName("packetLossRate")
    public float packetLossRate;
    @SerializedName("bandWidth")
    public int bandWidth;
}
