/*
 * Event passed toward the script side: a type string plus a content string.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestActivitySendEventToJs {

    @Expose
    @SerializedName("type")
    private String type;
    /**
     * Content stays an opaque string. A JSON object sent here instead of a string makes Gson
     * throw.
     */
    @Expose
    @SerializedName("content")
    private String content;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }
}
