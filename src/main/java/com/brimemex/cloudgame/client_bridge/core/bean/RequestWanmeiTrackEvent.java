/*
 * Carries a tracking key and a map of string values, parsed from the JSON keys key and value.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestWanmeiTrackEvent {

    @Expose
    @SerializedName("key")
    private String mKey;
    @Expose
    @SerializedName("value")
    private Map<String, String> mValue;

    public String getKey() {
        return mKey;
    }

    /**
     * Returns the parsed map itself, or null if the input had no value key.
     */
    public Map<String, String> getValue() {
        return mValue;
    }
}
