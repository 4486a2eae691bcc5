/*
 * Gson maps the room reply to a room id and its own auth buffer. Both are read-only and null when
 * the reply omits them.
 */
package com.wellevia.activity.bean.open;

import com.google.gson.annotations.SerializedName;

/** The voice room to enter (/api/gme/roomInfo). */
public class GMEAudioRoomInfo {
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("authBuffer")
    private String authBuffer;

    public String getRoomId() {
        return roomId;
    }

    public String getAuthBuffer() {
        return authBuffer;
    }
}
