package com.evdavan.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of creating an order paid in-app on the phone bound to the account (pay type 8): the
 * order id and the QR code's content the phone scans.
 */
public class IapOrderInfo implements Parcelable {
    @Expose
    @SerializedName("orderId")
    private long orderId;
    @Expose
    @SerializedName("qrContent")
    private String qrContent;

    public IapOrderInfo() {
    }

    protected IapOrderInfo(Parcel in) {
        orderId = in.readLong();
        qrContent = in.readString();
    }

    public long getOrderId() {
        return orderId;
    }

    public String getQrContent() {
        return qrContent;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeString(qrContent);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IapOrderInfo> CREATOR = new Creator<IapOrderInfo>() {
        @Override
        public IapOrderInfo createFromParcel(Parcel in) {
            return new IapOrderInfo(in);
        }

        @Override
        public IapOrderInfo[] newArray(int size) {
            return new IapOrderInfo[size];
        }
    };
}
