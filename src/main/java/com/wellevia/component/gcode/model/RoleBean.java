/*
 * Holds one role parsed from one JSON object of the roles reply. Every field is a string and is
 * fixed once parsing is done.
 */
package com.wellevia.component.gcode.model;

import org.json.JSONObject;

/** A game role of the player as the redeem service lists it. */
public class RoleBean {
    private String userId;
    private String roleId;
    private String roleName;
    private String serverId;
    private String serverName;
    private String lev;
    private String lastLogin;
    private String gender;
    private String occupation;

    /**
     * optString turns a missing key into an empty string, so no getter returns null, and numeric
     * JSON values come back as their text.
     */
    public static RoleBean fromJson(JSONObject o) {
        RoleBean b = new RoleBean();
        b.userId = o.optString("userId");
        b.roleId = o.optString("roleId");
        b.roleName = o.optString("roleName");
        b.serverId = o.optString("serverId");
        b.serverName = o.optString("serverName");
        b.lev = o.optString("lev");
        b.lastLogin = o.optString("lastLogin");
        b.gender = o.optString("gender");
        b.occupation = o.optString("occupation");
        return b;
    }

    public String getUserId() { return userId; }
    public String getRoleId() { return roleId; }
    public String getRoleName() { return roleName; }
    public String getServerId() { return serverId; }
    public String getServerName() { return serverName; }
    public String getLev() { return lev; }
    public String getLastLogin() { return lastLogin; }
    public String getGender() { return gender; }
    public String getOccupation() { return occupation; }
}
