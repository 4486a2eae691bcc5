/*
 * Builds the query parameters for a tips request as a string-to-string map: the constructor seeds
 * appId and channelId, each setter adds or replaces one key, and getMap hands the map to whatever
 * sends the request.
 */
package com.brimemex.userterm.net.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * 基础请求参数
 */
@SuppressWarnings("unused")
public class TipRequestCommon {

    private Map<String, String> requestMap = null;

    public TipRequestCommon(long appId, int channelId) {
        // Numbers are stored as text, so new TipRequestCommon(7, 154) starts as {appId=7,
        // channelId=154} with both values as Strings.
        requestMap = new HashMap<>(10);
        requestMap.put("appId", String.valueOf(appId));
        requestMap.put("channelId", String.valueOf(channelId));
    }

    /**
     * Returns the live map, not a copy, so later setter calls also show up in a map obtained
     * earlier.
     */
    public Map<String, String> getMap() {
        return requestMap;
    }

    public String getRoleId() {
        return requestMap.get("roleId");
    }

    public String getServerId() {
        return requestMap.get("serverId");
    }

    public String getUserId() {
        return requestMap.get("userId");
    }

    public void setAppVersion(String appVersion) {
        requestMap.put("appVersion", appVersion);
    }

    public void setDevice(String device) {
        requestMap.put("device", device);
    }

    public void setDeviceName(String deviceName) {
        requestMap.put("deviceName", deviceName);
    }

    public void setNdid(String ndid) {
        requestMap.put("ndid", ndid);
    }

    public void setPlatformId(int platformId) {
        requestMap.put("platformId", String.valueOf(platformId));
    }

    public void setRoleId(String roleId) {
        requestMap.put("roleId", roleId);
    }

    public void setSDKVersion(String sdkVersion) {
        requestMap.put("sdkVersion", sdkVersion);
    }

    /**
     * Takes an int, but getServerId returns it as a String: setServerId(3) gives "3".
     */
    public void setServerId(int serverId) {
        requestMap.put("serverId", String.valueOf(serverId));
    }

    /**
     * Stored under the short key "t", not "timestamp".
     */
    public void setTimestamp(String timestamp) {
        requestMap.put("t", timestamp);
    }

    public void setUdid(String udid) {
        requestMap.put("udid", udid);
    }

    public void setUserId(String userId) {
        requestMap.put("userId", userId);
    }

    public void setVersion(int version) {
        requestMap.put("version", String.valueOf(version));
    }
}
