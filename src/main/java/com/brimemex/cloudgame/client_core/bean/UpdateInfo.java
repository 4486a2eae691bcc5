/*
 * Update check result that Gson parses and Android passes as a Parcelable: version name and code,
 * os type, download and official urls, alert text and a force flag. The Parcel order differs from
 * field declaration order, which works as long as the constructor and writeToParcel keep the same
 * sequence.
 */
package com.brimemex.cloudgame.client_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 检查更新信息bean
 */
public class UpdateInfo implements Parcelable {
    @Expose
    @SerializedName("appVersion")
    public String appVersion;//当前版本
    @Expose
    @SerializedName("officialUrl")
    public String officialUrl;
    @Expose
    @SerializedName("alert")
    public String alert;//版本提示信息
    @Expose
    @SerializedName("force")
    public int force;//是否强制更新
    @Expose
    @SerializedName("url")
    public String url;//更新地址
    @Expose
    @SerializedName("versionCode")
    public int versionCode;//版本号
    @Expose
    @SerializedName("os")
    public int os;// 系统类型


    /**
     * Reads appVersion, versionCode, os, url, officialUrl, alert, force; strings and ints
     * alternate, so one misplaced step reads an int as a string and misaligns everything after it.
     */
    public UpdateInfo(Parcel in) {
        appVersion = in.readString();
        versionCode = in.readInt();
        os = in.readInt();
        url = in.readString();
        officialUrl = in.readString();
        alert = in.readString();
        force = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateInfo> CREATOR = new Creator<UpdateInfo>() {
        public UpdateInfo createFromParcel(Parcel in) {
            return new UpdateInfo(in);
        }

        public UpdateInfo[] newArray(int size) {
            return new UpdateInfo[size];
        }
    };

    /**
     * Writes in the same sequence the Parcel constructor reads; flags is unused.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appVersion);
        dest.writeInt(versionCode);
        dest.writeInt(os);
        dest.writeString(url);
        dest.writeString(officialUrl);
        dest.writeString(alert);
        dest.writeInt(force);
    }
}
