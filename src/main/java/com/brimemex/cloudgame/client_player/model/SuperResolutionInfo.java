/*
 * Gson model for the super-resolution support notice that is forwarded to
 * PlayerStateListener.onSupportSuperResolution.
 */
package com.brimemex.cloudgame.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SuperResolutionInfo {
    /**
     * 增强未开启
     */
    public static final int ENHANCE_OFF = 0;
    /**
     * 增强已开启
     */
    public static final int ENHANCE_ON = 1;

    /**
     * 超分辨
     */
    public static final int TYPE_SUPER_RESOLUTION = 1 ;
    /**
     * 图像增强
     */
    public static final int TYPE_IMAGE_ENHANCEMENT = 2 ;

    /**
     * This is an int, not a boolean. ENHANCE_ON and TYPE_SUPER_RESOLUTION both equal 1, so a value
     * of 1 alone does not say which set of constants to read it against.
     */
    @SerializedName(value = "enableSuperResolution")
    @Expose
    public int enableSuperResolution;

    @SerializedName(value = "msg")
    @Expose
    public String msg;

}
