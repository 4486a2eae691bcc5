/*
 * Purchasable product that Gson parses from JSON and Android carries between components as a
 * Parcelable: id, name, duration with its unit, amount and product type. The only constructor
 * takes a Parcel, so Gson cannot call it and allocates instances by its own means, and the getters
 * are the only way to read the private fields.
 */
package com.brimemex.cloudgame.client_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductInfo implements Parcelable {
    @SerializedName("productId")
    @Expose
    private String productId;
    @SerializedName("productName")
    @Expose
    private String productName;
    @SerializedName("duration")
    @Expose
    private int duration;
    @SerializedName("durationUnit")
    @Expose
    private String durationUnit;
    @SerializedName("amount")
    @Expose
    private int amount;

    @SerializedName("productType")
    @Expose
    private int productType;

    /**
     * Reads id, name, duration, unit, amount, type in writeToParcel's order; swapping duration and
     * durationUnit in only one method would read an int where a string was written and misalign
     * every later field.
     */
    public ProductInfo(Parcel in) {
        productId = in.readString();
        productName = in.readString();
        duration = in.readInt();
        durationUnit = in.readString();
        amount = in.readInt();
        productType = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild ProductInfo objects and arrays from a Parcel.
     */
    public static final Creator<ProductInfo> CREATOR = new Creator<ProductInfo>() {
        public ProductInfo createFromParcel(Parcel in) {
            return new ProductInfo(in);
        }

        public ProductInfo[] newArray(int size) {
            return new ProductInfo[size];
        }
    };

    public int getAmount() {
        return amount;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationUnit() {
        return durationUnit;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductType() {
        return productType;
    }

    /**
     * flags is unused; this sequence is the layout the Parcel constructor expects.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productId);
        dest.writeString(productName);
        dest.writeInt(duration);
        dest.writeString(durationUnit);
        dest.writeInt(amount);
        dest.writeInt(productType);
    }
}
