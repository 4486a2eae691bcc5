/*
 * Gson bean for a node list response: the NodeBean entries and a float bandwidth, both private and
 * filled by Gson reflection, readable only through the getters.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.evdavan.sdk.Proguard;
import com.brimemex.cloudgame.common.Keep;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 云游戏节点列表数据模型
 */
@Keep
public class NodeListResult implements Proguard {
    @Expose
    @SerializedName("nodeResult")
    private List<NodeBean> nodeResult;
    @Expose
    @SerializedName("bandwidth")
    private float bandwidth; //带宽

    public NodeListResult() {
    }

    public float getBandwidth() {
        return bandwidth;
    }

    /**
     * Returns the parsed list itself, or null when the response omitted nodeResult.
     */
    public List<NodeBean> getNodeResult() {
        return nodeResult;
    }
}
