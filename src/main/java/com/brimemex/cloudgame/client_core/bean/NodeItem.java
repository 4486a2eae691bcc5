/*
 * Gson bean pairing a node string with its integer status code, as received.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class NodeItem {
    @Expose
    @SerializedName("nodeStatus")
    public int nodeStatus;
    @Expose
    @SerializedName("node")
    public String node;

}
