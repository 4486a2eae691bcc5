/*
 * Holds the total and used counts of phone re-binds as Gson maps them from JSON, and travels in an
 * Android Parcel as one Java-serialized value. writeToParcel stores the whole object with
 * writeSerializable, and CREATOR reads it back with readSerializable. No remaining count is
 * stored; only the two counts are kept.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * How often the phone may still be re-bound.
 */
public class RebindTimesInfo implements Serializable, Parcelable {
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

    /** Passed between pages in a Bundle: the fields travel in serialized form. */
    public static final Creator<RebindTimesInfo> CREATOR = new Creator<RebindTimesInfo>() {
        @Override
        public RebindTimesInfo createFromParcel(Parcel in) {
            // Casts the value read back, so the parcel must have been written by writeToParcel.
            return (RebindTimesInfo) in.readSerializable();
        }

        @Override
        public RebindTimesInfo[] newArray(int size) {
            return new RebindTimesInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }
}
