/*
 * Gates calls to OneGuardServiceManager and passes them on. init reads WelleViaConfig.json from
 * the app's assets and keeps the SDK disabled unless the wp_onegameguard section sets
 * libOpenOneGuardReport to true. It then checks by reflection that the SDK classes are present
 * before building an InitConfig with the app id, the key, a fixed domain and the mainland SDK
 * type. setGameInfo, onStart and onStop repeat the same disabled-or-excluded check and otherwise
 * pass straight through, so init must run first for the config flag to be read.
 */
package com.brimemex.fatigue.guard;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.JsonUtil;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.brimemex.userterm.UserTermViewManager;
import com.wellevia.onegameguard.InitConfig;
import com.wellevia.onegameguard.OneGuardServiceManager;
import com.wellevia.onegameguard.SDKTYPE;
import com.wellevia.onegameguard.UserInfoConfig;

import java.io.IOException;
import java.io.InputStream;

public class OneGuardManager {

    /**
     * Set only after the service manager has been initialized; from then on isExcluded returns
     * false without probing.
     */
    private boolean sdkStarted = false;
    /**
     * Result of the config read in init; false until init runs.
     */
    private boolean disabled = false;

    private OneGuardManager() {

    }

    public static OneGuardManager getInstance() {
        return OneGuardManagerHolder.INSTANCE;
    }

    public static class OneGuardManagerHolder {
        public static final OneGuardManager INSTANCE = new OneGuardManager();
    }

    /**
     * 判断防沉迷最新配置标记是否禁用:wp_onegameguard/libOpenOneGuardReport
     */
    private boolean isDisabledByConfig(Context context) {
        // A null context, a missing or empty file, unparsable JSON, an absent section or a false
        // flag all count as disabled; only an explicit true enables reporting.
        if (context == null) {
            return true;
        }
        boolean isDisable = true;
        String configJson = readConfigJson(context);
        FatigueLogger.debug("FatiguePlatform", "OneGuardManager isOneGuardDisable configJson=" + configJson);

        if (TextUtils.isEmpty(configJson)) {
            return isDisable;
        }
        OneGuardConfig config = (OneGuardConfig) JsonUtil.fromJson(configJson, new TypeToken<OneGuardConfig>() {
        }.getType());

        return config == null || config.getGuardConfig() == null || !config.getGuardConfig().isReportEnabled();
    }

    private String readConfigJson(Context context) {
        InputStream inputStream = null;
        try {
            // Any failure to open or read the asset returns null, which isDisabledByConfig treats
            // as disabled.
            inputStream = context.getAssets().open("WelleViaConfig.json");
            // The buffer is sized from available() and filled by a single read, then decoded as
            // UTF-8.
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            return UserTermViewManager.bytesToString(buffer, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 检查防沉迷sdk是否要排除掉
     */
    private boolean isExcluded() {
        // Once the service manager is running its classes are known to be present, so the
        // reflection probe is skipped.
        if (sdkStarted) {
            return false;
        }
        boolean isExcluded = false;
        try {
            Class.forName("com.wellevia.onegameguard.OneGuardServiceManager");
            isExcluded = false;
        } catch (Exception e) {
            isExcluded = true;
            FatigueLogger.debug("FatiguePlatform", "OneGuard isOneGuardExclude exception return");
        } catch (Error e) {
            FatigueLogger.debug("FatiguePlatform", "OneGuard isOneGuardExclude error return");
            e.printStackTrace();
            isExcluded = true;
        }
        return isExcluded;
    }

    public void init(Context context, int appId, String appKey) {
        FatigueLogger.debug("FatiguePlatform", "OneGuardManager init sdk");
        disabled = isDisabledByConfig(context);
        FatigueLogger.debug("FatiguePlatform", "OneGuardManager init sdk mIsDisable=" + disabled);

        // A disabled config returns before the class probe, so sdkStarted stays false and every
        // later call is gated by the same flag.
        if (disabled || isExcluded()) {
            FatigueLogger.debug("FatiguePlatform", "OneGuardManager init OneGuardManager return");
            return;
        }
        if (context != null) {
            InitConfig.Builder builder = new InitConfig.Builder()
                    .setAppId(appId)
                    .setAppKey(appKey)
                    .setDomain("https://clientlog.example")
                    .setSDKType(SDKTYPE.MAIN_LAND);
            OneGuardServiceManager.getInstance().init(context.getApplicationContext(), builder.build());
            sdkStarted = true;
        } else {
            FatigueLogger.debug("FatiguePlatform", "OneGuardManager init context null!");
        }
    }

    public void setGameInfo(String userId, String roleId, String serverId) {
        FatigueLogger.debug("FatiguePlatform", "OneGuardManager setGameInfo" +
                " userId=" + userId + ", roleId=" + roleId + ", serverId=" + serverId);

        if (disabled || isExcluded()) {
            FatigueLogger.debug("FatiguePlatform", "OneGuardManager setGameInfo return");
            return;
        }

        UserInfoConfig.Builder builder = new UserInfoConfig.Builder();
        // Empty values are left unset on the builder rather than sent as empty strings; a
        // UserInfoConfig is still sent when all three are empty.
        if (!TextUtils.isEmpty(userId)) {
            builder.setUserId(userId);
        }
        if (!TextUtils.isEmpty(roleId)) {
            builder.setRoldId(roleId);
        }
        if (!TextUtils.isEmpty(serverId)) {
            builder.setServerId(serverId);
        }
        OneGuardServiceManager.getInstance().setUserInfo(builder.build());
    }

    public void onStart() {
        FatigueLogger.debug("FatiguePlatform", "OneGuardManager onStart");
        if (disabled || isExcluded()) {
            FatigueLogger.debug("FatiguePlatform", "OneGuardManager onStart return");
            return;
        }
        // Forwarded only under the same gate as setGameInfo: config enabled and SDK classes
        // present.
        OneGuardServiceManager.getInstance().onStart();
    }

    public void onStop() {
        FatigueLogger.debug("FatiguePlatform", "OneGuardManager onStop");
        if (disabled || isExcluded()) {
            FatigueLogger.debug("FatiguePlatform", "OneGuardManager onStop return");
            return;
        }
        OneGuardServiceManager.getInstance().onStop();
    }

    /**
     * Gson mapping of WelleViaConfig.json. Reporting is enabled by {"wp_onegameguard":
     * {"libOpenOneGuardReport": true}}.
     */
    public static class OneGuardConfig {

        @Expose
        @SerializedName("wp_onegameguard")
        private GuardConfig guardConfig;

        public GuardConfig getGuardConfig() {
            return guardConfig;
        }

        /**
         * A missing libOpenOneGuardReport key leaves reportEnabled at its default false, which
         * keeps the SDK disabled.
         */
        public static class GuardConfig {
            @Expose
            @SerializedName("libOpenOneGuardReport")
            private boolean reportEnabled;

            public boolean isReportEnabled() {
                return reportEnabled;
            }
        }

    }

}
