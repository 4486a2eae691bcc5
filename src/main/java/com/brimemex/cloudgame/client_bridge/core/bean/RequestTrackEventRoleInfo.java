/*
 * Role snapshot shared by the tracking-event requests: create, login, login error, logout and
 * update. Unlike the other beans, its JSON keys start with a capital letter, and Gson matches them
 * case-sensitively, so a lowercase "roleId" leaves mRoleId null.
 */
package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RequestTrackEventRoleInfo {

    @Expose
    @SerializedName("Balance")
    private String mBalance;

    /**
     * Null when absent. Each element binds an object with channelId, key and value.
     */
    @Expose
    @SerializedName("ExtendedField")
    private List<ExtendedField> mExtendedField;

    /**
     * Level, balance and VIP level are strings, so numeric JSON values arrive as their text form.
     */
    @Expose
    @SerializedName("Lv")
    private String mLv;

    @Expose
    @SerializedName("PartyName")
    private String mPartyName;

    @Expose
    @SerializedName("RoleCreateTime")
    private String mRoleCreateTime;

    @Expose
    @SerializedName("RoleId")
    private String mRoleId;

    @Expose
    @SerializedName("RoleName")
    private String mRoleName;

    @Expose
    @SerializedName("Vip")
    private String mVip;

    /**
     * The only int in the snapshot. It defaults to 0 when "ZoneId" is missing, and non-numeric
     * text makes Gson throw.
     */
    @Expose
    @SerializedName("ZoneId")
    private int mZoneId;

    @Expose
    @SerializedName("ZoneName")
    private String mZoneName;

    public String getBalance() {
        return mBalance;
    }

    public List<ExtendedField> getExtendedField() {
        return mExtendedField;
    }

    public String getLv() {
        return mLv;
    }

    public String getPartyName() {
        return mPartyName;
    }

    public String getRoleCreateTime() {
        return mRoleCreateTime;
    }

    public String getRoleId() {
        return mRoleId;
    }

    public String getRoleName() {
        return mRoleName;
    }

    public String getVip() {
        return mVip;
    }

    public int getZoneId() {
        return mZoneId;
    }

    public String getZoneName() {
        return mZoneName;
    }

    /**
     * A single key/value entry tagged with a channel id.
     */
    public static class ExtendedField {

        /**
         * Defaults to 0 when "channelId" is absent. Unlike the outer class, this class uses
         * lowercase keys.
         */
        @Expose
        @SerializedName("channelId")
        private int mChannelId;

        @Expose
        @SerializedName("key")
        private String mKey;

        @Expose
        @SerializedName("value")
        private String mValue;

        public int getChannelId() {
            return mChannelId;
        }

        public String getKey() {
            return mKey;
        }

        public String getValue() {
            return mValue;
        }
    }
}
