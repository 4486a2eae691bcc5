/*
 * Holds a game role's profile as plain fields with getters and setters, plus a two-level map of
 * extra fields grouped under integer ids. Setters store values without checks, and toString prints
 * every field including the extra map.
 */
package com.brimemex.onesdk.onesdkcore.openonesdk;

import java.util.HashMap;

public class OneSDKUserInfo {
    /**
     * 角色id
     */
    private String mRoleId;
    /**
     * 角色名
     */
    private String mRoleName;
    /**
     * 角色等级
     */
    private String mLv;
    /**
     * 服务器ID
     */
    private int mZoneId;
    /**
     * 服务器名字
     */
    private String mZoneName;
    /**
     * 角色拥有游戏币
     */
    private String mBalance;
    /**
     * 帮派名字
     */
    private String mPartyName;

    /**
     * VIP等级
     */
    private String mVip;

    /**
     * 角色创建时间
     */
    private String mRoleCreateTime;

    /**
     * The outer key is the extId passed to setExtendedField and the inner map holds that id's
     * field names and values; getExtendedField returns this live map, so changes made through it
     * show up here.
     */
    private HashMap<Integer,HashMap<String,String>> mExtendedField = new HashMap<>();

    public String getBalance() {
        return mBalance;
    }

    public HashMap<Integer, HashMap<String, String>> getExtendedField() {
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


    public void setBalance(String balance) {
        this.mBalance = balance;
    }

    /**
     * 关键字id和对应的关键字key
     */
    public void setExtendedField(int extId,String field,String fieldValue) {
        // The inner map for an id is created the first time that id is used, so callers never add
        // it themselves. Example: (1,"a","x") then (1,"b","y") leaves id 1 holding a=x and b=y; a
        // later (1,"a","z") replaces x, because put overwrites a duplicate field.
        if (mExtendedField.get(extId) == null){
            HashMap<String,String> hashMap = new HashMap<>();
            mExtendedField.put(extId,hashMap);
        }
        mExtendedField.get(extId).put(field,fieldValue);
    }

    public void setLv(String lv) {
        this.mLv = lv;
    }

    public void setPartyName(String partyName) {
        this.mPartyName = partyName;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.mRoleCreateTime = roleCreateTime;
    }

    public void setRoleId(String roleId) {
        this.mRoleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.mRoleName = roleName;
    }

    public void setVip(String vip) {
        this.mVip = vip;
    }

    /**
     * zoneId is a plain int, so a role whose zone was never set reads back 0.
     */
    public void setZoneId(int zoneId) {
        this.mZoneId = zoneId;
    }

    public void setZoneName(String zoneName) {
        this.mZoneName = zoneName;
    }


    @Override
    public String toString() {
        return "OneSDKUserInfo{" +
                "mRoleId='" + mRoleId + '\'' +
                ", mRoleName='" + mRoleName + '\'' +
                ", mLv='" + mLv + '\'' +
                ", mZoneId=" + mZoneId +
                ", mZoneName='" + mZoneName + '\'' +
                ", mBalance='" + mBalance + '\'' +
                ", mPartyName='" + mPartyName + '\'' +
                ", mVip='" + mVip + '\'' +
                ", mRoleCreateTime='" + mRoleCreateTime + '\'' +
                ", mExtendedField=" + mExtendedField +
                '}';
    }
}
