/*
 * Holds the thread context id as the JSON key "contextId" on each result.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.brimemex.cloudgame.client_bridge.core.ThreadContext;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BaseResult {

    @Expose
    @SerializedName("contextId")
    private Integer mContextId = null;


    /**
     * Reads ThreadContext once at construction, and -1 means there is no context, so the field
     * stays null.
     */
    public BaseResult() {
        int id = ThreadContext.currentId();
        if (id != -1) {
            this.mContextId = id;
        }
    }

}
