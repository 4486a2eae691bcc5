/*
 * Reads and writes cloud-game settings in one private SharedPreferences file named by PREFS_NAME,
 * with a getter and a saver for each key. Every getter opens the file and returns the stored
 * value, or a fixed default when the key has never been written. Most savers use commit(), which
 * writes synchronously and returns whether the write succeeded. saveEnhancementManuallyClosed uses
 * apply() instead and returns nothing. Only the bitrate key is scoped per user, by appending "_"
 * and a user id, so reads must pass the same id that saveBitrateId takes from the current account.
 */
package com.brimemex.cloudgame.client_core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.brimemex.cloudgame.client_core.constant.SettingType;
import com.brimemex.cloudgame.client_core.widget.floatwindow.AbstractFloatView;

public class CloudGameConfig {
    public static final String KEY_DURATION_USAGE_REMINDER = "duration_usage_reminder";
    public static final String KEY_FLOAT_MENU_DIRECTION_Y = "float_menu_direction_y";
    public static final String KEY_FLOAT_MENU_CURRENT_DIRECTION = "float_menu_current_direction";
    /**
     * This is a prefix, not a full key: for user 42 the stored key becomes
     * "game_config_bitration_id_42".
     */
    public static final String KEY_BITRATE_ID = "game_config_bitration_id";
    public static final String KEY_FPS = "game_config_fps";
    public static final String KEY_NET_TYPE = "game_config_net_type";
    public static final String KEY_DISPLAY_TIPS_MENU = "display_tips_menu";
    public static final String KEY_OPEN_SUPER_RESOLUTION = "open_super_resolution";
    public static final String KEY_720P_START = "game_config_720p_start";
    public static final String KEY_RECOMMEND_NODE = "game_config_recommend_node";
    public static final String KEY_ENHANCEMENT_MANUALLY_CLOSED = "enhancement_manually_closed";
    public static final String PREFS_NAME = "WMCloudGameConfig";

    /**
     * Builds the per-user key from userId, so each user keeps a separate bitrate choice. A user
     * who never saved one gets SettingType.Resolution.SUPER.id.
     */
    public static int getBitrateId(Context context, long userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_BITRATE_ID + "_" + userId, SettingType.Resolution.SUPER.id);
    }

    public static boolean isDurationUsageReminder(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_DURATION_USAGE_REMINDER, false);
    }

    /**
     * The value is a Direction ordinal and defaults to LEFT.ordinal(), which is 0. Reordering the
     * Direction enum would change what saved values mean.
     */
    public static int getFloatMenuDirection(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_FLOAT_MENU_CURRENT_DIRECTION, AbstractFloatView.Direction.LEFT.ordinal());
    }

    /**
     * Returns 0.8f when no position has been saved.
     */
    public static float getFloatMenuDirectionY(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getFloat(KEY_FLOAT_MENU_DIRECTION_Y, 0.8f);
    }

    /**
     * Returns 60 when no fps has been saved.
     */
    public static int getFps(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_FPS, 60);
    }

    /**
     * Returns 11 when no net type has been saved.
     */
    public static int getNetType(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_NET_TYPE, 11);
    }

    public static boolean isOpenSuperResolution(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_OPEN_SUPER_RESOLUTION, false);
    }

    public static boolean isDisplayTipsMenu(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_DISPLAY_TIPS_MENU, false);
    }

    public static boolean is720pStart(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_720P_START, false);
    }

    /**
     * This is the only boolean setting here that defaults to true, so node recommendation is on
     * until it is saved as false.
     */
    public static boolean isRecommendNode(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_RECOMMEND_NODE, true);
    }

    public static boolean isEnhancementManuallyClosed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean(KEY_ENHANCEMENT_MANUALLY_CLOSED, false);
    }

    /**
     * The user id comes from the platform's current account, and 0 is used when there is none. A
     * bitrate saved while logged out therefore lands under the "_0" key and is not seen by
     * getBitrateId for a real user id.
     */
    public static boolean saveBitrateId(Context context, int id) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(context);
        long userId = 0;
        if (account != null) {
            userId = account.getUserId();
        }
        return sharedPreferences.edit().putInt(KEY_BITRATE_ID + "_" + userId, id).commit();
    }

    public static boolean saveDurationUsageReminder(Context context, boolean enable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putBoolean(KEY_DURATION_USAGE_REMINDER, enable).commit();
    }

    /**
     * apply() writes asynchronously, so the caller gets no success result. The value is still
     * visible to getters in this process at once.
     */
    public static void saveEnhancementManuallyClosed(Context context, boolean enable) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        sharedPreferences.edit().putBoolean(KEY_ENHANCEMENT_MANUALLY_CLOSED, enable).apply();
    }

    public static boolean saveFloatMenuDirection(Context context, int direction) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putInt(KEY_FLOAT_MENU_CURRENT_DIRECTION, direction).commit();
    }

    public static boolean saveFloatMenuDirectionY(Context context, float directionY) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putFloat(KEY_FLOAT_MENU_DIRECTION_Y, directionY).commit();
    }

    public static boolean saveFps(Context context, int fps) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putInt(KEY_FPS, fps).commit();
    }

    public static boolean saveNetType(Context context, int netType) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putInt(KEY_NET_TYPE, netType).commit();
    }

    public static boolean saveOpenSuperResolution(Context context, boolean open) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putBoolean(KEY_OPEN_SUPER_RESOLUTION, open).commit();
    }

    /**
     * This always stores true, so no method here can set the flag back to false.
     */
    public static boolean saveDisplayTipsMenuShown(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putBoolean(KEY_DISPLAY_TIPS_MENU, true).commit();
    }

    public static boolean save720pStart(Context context, boolean flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putBoolean(KEY_720P_START, flag).commit();
    }

    public static boolean saveRecommendNode(Context context, boolean flag) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.edit().putBoolean(KEY_RECOMMEND_NODE, flag).commit();
    }
}
