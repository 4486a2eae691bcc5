/*
 * Game start and queue state that Gson parses and Android passes as a Parcelable: account,
 * schedule, status, queue rank and size, vip flag and estimated wait. The Parcel constructor is
 * the only constructor, so Gson creates instances without calling it.
 */
package com.brimemex.cloudgame.client_core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StartGameInfo implements Parcelable {
    @Expose
    @SerializedName("account")
    public String account;
    @Expose
    @SerializedName("schedule")
    public String schedule;
    @Expose
    @SerializedName("status")
    public int status;//游戏的当前状态
    @Expose
    @SerializedName("rank")
    public int rank;//排队的当前排名
    @Expose
    @SerializedName("queueSize")
    public int queueSize;//排队人数
    @Expose
    @SerializedName("vip")
    public int vip;//Vip标志位
    @Expose
    @SerializedName("estimate")
    public int estimate;//预估等待时间

    /**
     * Reads two strings then five ints in the same order writeToParcel writes them; any field
     * change must be made in both methods together.
     */
    public StartGameInfo(Parcel in) {
        account = in.readString();
        schedule = in.readString();
        status = in.readInt();
        rank = in.readInt();
        queueSize = in.readInt();
        vip = in.readInt();
        estimate = in.readInt();
    }

    public int describeContents() {
        return 0;
    }

    public static final Creator<StartGameInfo> CREATOR = new Creator<StartGameInfo>() {
        public StartGameInfo createFromParcel(Parcel in) {
            return new StartGameInfo(in);
        }

        public StartGameInfo[] newArray(int size) {
            return new StartGameInfo[size];
        }
    };

    /**
     * flags is unused; this order defines the Parcel layout the constructor above reads.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(account);
        dest.writeString(schedule);
        dest.writeInt(status);
        dest.writeInt(rank);
        dest.writeInt(queueSize);
        dest.writeInt(vip);
        dest.writeInt(estimate);
    }
}
