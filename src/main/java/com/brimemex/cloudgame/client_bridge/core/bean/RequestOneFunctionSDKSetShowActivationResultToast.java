package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request from the game: whether the activation-code result toast is shown.
 */
public class RequestOneFunctionSDKSetShowActivationResultToast {
    @Expose
    @SerializedName("enable")
    private boolean enable;

    public boolean isEnable() {
        return enable;
    }
}
