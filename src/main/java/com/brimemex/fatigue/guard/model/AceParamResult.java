package com.brimemex.fatigue.guard.model;

import com.brimemex.fatigue.bean.BaseResponseCommon;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the anti-cheat config request: whether anti-cheat is on for the game (status 1),
 * its game id and its encrypted app key.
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
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("appId")
        private int gameId;
        @Expose
        @SerializedName("appKey")
        private String aceAppKey;

        /**
         * Status 1 turns anti-cheat on.
         */
        public boolean isEnabled() {
            return status == 1;
        }

        public int getGameId() {
            return gameId;
        }

        public String getAceAppKey() {
            return aceAppKey;
        }
    }
}
