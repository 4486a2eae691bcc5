package com.evdavan.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of creating an order paid by scanning a QR code on another device: the order id, the
 * code's content and whether the code's image must be asked from the server (else it is drawn
 * from the content here).
 */
public class QrCodeInfo implements Parcelable {
    @Expose
    @SerializedName("orderId")
    private long orderId;
    @Expose
    @SerializedName("qrContent")
    private String qrContent;
    @Expose
    @SerializedName("needLoader")
    private boolean loaderNeeded;

    public QrCodeInfo() {
    }

    protected QrCodeInfo(Parcel in) {
        orderId = in.readLong();
        qrContent = in.readString();
        loaderNeeded = in.readByte() != 0;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getQrContent() {
        return qrContent;
    }

    public boolean isLoaderNeeded() {
        return loaderNeeded;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(orderId);
        dest.writeString(qrContent);
        dest.writeByte((byte) (loaderNeeded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QrCodeInfo> CREATOR = new Creator<QrCodeInfo>() {
        @Override
        public QrCodeInfo createFromParcel(Parcel in) {
            return new QrCodeInfo(in);
        }

        @Override
        public QrCodeInfo[] newArray(int size) {
            return new QrCodeInfo[size];
        }
    };
}
