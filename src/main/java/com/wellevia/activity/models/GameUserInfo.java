/*
 * Carries a game player's identity, server, role and profile values as strings, plus a map of
 * extra key-value pairs. An instance can be made in three ways: the no-argument constructor with
 * setters, the Builder, or same-package code writing the package-private fields directly.
 * GameUserInfoHolder uses the last way when it parses JSON. The Builder keeps values in its own
 * fields, and build copies them into a new instance in one pass. toString prints every field on
 * its own line.
 */
package com.wellevia.activity.models;

import java.util.HashMap;

public class GameUserInfo {

    /**
     * Fields are package-private so code in this package, such as the holder's JSON parser, can
     * fill them without setters.
     */
    String appId;
    /**
     * 用户id
     */
    String uid;
    /**
     * 用户token
     */
    String token;
    /**
     * 服务器id
     */
    String serviceId;
    /**
     * 服务器名称
     */
    String serviceName;
    /**
     * 角色id
     */
    String roleId;
    /**
     * 角色名
     */
    String roleName;
    /**
     * 角色等级
     */
    String roleLevel;
    /**
     * vip等级
     */
    String roleVip;
    /**
     * Holds the map reference it was given. setExtendMap and the Builder store it as is, so later
     * changes to the caller's map show up here.
     */
    HashMap<String, String> extendMap;
    /**
     * 性别
     */
    String gender; //性别
    /**
     * 职业
     */
    String occupation;
    // 用户充值额度
    String userCharge;

    /**
     * 离线时间
     */
    String offlineDuration;

    /**
     * 所属门派
     */
    String sect;
    /**
     * 玩家头像
     */
    String avatar;

    /**
     * Leaves every field null. The holder uses this before filling fields from JSON.
     */
    public GameUserInfo() {
    }

    /**
     * Copies each builder value by reference. The extendMap object ends up shared between the
     * builder and the new instance.
     */
    private GameUserInfo(Builder builder) {
        this.appId = builder.appId;
        this.uid = builder.uid;
        this.token = builder.token;
        this.serviceId = builder.serviceId;
        this.serviceName = builder.serviceName;
        this.roleId = builder.roleId;
        this.roleName = builder.roleName;
        this.roleLevel = builder.roleLevel;
        this.roleVip = builder.roleVip;
        this.extendMap = builder.extendMap;
        this.gender = builder.gender;
        this.occupation = builder.occupation;
        this.userCharge = builder.userCharge;
        this.offlineDuration = builder.offlineDuration;
        this.sect = builder.sect;
        this.avatar = builder.avatar;

    }

    public String getAppId() {
        return appId;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns the stored map itself, or null when none was set.
     */
    public HashMap<String, String> getExtendMap() {
        return extendMap;
    }

    public String getGender() {
        return gender;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getOfflineDuration() {
        return offlineDuration;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleVip() {
        return roleVip;
    }

    public String getSect() {
        return sect;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserCharge() {
        return userCharge;
    }

    /**
     * Each setter replaces its field with no checks. A null or empty value is stored as given.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setExtendMap(HashMap<String, String> extendMap) {
        this.extendMap = extendMap;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setOfflineDuration(String offlineDuration) {
        this.offlineDuration = offlineDuration;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoleVip(String roleVip) {
        this.roleVip = roleVip;
    }

    public void setSect(String sect) {
        this.sect = sect;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserCharge(String userCharge) {
        this.userCharge = userCharge;
    }

    @Override
    public String toString() {
        // Lists all sixteen fields one per line. extendMap prints through HashMap's own toString,
        // and any unset field prints as null.
        return "GameUserInfo{" +
                "\n\tappId='" + appId + '\'' +
                "\n\tuid='" + uid + '\'' +
                ", \n\ttoken='" + token + '\'' +
                ", \n\tserviceId='" + serviceId + '\'' +
                ", \n\tserviceName='" + serviceName + '\'' +
                ", \n\troleId='" + roleId + '\'' +
                ", \n\troleName='" + roleName + '\'' +
                ", \n\troleLevel='" + roleLevel + '\'' +
                ", \n\troleVip='" + roleVip + '\'' +
                ", \n\tgender='" + gender + '\'' +
                ", \n\toccupation='" + occupation + '\'' +
                ", \n\tuserCharge='" + userCharge + '\'' +
                ", \n\tofflineDuration='" + offlineDuration + '\'' +
                ", \n\tsect='" + sect + '\'' +
                ", \n\tavatar='" + avatar + '\'' +
                ", \n\textendMap='" + extendMap + '\'' +
                "\n}";
    }

    /**
     * Fluent builder: each setter stores one value and returns this builder so calls can be
     * chained. build can be called more than once, and each call makes a new GameUserInfo from the
     * current values.
     */
    public static class Builder {
        private String appId;
        private String uid;
        private String token;
        private String serviceId;
        private String serviceName;
        private String roleId;
        private String roleName;
        private String roleLevel;
        private String roleVip;
        /**
         * Stored by reference and handed unchanged to each built object.
         */
        private HashMap<String, String> extendMap;

        /**
         * These fields are package-private while the ones above are private. The private
         * GameUserInfo constructor can read both kinds.
         */
        String gender; //性别
        String occupation; //职业
        String roleClass;
        String userCharge; // 用户充值额度
        // 离线时间
        String offlineDuration;
        String sect; // 所属门派
        String avatar;


        public Builder() {
        }

        /**
         * Passes this builder to the private constructor. Any value never set stays null in the
         * result.
         */
        public GameUserInfo build() {
            return new GameUserInfo(this);
        }

        /**
         * Stores the value, null included, and returns this builder.
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setAvatar(String avatar) {
            this.avatar = avatar;
            return this;
        }

        public Builder setExtendMap(HashMap<String, String> extendMap) {
            this.extendMap = extendMap;
            return this;
        }

        public Builder setGender(String gender) {
            this.gender = gender;
            return this;
        }

        public Builder setOccupation(String occupation) {
            this.occupation = occupation;
            return this;
        }

        public Builder setOfflineDuration(String offlineDuration) {
            this.offlineDuration = offlineDuration;
            return this;
        }

        public Builder setRoleClass(String roleClass) {
            this.roleClass = roleClass;
            return this;
        }

        public Builder setRoleId(String roleId) {
            this.roleId = roleId;
            return this;
        }

        public Builder setRoleLevel(String roleLevel) {
            this.roleLevel = roleLevel;
            return this;
        }

        public Builder setRoleName(String roleName) {
            this.roleName = roleName;
            return this;
        }

        public Builder setRoleVip(String roleVip) {
            this.roleVip = roleVip;
            return this;
        }

        public Builder setSect(String sect) {
            this.sect = sect;
            return this;
        }

        public Builder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public Builder setServiceName(String serviceName) {
            this.serviceName = serviceName;
            return this;
        }

        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        public Builder setUid(String uid) {
            this.uid = uid;
            return this;
        }

        public Builder setUserCharge(String userCharge) {
            this.userCharge = userCharge;
            return this;
        }

    }
}
