package com.brimemex.cloudgame.client_bridge.core.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

/**
 * Player role and server details, all read through Gson into String fields except extendMap.
 * Values that look numeric, such as level, VIP level, charge and offline duration, are still
 * stored as text. A JSON number such as 12 becomes "12" and 12.0 becomes "12.0", so callers
 * comparing or parsing these must allow both forms. Any field whose key is absent is null,
 * including extendMap.
 */
public class RequestGameUserinfo {

    @Expose
    @SerializedName("serviceId")
    private String serviceId;
    @Expose
    @SerializedName("roleId")
    private String roleId;
    @Expose
    @SerializedName("roleName")
    private String roleName;
    @Expose
    @SerializedName("occupation")
    private String occupation;
    @Expose
    @SerializedName("sect")
    private String sect;
    @Expose
    @SerializedName("userCharge")
    private String userCharge;
    @Expose
    @SerializedName("gender")
    private String gender;
    /**
     * Values must be JSON strings or numbers to bind. A nested object or array as a value makes
     * Gson throw.
     */
    @Expose
    @SerializedName("extendMap")
    private Map<String, String> extendMap;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("roleLevel")
    private String roleLevel;
    @Expose
    @SerializedName("serviceName")
    private String serviceName;
    @Expose
    @SerializedName("roleVipLevel")
    private String roleVipLevel;
    /**
     * The key is spelled with a capital L inside "offLineDuration", and matching is
     * case-sensitive, so "offlineDuration" would not bind.
     */
    @Expose
    @SerializedName("offLineDuration")
    private String offLineDuration;

    public String getServiceId() {
        return serviceId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getSect() {
        return sect;
    }

    public String getUserCharge() {
        return userCharge;
    }

    public String getGender() {
        return gender;
    }

    public Map<String, String> getExtendMap() {
        return extendMap;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getRoleVipLevel() {
        return roleVipLevel;
    }

    public String getOffLineDuration() {
        return offLineDuration;
    }
}
