package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * How often the phone may still be re-bound.
 */
public class RebindTimesInfo implements Serializable {
    @Expose
    @SerializedName("totalTimes")
    private int totalTimes;
    @Expose
    @SerializedName("usedTimes")
    private int usedTimes;

    public int getTotalTimes() {
        return totalTimes;
    }

    public void setTotalTimes(int totalTimes) {
        this.totalTimes = totalTimes;
    }

    public int getUsedTimes() {
        return usedTimes;
    }

    public void setUsedTimes(int usedTimes) {
        this.usedTimes = usedTimes;
    }
}
