/*
 * Payload holding a survey id, an answer id and a web view id as strings under keys of the same
 * names.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ResultActivitySDKShowSurveyUrl {

    @Expose
    @SerializedName("surveyId")
    private String surveyId;
    @Expose
    @SerializedName("answerId")
    private String answerId;
    /**
     * Unlike the other two fields, this one is public, so callers can reassign it after
     * construction.
     */
    @Expose
    @SerializedName("webViewId")
    public String webViewId;

    public ResultActivitySDKShowSurveyUrl(String surveyId, String answerId, String webViewId) {
        this.surveyId = surveyId;
        this.answerId = answerId;
        this.webViewId = webViewId;
    }
}
