/*
 * Holds process-wide client state in one lazily created singleton. It keeps the init config and
 * update info set by callers, the user info as observable LiveData, and the resolution,
 * network-level and enabled settings copied from SettingPrefs. It also keeps the background
 * config, parsed once from a bundled JSON asset. Setters and refreshNetwork write the same
 * settings fields, so whichever runs last wins.
 */
package com.brimemex.cloudgame.client_core;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.brimemex.cloudgame.client_core.bean.InitConfig;
import com.brimemex.cloudgame.client_core.bean.UpdateInfo;
import com.brimemex.cloudgame.client_core.bean.UserInfo;
import com.brimemex.cloudgame.client_core.constant.SettingType;
import com.brimemex.cloudgame.client_core.util.SettingPrefs;
import com.brimemex.cloudgame.common.util.SystemInfo;
import com.brimemex.cloudgame.common.util.Logger;
import com.google.gson.Gson;

public class AppState {
    /**
     * Marked volatile so the double-checked lock in getInstance cannot hand another thread a
     * reference to a partly constructed object.
     */
    private static volatile AppState instance;
    private InitConfig initConfig;
    /**
     * Final, so observers registered once keep receiving every later postUserInfo value.
     */
    private final MutableLiveData<UserInfo> userInfoLiveData = new MutableLiveData<>();

    private int resolutionId;

    private int netModelLevel;

    private boolean enabled;

    private UpdateInfo updateInfo;
    private BackgroundConfig backgroundConfig;

    private AppState() {
    }

    public static AppState getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each creating an instance.
        if (instance == null) {
            synchronized (AppState.class) {
                if (instance == null) {
                    instance = new AppState();
                }
            }

        }
        return instance;
    }

    public int getBitRate(int resolution) {
        // Linear scan matching the id. For example, passing a Resolution's own id returns that
        // entry's definition, and any id matching no entry falls back to SUPER's definition.
        for (SettingType.Resolution resolutionType : SettingType.Resolution.values()) {
            if (resolution == resolutionType.id) {
                Logger.debug("OneCGClient", "getBitRate: definition = " + resolutionType.definition);
                return resolutionType.definition;
            }
        }
        return SettingType.Resolution.SUPER.definition;
    }

    public BackgroundConfig loadBackgroundConfig(Context context) {
        // Cached after the first successful parse. If the asset text is empty or reading or
        // parsing throws, the field stays null and every later call tries again.
        if (backgroundConfig == null) {
            try {
                String json = SystemInfo.readAssetText(context, "CloudGameConfig.json");
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    backgroundConfig = gson.fromJson(json, BackgroundConfig.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return backgroundConfig;
    }

    public int getResolutionId() {
        return resolutionId;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    @Nullable
    public UserInfo getUserInfo() {
        // Null until a value has been delivered. postValue hands the value over asynchronously, so
        // a value posted just before this call may not be visible yet.
        return userInfoLiveData.getValue();
    }

    public MutableLiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    public void refreshNetwork(Context context) {
        // Overwrites any values set earlier through setEnabled or setResolutionId with the stored
        // preferences.
        enabled = SettingPrefs.isSettingEnabled(context);
        resolutionId = SettingPrefs.getResolutionId(context);
        netModelLevel = SettingPrefs.getNetModelLevel(context);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setResolutionId(int resolutionId) {
        this.resolutionId = resolutionId;
    }

    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void postUserInfo(UserInfo userInfo) {
        // Safe to call from any thread. If several posts arrive before the main thread dispatches,
        // observers see only the last one.
        userInfoLiveData.postValue(userInfo);
    }
}
