/*
 * A Gson-mapped record of a user id, a server id and a timestamp, each stored under the JSON key
 * of the same name.
 */
package com.brimemex.fatigue.cdkey.net.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CdkeyCacheInfo {
    @Expose
    @SerializedName("timeStamp")
    private long timeStamp;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("serverId")
    private int serverId;

    public CdkeyCacheInfo(long timeStamp, String userId, int serverId) {
        this.timeStamp = timeStamp;
        this.userId = userId;
        this.serverId = serverId;
    }

    /**
     * Leaves timeStamp at its default of 0, so getTimeStamp returns 0 for objects built this way.
     */
    public CdkeyCacheInfo(String userId, int serverId) {
        this.userId = userId;
        this.serverId = serverId;
    }

    public int getServerId() {
        return serverId;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public String getUserId() {
        return userId;
    }
}
