package com.brimemex.fatigue.guard.model;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the anti-cheat config request: whether anti-cheat is on for the game, its game id
 * and its encrypted app key.
 */
public class AceParamResult extends BaseResponseCommon {
    @Expose
    @SerializedName("result")
    private AceParam aceParam;

    public AceParam getAceParam() {
        return aceParam;
    }

    public static class AceParam {
        @Expose
        @SerializedName("enabled")
        private boolean enabled;
        @Expose
        @SerializedName("gameId")
        private int gameId;
        @Expose
        @SerializedName("aceAppKey")
        private String aceAppKey;

        public boolean isEnabled() {
            return enabled;
        }

        public int getGameId() {
            return gameId;
        }

        public String getAceAppKey() {
            return aceAppKey;
        }
    }
}
