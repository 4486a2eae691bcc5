/*
 * Reads only the "type" key. Gson ignores any other keys in the object.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestCommon {

    @Expose
    @SerializedName("type")
    private String mType;

    public String getType() {
        return mType;
    }
}
