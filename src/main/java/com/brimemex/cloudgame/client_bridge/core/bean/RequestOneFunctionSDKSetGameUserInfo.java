/*
 * Role id, level, VIP level and server id for a game user, bound through Gson.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestOneFunctionSDKSetGameUserInfo {

    @Expose
    @SerializedName("roleId")
    private String mRoleId;

    @Expose
    @SerializedName("roleLevel")
    private String mRoleLevel;

    @Expose
    @SerializedName("roleVipLevel")
    private String mRoleVipLevel;

    /**
     * An int here, while other requests keep "serverId" as a String. A quoted number such as "7"
     * still parses to 7, non-numeric text makes Gson throw, and a missing key leaves 0.
     */
    @Expose
    @SerializedName("serverId")
    private int mServerId;

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleLevel() {
        return mRoleLevel;
    }

    public String getRoleVipLevel() {
        return mRoleVipLevel;
    }

    public int getServerId() {
        return mServerId;
    }
}
