/*
 * Gson bean for a recommended node response: one NodeBean plus bandwidth kept as a string, unlike
 * NodeListResult where bandwidth is a float.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RecommendNodeResult {
    @Expose
    @SerializedName("bandwidth")
    private String bandwidth; //带宽
    @Expose
    @SerializedName("nodeResult")
    private NodeBean nodeResult;

    public String getBandwidth() {
        return bandwidth;
    }

    public NodeBean getNodeResult() {
        return nodeResult;
    }
}
