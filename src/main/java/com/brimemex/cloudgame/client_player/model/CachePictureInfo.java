/*
 * Read-only Gson model for a saved-picture result, passed unchanged from
 * CloudEventHandler.onSavePicture to the state listener. When the JSON leaves a field out,
 * errorCode stays 0 and the strings stay null.
 */
package com.brimemex.cloudgame.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CachePictureInfo {

    @SerializedName("cachePath")
    @Expose
    private String cachePath;
    @SerializedName("errorCode")
    @Expose
    private int errorCode;
    @SerializedName("errorMsg")
    @Expose
    private String errorMsg;

    public String getCachePath() {
        return cachePath;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
