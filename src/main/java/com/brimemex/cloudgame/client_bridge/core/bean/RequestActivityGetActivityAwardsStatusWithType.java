/*
 * Request body read through Gson that carries only a list of type strings.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestActivityGetActivityAwardsStatusWithType {

    @Expose
    @SerializedName("typeList")
    private List<String> typeList;

    public List<String> getTypeList() {
        return typeList;
    }
}
