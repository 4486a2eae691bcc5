/*
 * Collects request parameters in one insertion-ordered map: the constructors seed appId and
 * channelId, and every setter goes through put under a fixed key. Passing null removes a key,
 * which is how a value is cleared.
 */
package com.brimemex.fatigue.bean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Parameters of an extension API request, kept as the name/value map that is signed and posted
 * as a form. A value never set is not sent.
 */
public class RequestCommon {
    /**
     * LinkedHashMap keeps first-insertion order: appId, then channelId, then keys in the order
     * set; overwriting a key keeps its place, while null followed by a new value moves it to the
     * end.
     */
    private final Map<String, String> map = new LinkedHashMap<>();

    public RequestCommon(int appId) {
        put("appId", String.valueOf(appId));
    }

    public RequestCommon(int appId, int channelId) {
        this(appId);
        put("channelId", String.valueOf(channelId));
    }

    private void put(String key, String value) {
        if (value == null) {
            map.remove(key);
        } else {
            map.put(key, value);
        }
    }

    public Map<String, String> getMap() {
        // The live map, not a copy; changes made through it change this request.
        return map;
    }

    public void setUserId(String userId) {
        put("userId", userId);
    }

    public void setToken(String token) {
        put("token", token);
    }

    public void setServerId(int serverId) {
        // Integer setters always store a value, so serverId, platformId and os cannot be cleared
        // through their own setters.
        put("serverId", String.valueOf(serverId));
    }

    public void setRoleId(String roleId) {
        put("roleId", roleId);
    }

    public void setRoleLevel(String roleLevel) {
        put("roleLevel", roleLevel);
    }

    public void setRoleVipLevel(String roleVipLevel) {
        put("roleVipLevel", roleVipLevel);
    }

    public void setRedeemCode(String redeemCode) {
        put("redeemCode", redeemCode);
    }

    public void setRedeemExtra(String redeemExtra) {
        // Stored under the key extra, not redeemExtra.
        put("extra", redeemExtra);
    }

    public void setUserType(String userType) {
        put("userType", userType);
    }

    public void setTimestamp(String timestamp) {
        put("timestamp", timestamp);
    }

    public void setT(String t) {
        put("t", t);
    }

    public void setPlatformId(int platformId) {
        put("platformId", String.valueOf(platformId));
    }

    public void setOs(int os) {
        put("os", String.valueOf(os));
    }

    public void setNdid(String ndid) {
        put("ndid", ndid);
    }

    public void setUdid(String udid) {
        put("udid", udid);
    }

    public void setDeviceName(String deviceName) {
        put("deviceName", deviceName);
    }

    public void setDevice(String deviceJson) {
        put("device", deviceJson);
    }

    public void setExtraJson(String extraJson) {
        put("extraJson", extraJson);
    }

    /**
     * Any further named value of a request.
     */
    public void setParam(String key, String value) {
        // Takes any key, including those the named setters use, so it can overwrite or remove
        // appId too.
        put(key, value);
    }
}
