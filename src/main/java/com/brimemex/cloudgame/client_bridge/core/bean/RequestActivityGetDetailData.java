/*
 * Request body whose only field is the activity id string bound from "activityId".
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RequestActivityGetDetailData {

    @Expose
    @SerializedName("activityId")
    private String activityId;

    public String getActivityId() {
        return activityId;
    }
}
