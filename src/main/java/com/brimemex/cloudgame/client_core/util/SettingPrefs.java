/*
 * Gives the settings screens one entry point for game settings stored in a single
 * SharedPreferences file. Most methods pass straight to CloudGameConfig. The start switch and the
 * before-enter tip flag are read and written here directly. Several methods are second names for
 * the same value: the three start checks read one key, the two resolution getters with a user id
 * read the same bitrate id, and the two net getters read the same net type.
 */
package com.brimemex.cloudgame.client_core.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;

/**
 * The settings screens' view of the settings file CloudGameConfig keeps: resolution (bitrate id
 * per user), frame rate, network display mode, 720p start and image enhancement live there under
 * CloudGameConfig's keys; the start switch and the skipped before-enter tip are added here.
 */
public class SettingPrefs {

    /**
     * This key shares the file with CloudGameConfig's keys, so its name must not match one of
     * theirs.
     */
    public static final String KEY_START_SWITCH = "game_config_start_switch";
    public static final String KEY_BEFORE_ENTER_TIP_SKIPPED = "before_enter_tip_skipped";

    /**
     * Each call fetches the preferences by CloudGameConfig's file name, so a value written there
     * and one written here land in the same file.
     */
    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(CloudGameConfig.PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isStartSwitchOn(Context context) {
        // The switch reads as off until it is first saved.
        return prefs(context).getBoolean(KEY_START_SWITCH, false);
    }

    public static void setStartSwitchOn(Context context, boolean on) {
        // commit writes to disk before it returns, and its boolean result is not used. The tip
        // flag below uses apply instead, which writes in the background.
        prefs(context).edit().putBoolean(KEY_START_SWITCH, on).commit();
    }

    /**
     * This reads the same stored switch as isStartSwitchOn.
     */
    public static boolean isStartEnabled(Context context) {
        return isStartSwitchOn(context);
    }

    public static void saveStartEnabled(Context context, boolean on) {
        setStartSwitchOn(context, on);
    }

    /**
     * This also reads the start switch, not a separate setting.
     */
    public static boolean isSettingEnabled(Context context) {
        return isStartSwitchOn(context);
    }

    public static void set720pSwitchOn(Context context, boolean on) {
        CloudGameConfig.save720pStart(context, on);
    }

    /**
     * This returns the same bitrate id as getResolutionId with a user id.
     */
    public static int getResolution(Context context, long userId) {
        return CloudGameConfig.getBitrateId(context, userId);
    }

    public static int getResolutionId(Context context, long userId) {
        return CloudGameConfig.getBitrateId(context, userId);
    }

    /**
     * The resolution saved for the current account (user id 0 when nobody is logged in).
     */
    public static int getResolutionId(Context context) {
        // The current account is looked up on every call. With nobody logged in, it reads the
        // value stored for user id 0.
        Account account = EvdavanPlatform.getInstance().getCurrentAccount(context);
        return CloudGameConfig.getBitrateId(context, account != null ? account.getUserId() : 0);
    }

    public static void saveResolution(Context context, int id) {
        // Unlike the getters, this takes no user id.
        CloudGameConfig.saveBitrateId(context, id);
    }

    public static int getFrameRate(Context context) {
        return CloudGameConfig.getFps(context);
    }

    public static void saveFrameRate(Context context, int fps) {
        CloudGameConfig.saveFps(context, fps);
    }

    /**
     * getNetState and getNetModelLevel return the same stored net type.
     */
    public static int getNetState(Context context) {
        return CloudGameConfig.getNetType(context);
    }

    public static int getNetModelLevel(Context context) {
        return CloudGameConfig.getNetType(context);
    }

    public static void saveNetState(Context context, int netType) {
        CloudGameConfig.saveNetType(context, netType);
    }

    /**
     * Image enhancement is stored by CloudGameConfig under its super-resolution setting.
     */
    public static boolean isEnhancementEnabled(Context context) {
        return CloudGameConfig.isOpenSuperResolution(context);
    }

    public static void saveEnhancement(Context context, boolean open) {
        CloudGameConfig.saveOpenSuperResolution(context, open);
    }

    public static boolean isBeforeEnterTipSkipped(Context context) {
        // The tip counts as not skipped until the flag is first set.
        return prefs(context).getBoolean(KEY_BEFORE_ENTER_TIP_SKIPPED, false);
    }

    public static void setBeforeEnterTipSkipped(Context context, boolean skipped) {
        // apply updates the in-memory values at once, so a read right after it sees the new flag
        // even before the disk write ends.
        prefs(context).edit().putBoolean(KEY_BEFORE_ENTER_TIP_SKIPPED, skipped).apply();
    }
}
