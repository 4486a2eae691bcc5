package com.brimemex.onesdk.onesdkcore.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the OneSDK login: the OneSDK user id and token, plus extra data (new user, previous
 * login time, user IP, cancellation token).
 */
public class ResponseLogin extends ResponseCommon {
    @Expose
    @SerializedName("uid")
    private String mUid;

    @Expose
    @SerializedName("token")
    private String mToken;

    @Expose
    @SerializedName("extraOne")
    private Object mExtraOne;

    public String getUid() {
        return mUid;
    }

    public String getToken() {
        return mToken;
    }

    public Object getExtraOne() {
        return mExtraOne;
    }
}
