/*
 * Role-logout tracking event that carries only the shared role snapshot under "userinfo".
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestTrackEventRoleLogout {

    @Expose
    @SerializedName("userinfo")
    private RequestTrackEventRoleInfo mUserinfo;

    public RequestTrackEventRoleInfo getUserinfo() {
        return mUserinfo;
    }
}
