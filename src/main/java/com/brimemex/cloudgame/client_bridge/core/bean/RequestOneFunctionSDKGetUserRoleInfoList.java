/*
 * Request body that carries only a server id string bound from "serverId".
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestOneFunctionSDKGetUserRoleInfoList {

    @Expose
    @SerializedName("serverId")
    private String mServerId;

    public String getServerId() {
        return mServerId;
    }
}
