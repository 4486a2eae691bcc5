/*
 * Failed role login: an error code, a message, ip and port strings, and the role snapshot.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestTrackEventRoleLoginError {

    /**
     * The code is a string, so a numeric code such as 403 is stored as "403".
     */
    @Expose
    @SerializedName("code")
    private String mCode;

    @Expose
    @SerializedName("ip")
    private String mIp;

    @Expose
    @SerializedName("message")
    private String mMessage;

    @Expose
    @SerializedName("port")
    private String mPort;

    /**
     * Null when "userinfo" is missing, even though the code and message may still be present.
     */
    @Expose
    @SerializedName("userinfo")
    private RequestTrackEventRoleInfo mUserinfo;

    public String getCode() {
        return mCode;
    }

    public String getIp() {
        return mIp;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getPort() {
        return mPort;
    }

    public RequestTrackEventRoleInfo getUserinfo() {
        return mUserinfo;
    }
}
