/*
 * Carries a half-finished login between pages. userId, ticket and overseas are fixed when the
 * object is made, and the setters fill in what later steps collect. It moves through a Bundle as a
 * Parcelable whose parcel form is Java serialization of the whole object, so every field travels,
 * whether set or not.
 */
package com.evdavan.sdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * An account whose login is not finished yet (it still needs a real name, a phone or a face
 * check): the ticket that continues the login, and what the extra step collected.
 */
public class AccountTemp implements Serializable, Parcelable {
    /**
     * These three are final and set only by the constructor. A different user or ticket needs a
     * new AccountTemp.
     */
    private final long userId;
    private final String ticket;
    private final boolean overseas;
    private String userName;
    private String phone;
    private String areaCode;
    private String idNumber;
    private String facialId;
    private String registerCode;
    private String thirdType;
    private String source;
    private String statName;

    public AccountTemp(long userId, String ticket, boolean overseas) {
        this.userId = userId;
        this.ticket = ticket;
        this.overseas = overseas;
    }

    public long getUserId() {
        return userId;
    }

    public String getTicket() {
        return ticket;
    }

    /** The ticket is the token the next login step is sent with. */
    public String getToken() {
        return ticket;
    }

    public boolean isOverseas() {
        return overseas;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * getCellphone reads the field that setPhone writes, even though the two names differ.
     */
    public String getCellphone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getFacialId() {
        return facialId;
    }

    public void setFacialId(String facialId) {
        this.facialId = facialId;
    }

    public String getRegisterCode() {
        return registerCode;
    }

    public void setRegisterCode(String registerCode) {
        this.registerCode = registerCode;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getStatName() {
        return statName;
    }

    public void setStatName(String statName) {
        this.statName = statName;
    }

    /** Passed between pages in a Bundle: the fields travel in serialized form. */
    public static final Creator<AccountTemp> CREATOR = new Creator<AccountTemp>() {
        @Override
        public AccountTemp createFromParcel(Parcel in) {
            // Reads back the object that writeToParcel wrote and casts it. The result is a new
            // instance, not the one that was written.
            return (AccountTemp) in.readSerializable();
        }

        @Override
        public AccountTemp[] newArray(int size) {
            return new AccountTemp[size];
        }
    };

    @Override
    public int describeContents() {
        // 0, because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The whole object is written as one Serializable, so a new field needs nothing extra
        // here, only a serializable type.
        dest.writeSerializable(this);
    }
}
