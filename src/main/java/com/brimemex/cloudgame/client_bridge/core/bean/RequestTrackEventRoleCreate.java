/*
 * Role-creation tracking event made of an ip string, a port string and a nested role info object.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestTrackEventRoleCreate {

    @Expose
    @SerializedName("ip")
    private String mIp;

    /**
     * The port is a string, so a JSON number such as 8080 is stored as "8080".
     */
    @Expose
    @SerializedName("port")
    private String mPort;

    /**
     * Null when "userinfo" is missing. Its fields use the capitalized keys defined in
     * RequestTrackEventRoleInfo.
     */
    @Expose
    @SerializedName("userinfo")
    private RequestTrackEventRoleInfo mUserinfo;

    public String getIp() {
        return mIp;
    }

    public String getPort() {
        return mPort;
    }

    public RequestTrackEventRoleInfo getUserinfo() {
        return mUserinfo;
    }
}
