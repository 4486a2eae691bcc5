/*
 * Keeps one enum instance that writes the anti-addiction state into a private SharedPreferences
 * file, opened again from the given Context on every call. Role records store a key made of user
 * id, server id and role id joined by underscores, e.g. user "u1", server 3, role "r9" gives
 * "u1_3_r9". The clear methods compare against that key, so clearing a role other than the stored
 * one changes nothing. Writes use apply(), which updates the in-memory copy at once and writes to
 * disk in the background.
 */
package com.brimemex.fatigue.platform;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Local record of the anti-addiction state (SharedPreferences "lib_fatigue_store"): the init
 * values, the logged-in role, the running heartbeat and the last forbid.
 */
public enum FatigueStore {
    /**
     * The only instance; it keeps nothing in memory, so every read and write goes to the
     * preferences file.
     */
    INSTANCE;

    private static final String FILE = "lib_fatigue_store";

    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    private static String roleKey(String userId, int serverId, String roleId) {
        return userId + "_" + serverId + "_" + roleId;
    }

    public void saveInitInfo(Context context, int appId, int channelId) {
        prefs(context).edit().putInt("appId", appId).putInt("channelId", channelId).apply();
    }

    /**
     * There is one role-login entry for all roles, so logging in a second role overwrites the
     * first.
     */
    public void saveRoleLogin(Context context, String userId, int serverId, String roleId) {
        prefs(context).edit().putString("roleLogin", roleKey(userId, serverId, roleId)).apply();
    }

    /**
     * Removes the entry only when the stored key equals this role's key; a missing entry reads as
     * null, which never matches, so nothing happens then.
     */
    public void clearRoleLogin(Context context, String userId, int serverId, String roleId) {
        SharedPreferences prefs = prefs(context);
        if (roleKey(userId, serverId, roleId).equals(prefs.getString("roleLogin", null))) {
            prefs.edit().remove("roleLogin").apply();
        }
    }

    public void saveHeartbeatState(Context context, String userId, int serverId, String roleId, int interval) {
        prefs(context).edit()
                .putString("heartbeat", roleKey(userId, serverId, roleId))
                .putInt("heartbeatInterval", interval)
                .apply();
    }

    public void clearHeartbeatState(Context context, String userId, int serverId, String roleId, int interval) {
        SharedPreferences prefs = prefs(context);
        if (roleKey(userId, serverId, roleId).equals(prefs.getString("heartbeat", null))) {
            prefs.edit().remove("heartbeat").remove("heartbeatInterval").apply();
        }
    }

    /**
     * All roles share these forbid keys, so a forbid for another role replaces the earlier record
     * in full.
     */
    public void saveForbidState(Context context, String userId, int serverId, String roleId, int bannedType,
                                String bannedReason, int realUser, int accountType) {
        prefs(context).edit()
                .putString("forbid", roleKey(userId, serverId, roleId))
                .putInt("bannedType", bannedType)
                .putString("bannedReason", bannedReason)
                .putInt("realUser", realUser)
                .putInt("accountType", accountType)
                .apply();
    }
}
