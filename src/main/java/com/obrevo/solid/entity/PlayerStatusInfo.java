/*
 * Gson model of a player-info message from the server: SerializedName maps hyphenated JSON keys
 * such as player-id onto fields, and the nested Capability carries per-input flags plus a joystick
 * list.
 */
package com.obrevo.solid.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * DES: 服务器返回playerInfo实体
 */
public class PlayerStatusInfo {
    @SerializedName("player-id")
    public String playerId;
    @SerializedName("player-role")
    public int playerRole;
    @SerializedName("account-id")
    public String accountId;
    public Capability capability;

    public class Capability {
        public int keyboardMouse;
        public int touch;
        public int video;
        public int audio;
        public int joystick;
        @SerializedName("joystick-index")
        public List<JoystickType> joystickIndex;
    }

    public class JoystickType {
        public int type;
        public int index;
        /**
         * Boxed Integer, so a missing server-index key stays null rather than 0.
         */
        @SerializedName("server-index")
        public Integer serverIndex;
    }
}
