/*
 * Reply that sends a list of activity ids under actList, along with an int code and a msg string,
 * all set at construction.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Desc: 通用返回
 */
public class ResultActivitySDKGetActivityMaterialActIdList {

    @Expose
    @SerializedName("actList")
    private List<String> actList;

    @Expose
    @SerializedName("code")
    private int code;

    @Expose
    @SerializedName("msg")
    private String msg;

    /**
     * The list reference is stored as passed, so later changes by the caller show up in the
     * serialized output.
     */
    public ResultActivitySDKGetActivityMaterialActIdList(List<String> actList, int code, String msg) {
        this.actList = actList;
        this.code = code;
        this.msg = msg;
    }
}
