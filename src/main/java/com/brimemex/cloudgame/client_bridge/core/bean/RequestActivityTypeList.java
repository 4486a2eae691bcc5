/*
 * Base request carrying integer type codes, a web view id and a context id string.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestActivityTypeList {

    /**
     * Holds Integer elements, unlike the String lists in the other type-list requests. Quoted
     * numbers such as "3" still parse to 3.
     */
    @Expose
    @SerializedName("typeList")
    private List<Integer> typeList;
    @Expose
    @SerializedName("webViewId")
    public String webViewId;
    /**
     * A string here, while BaseResult writes the same key as an Integer.
     */
    @Expose
    @SerializedName("contextId")
    public String contextId;

    public List<Integer> getTypeList() {
        return typeList;
    }


}
