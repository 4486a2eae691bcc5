/*
 * Holds SDK-wide state in one process-wide instance: the initialized flag, the callback, a
 * timestamp, the server login config and a few lazily loaded values. applyLoginConfig keeps the
 * config in memory and also writes parts of it to AppPreferences. Getters such as getAccountInfo
 * and isPassportSwitchOn use the in-memory config when there is one and otherwise fall back to
 * those stored preferences. isFastLoginEnabled makes a carrier-based random decision on its first
 * call and returns that same answer afterwards.
 */
package com.evdavan.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.evdavan.pay.util.DeviceUtil;
import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.api.JsonHelper;
import com.evdavan.sdk.bean.AccountInfo;
import com.evdavan.sdk.bean.SdkCallback;
import com.evdavan.sdk.bean.ServerConfig;
import com.evdavan.sdk.util.LogUtil2;

import java.util.ArrayList;

public class EvdavanConfig {

    /**
     * Holder idiom: the instance is created when ConfigHolder is first initialized, which happens
     * on the first getInstance call.
     */
    public static class ConfigHolder {
        private static final EvdavanConfig instance = new EvdavanConfig();

        public static EvdavanConfig getInstance() {
            return instance;
        }
    }

    /**
     * fastLoginPending starts true so the first isFastLoginEnabled call computes a result. The
     * value -1 marks cachedClientId as not yet read from preferences.
     */
    private EvdavanConfig() {
        fastLoginPending = true;
        cachedIndex = -1;
        cachedClientId = -1;
    }

    public static EvdavanConfig getInstance() {
        return ConfigHolder.getInstance();
    }

    private boolean initialized;

    private SdkCallback callback;

    private ServerConfig loginConfig;

    private long timestamp;

    private int cachedIndex;

    private int cachedClientId;


    /**
     * One-entry cache of a key and its value, filled by cacheEntry or by getCachedValue on a miss.
     */
    private Pair<Long, String> cachedEntry;


    public String getAccountId(Context context) {
        AccountInfo info = getAccountInfo(context);
        if (info == null) {
            return null;
        }
        return info.getAccountId();
    }

    /**
     * Overwrites the single cached pair, so a later getCachedValue with the same key skips the
     * preference read.
     */
    public void cacheEntry(long key, String value) {
        cachedEntry = Pair.create(Long.valueOf(key), value);
    }

    /**
     * On an empty cache or a different key, it loads the OTP key from AppPreferences and replaces
     * the cache, even if the loaded value is null. For example, with key 5 cached, a call for 7
     * reads preferences, and a second call for 7 returns the cached value.
     */
    public String getCachedValue(Context context, long key) {
        Pair<Long, String> cached = cachedEntry;
        if (cached == null || cached.first.longValue() != key) {
            this.cachedEntry = Pair.create(Long.valueOf(key), AppPreferences.getInstance().getOtpKey(context, key));
        }
        return cachedEntry.second;

    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * config must not be null, because its first getter is called without a check. The stored
     * values let later calls work without the in-memory config: the client id feeds
     * getCachedClientId, the passport switch feeds isPassportSwitchOn, and the one-key info feeds
     * getAccountInfo.
     */
    public void applyLoginConfig(Context context, ServerConfig config) {
        this.loginConfig = config;
        AppPreferences.getInstance().setBooleanPreference(context, "evdavan_preference_request_phone_state", config.getRequestPhoneState());
        AppPreferences.getInstance().setIntPreference(context, "evdavan_preference_wm_oauth2_client_id", loginConfig.getOauth2ClientId());
        ServerConfig.TaptapConfig taptapConfig = loginConfig.getTaptapConfig();
        if (taptapConfig != null) {
            AppPreferences.getInstance().setTaptapClientId(context, taptapConfig.getClientId());
            AppPreferences.getInstance().setTaptapClientToken(context, taptapConfig.getClientToken());
        }
        // The info is stored as JSON. When it is null, any JSON stored earlier is left in place.
        if (loginConfig.getOneKeyLoginInfo() != null) {
            AppPreferences.getInstance().setOneKeyLoginInfo(context, JsonHelper.toJson(loginConfig.getOneKeyLoginInfo()));
        }
        AppPreferences.getInstance().setIntPreference(context, "evdavan_activity_wm_passport_switch", loginConfig.getPassportSwitch());
        // The login types offered are the login page's other-login icons (BaseLoginPage reads them).
        if (loginConfig.getLoginTypes() != null) {
            AppPreferences.getInstance().setLoginOptionConfig(context, new ArrayList<>(loginConfig.getLoginTypes()));
        }
    }

    public void setFullScreen(Context context, boolean fullScreen) {
        AppPreferences.getInstance().setBooleanPreference(context, "isFullScreen", fullScreen);
    }

    public void setCallback(SdkCallback callback) {
        this.callback = callback;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public String getAccountToken(Context context) {
        AccountInfo info = getAccountInfo(context);
        if (info == null) {
            return null;
        }
        return info.getAccountToken();
    }


    public boolean isInitialized() {
        return initialized;
    }

    public ServerConfig getLoginConfig() {
        return loginConfig;
    }

    public String getAccountNickname(Context context) {
        AccountInfo info = getAccountInfo(context);
        if (info == null) {
            return null;
        }
        return info.getNickname();
    }


    public SdkCallback getCallback() {
        return callback;
    }

    /**
     * Prefers the in-memory config. Without it, the stored JSON is parsed again on every call.
     * Returns null when neither source has account info, which getAccountId, getAccountToken and
     * getAccountNickname pass on as null.
     */
    public AccountInfo getAccountInfo(Context context) {
        AccountInfo info = null;
        if (loginConfig != null) {
            info = loginConfig.getOneKeyLoginInfo();
        }
        if (info == null) {
            String oneKeyInfo = AppPreferences.getInstance().getOneKeyLoginInfo(context);
            if (oneKeyInfo != null) {
                info = JsonHelper.fromJson(oneKeyInfo, AccountInfo.class);
            }
        }
        return info;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Defaults to full screen when setFullScreen was never called.
     */
    public boolean isFullScreen(Context context) {
        return AppPreferences.getInstance().getBooleanPreference(context, "isFullScreen", true);
    }

    /**
     * Reads the preference once and keeps it. If the preference is missing, its default -1 equals
     * the sentinel, so the next call reads preferences again.
     */
    public int getCachedClientId(Context context) {
        if (cachedClientId == -1) {
            cachedClientId = AppPreferences.getInstance()
                .getIntPreference(context, "evdavan_preference_wm_oauth2_client_id", -1);
        }
        return cachedClientId;
    }


    private boolean fastLoginPending;
    private boolean fastLoginResult;

    /**
     * Memoized: the random draw happens only once per instance, so every later call returns the
     * same answer and ignores its context.
     */
    public boolean isFastLoginEnabled(Context context) {
        if (fastLoginPending) {
            fastLoginPending = false;
            fastLoginResult = computeFastLoginEnabled(context);
        }
        return fastLoginResult;
    }

    /**
     * Returns false when the config is missing, when the login types lack 15, or when the one-key
     * info or its probability string is empty.
     */
    public boolean computeFastLoginEnabled(Context context) {
        boolean result = false;
        if (loginConfig == null) {
            LogUtil2.warn("EvdavanConfig", "checkShowFastLogin: checkShowFastLogin is null");
            return false;
        }
        if (loginConfig.getLoginTypes() == null || !loginConfig.getLoginTypes().contains(15)) {
            LogUtil2.warn("EvdavanConfig", "checkShowFastLogin: not contains config of onFastLogin");
            return false;
        }
        if (loginConfig.getOneKeyLoginInfo() == null) {
            LogUtil2.warn("EvdavanConfig", "checkShowFastLogin: OneKeySmsLogin is null");
            return false;
        }
        String probabilityStr = loginConfig.getOneKeyLoginInfo().getFastLoginProbability();
        if (TextUtils.isEmpty(probabilityStr)) {
            LogUtil2.warn("EvdavanConfig", "checkShowFastLogin: probabilityStr is empty");
            return false;
        }
        // One percentage per carrier, separated by '-'
        String[] probabilities = probabilityStr.split("-");
        int probability = 0;
        // With "30-50-20", carrier 0 and carrier 1 both read 30 and carrier 3 reads 20. A carrier
        // beyond the number of parts, or a non-numeric part, throws instead of returning false.
        int carrier = DeviceUtil.getCarrierType(context);
        LogUtil2.info("EvdavanConfig", "checkShowFastLogin: carrierInt is " + carrier);
        if (carrier > 0) {
            probability = Integer.parseInt(probabilities[carrier - 1]);
        } else if (carrier == 0) {
            probability = Integer.parseInt(probabilities[0]);
        }
        // A negative carrier skips the draw, so the result stays false.
        if (carrier >= 0) {
            // percent ranges from 0 to 99. For example, with "30-50-20" and carrier 2 the
            // probability is 50, so 50 of the 100 values pass.
            int percent = (int) (Math.random() * 100.0);
            LogUtil2.info("EvdavanConfig", "checkShowFastLogin: randomNum = " + percent);
            if (percent < probability) {
                result = true;
            }
        }
        LogUtil2.info("EvdavanConfig", "checkShowFastLogin: carrier = " + carrier + " -- probability =" + probability);
        return result;
    }

    /**
     * The live config wins. Otherwise the stored switch is used, and a missing value defaults to
     * 0, which means off.
     */
    public boolean isPassportSwitchOn(Context context) {
        if (loginConfig != null) {
            return loginConfig.getPassportSwitch() == 1;
        } else {
            return 1 == AppPreferences.getInstance()
                .getIntPreference(context, "evdavan_activity_wm_passport_switch", 0);
        }
    }

}
