/*
 * Adds string-to-string extra parameters to the fields inherited from RequestActivityTypeList.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class RequestActivityShowActivityListByTypesAndExtend extends RequestActivityTypeList {

    /**
     * Inherited typeList, webViewId and contextId bind from the same JSON object alongside this
     * map.
     */
    @Expose
    @SerializedName("extendParams")
    private Map<String, String> extendParams;

    public Map<String, String> getExtendParams() {
        return extendParams;
    }
}
