/*
 * Gson model for an error text that may be JSON. CloudEventHandler.onErrorCode reads only message;
 * the two int fields stay 0 when the JSON leaves them out.
 */
package com.brimemex.cloudgame.client_player.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AuthErrorBean {

        @SerializedName("message")
        @Expose
        public String message;
        @SerializedName("disconnectTime")
        @Expose
        public int disconnectTime;
        @SerializedName("pauseTime")
        @Expose
        public int pauseTime;

}
