/*
 * Holds one game role of a player as nine strings, set once in the constructor and only read
 * afterwards; nothing is checked, so nulls and empty values pass through unchanged.
 */
package com.wellevia.activity.redeem;

/** A game role of the player, as the activity SDK hands it to the app. */
public class RoleBean {
    /**
     * No equals or hashCode is defined, so two beans with the same values are still distinct
     * objects.
     */
    private final String userId;
    private final String roleId;
    private final String roleName;
    private final String serverId;
    private final String serverName;
    private final String lev;
    private final String lastLogin;
    private final String gender;
    private final String occupation;

    /**
     * Every parameter is a String, so swapping two arguments still compiles; keep the call sites
     * in this order.
     */
    public RoleBean(String userId, String roleId, String roleName, String serverId, String serverName, String lev,
                    String lastLogin, String gender, String occupation) {
        this.userId = userId;
        this.roleId = roleId;
        this.roleName = roleName;
        this.serverId = serverId;
        this.serverName = serverName;
        this.lev = lev;
        this.lastLogin = lastLogin;
        this.gender = gender;
        this.occupation = occupation;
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
