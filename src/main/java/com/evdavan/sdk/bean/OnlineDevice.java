/*
 * Describes one device an account is logged in on, as Gson fills it from JSON, and lets it be put
 * into an Android Parcel. writeToParcel does not write each field; it puts the whole object in
 * with writeSerializable, and CREATOR reads it back with readSerializable. The Parcel form
 * therefore matches the Java serialization form, and a new field travels without any change to the
 * parcel code.
 */
package com.evdavan.sdk.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A device the account is logged in on.
 */
public class OnlineDevice implements Serializable, Parcelable {
    @Expose
    @SerializedName("deviceId")
    private String deviceId;
    @Expose
    @SerializedName("deviceName")
    private String deviceName;
    @Expose
    @SerializedName("osType")
    private int osType;
    /**
     * Kept as the text the JSON gives; nothing here parses it as a time.
     */
    @Expose
    @SerializedName("loginTime")
    private String loginTime;
    @Expose
    @SerializedName("current")
    private boolean current;
    @Expose
    @SerializedName("offline")
    private boolean offline;
    @Expose
    @SerializedName("selected")
    private boolean selected;

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getOsType() {
        return osType;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public String getLoginTime() {
        return loginTime;
    }

    public void setLoginTime(String loginTime) {
        this.loginTime = loginTime;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    public boolean isOffline() {
        return offline;
    }

    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Passed between pages in a Bundle: the fields travel in serialized form. */
    public static final Creator<OnlineDevice> CREATOR = new Creator<OnlineDevice>() {
        @Override
        public OnlineDevice createFromParcel(Parcel in) {
            // Casts the value read back; a parcel written by writeToParcel holds an OnlineDevice
            // at this position.
            return (OnlineDevice) in.readSerializable();
        }

        @Override
        public OnlineDevice[] newArray(int size) {
            return new OnlineDevice[size];
        }
    };

    @Override
    public int describeContents() {
        // 0: the contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The flags are not used; the whole object goes in as one value.
        dest.writeSerializable(this);
    }
}
