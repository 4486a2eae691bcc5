/*
 * Immutable value that both public constructors feed into the private one, from either a
 * QrCodeInfo or an IapOrderInfo. A null info gives order id 0, null content and no loader, while
 * payType is kept as given. An IapOrderInfo always yields loaderNeeded false, since that type has
 * no such flag.
 */
package com.evdavan.pay.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The order the checkout's QR-code page shows: its pay type with the QR order (or the in-app
 * order) the pay-type page created.
 */
public class QRCodeOrder implements Parcelable {
    private final int payType;
    private final long orderId;
    private final String qrContent;
    private final boolean loaderNeeded;

    /**
     * With info null, the result is orderId 0, qrContent null and loaderNeeded false.
     */
    public QRCodeOrder(int payType, QrCodeInfo info) {
        this(payType, info == null ? 0 : info.getOrderId(), info == null ? null : info.getQrContent(),
                info != null && info.isLoaderNeeded());
    }

    public QRCodeOrder(int payType, IapOrderInfo info) {
        this(payType, info == null ? 0 : info.getOrderId(), info == null ? null : info.getQrContent(), false);
    }

    private QRCodeOrder(int payType, long orderId, String qrContent, boolean loaderNeeded) {
        this.payType = payType;
        this.orderId = orderId;
        this.qrContent = qrContent;
        this.loaderNeeded = loaderNeeded;
    }

    protected QRCodeOrder(Parcel in) {
        // Reads int, long, string and byte in exactly the order writeToParcel writes them. Any
        // non-zero byte reads back as true.
        this(in.readInt(), in.readLong(), in.readString(), in.readByte() != 0);
    }

    public int getPayType() {
        return payType;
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
        dest.writeInt(payType);
        dest.writeLong(orderId);
        dest.writeString(qrContent);
        // The flag is stored as byte 1 or 0 to match the reading constructor.
        dest.writeByte((byte) (loaderNeeded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<QRCodeOrder> CREATOR = new Creator<QRCodeOrder>() {
        @Override
        public QRCodeOrder createFromParcel(Parcel in) {
            return new QRCodeOrder(in);
        }

        @Override
        public QRCodeOrder[] newArray(int size) {
            return new QRCodeOrder[size];
        }
    };
}
