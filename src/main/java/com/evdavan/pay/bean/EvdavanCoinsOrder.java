/*
 * Gson fills orderId from the JSON key orderId. The Parcelable half carries that single long, so
 * the order can travel in an Intent or Bundle.
 */
package com.evdavan.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of creating an order paid with the SDK's coins; handed to the coins page as a parcel.
 */
public class EvdavanCoinsOrder implements Parcelable {
    @Expose
    @SerializedName("orderId")
    private long orderId;

    public EvdavanCoinsOrder() {
    }

    /**
     * Must read fields in the same order writeToParcel writes them. A new field has to be added to
     * both at the same position.
     */
    protected EvdavanCoinsOrder(Parcel in) {
        orderId = in.readLong();
    }

    public long getOrderId() {
        return orderId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild the object from a parcel.
     */
    public static final Creator<EvdavanCoinsOrder> CREATOR = new Creator<EvdavanCoinsOrder>() {
        @Override
        public EvdavanCoinsOrder createFromParcel(Parcel in) {
            return new EvdavanCoinsOrder(in);
        }

        @Override
        public EvdavanCoinsOrder[] newArray(int size) {
            return new EvdavanCoinsOrder[size];
        }
    };
}
