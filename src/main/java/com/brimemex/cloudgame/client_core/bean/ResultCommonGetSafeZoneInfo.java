/*
 * Outgoing Gson bean reporting display size, orientation and the four safe-zone insets; it has no
 * getters, so its values are read only when Gson serializes it.
 */
package com.brimemex.cloudgame.client_core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 设备信息回传
 */
public class ResultCommonGetSafeZoneInfo {

    @Expose
    @SerializedName("displaySizeX")
    private int displaySizeX;
    @Expose
    @SerializedName("displaySizeY")
    private int displaySizeY;
    @SerializedName("orientation")
    @Expose
    private int orientation;
    @SerializedName("safeZoneLeft")
    @Expose
    private int safeZoneLeft;
    @SerializedName("safeZoneTop")
    @Expose
    private int safeZoneTop;
    @SerializedName("safeZoneRight")
    @Expose
    private int safeZoneRight;
    @SerializedName("safeZoneBottom")
    @Expose
    private int safeZoneBottom;

    /**
     * All seven parameters are ints, so swapping e.g. safeZoneTop and safeZoneRight still compiles
     * but sends wrong insets; values are stored as given without checks.
     */
    public ResultCommonGetSafeZoneInfo(int displaySizeX, int displaySizeY, int orientation, int safeZoneLeft, int safeZoneTop, int safeZoneRight, int safeZoneBottom) {
        this.displaySizeX = displaySizeX;
        this.displaySizeY = displaySizeY;
        this.orientation = orientation;
        this.safeZoneLeft = safeZoneLeft;
        this.safeZoneTop = safeZoneTop;
        this.safeZoneRight = safeZoneRight;
        this.safeZoneBottom = safeZoneBottom;
    }
}
