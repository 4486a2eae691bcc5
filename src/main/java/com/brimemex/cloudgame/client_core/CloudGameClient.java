/*
 * Holds process-wide client state in one lazily created singleton: network and screen type ints, a
 * ready flag, update and init data, a ClientConfig, the local config read from assets, and the
 * current user inside LiveData. Callers write the values through the setters, initDeviceInfo or
 * postUserInfo, and read them back through the getters or the public fields.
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
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.cloudgame.common.util.SystemInfo;
import com.google.gson.Gson;

/**
 * 公共全局数据提供
 */
public class CloudGameClient {
    /**
     * volatile so a thread that sees a non-null reference in the unlocked check also sees a fully
     * constructed object.
     */
    public static volatile CloudGameClient instance;

    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner check stops two racing first callers from both constructing one.
     */
    public static CloudGameClient getInstance() {
        if (instance == null) {
            synchronized (CloudGameClient.class) {
                if (instance == null) {
                    instance = new CloudGameClient();
                }
            }
        }
        return instance;
    }

    public int networkType;
    public int screenType;
    public UpdateInfo updateInfo;//更新信息
    public InitConfig initConfig;
    public boolean ready=false;
    public ClientConfig clientConfig;
    public CloudGameConfig cloudGameConfig;//本地配置选项
    public final MutableLiveData<UserInfo> userInfoLiveData=new MutableLiveData<>();//用户信息

    /**
     * Scans the Resolution constants for one whose id equals definition and returns its definition
     * value; an unmatched id such as -1 falls back to SUPER's definition instead of failing.
     */
    public int getBitRate(int definition){
        for (SettingType.Resolution resolution:SettingType.Resolution.values()){
            if (definition==resolution.id){
                Logger2.logInfo("OneCGClient","getBitRate: definition = "+resolution.definition);
                return resolution.definition;
            }
        }
        return SettingType.Resolution.SUPER.definition;
    }

    public ClientConfig getClientConfig() {
        return clientConfig;
    }

    /**
     * Lazily parses the asset CloudGameConfig.json with Gson and caches the result; on empty text
     * or any exception the field stays null, null is returned, and the next call tries again.
     */
    public CloudGameConfig getCloudGameConfig(Context context) {
        if (cloudGameConfig==null){
            try {
                String config=SystemInfo.readAssetText(context,"CloudGameConfig.json");
                if (!TextUtils.isEmpty(config)){
                    cloudGameConfig=new Gson().fromJson(config,CloudGameConfig.class);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return cloudGameConfig;
    }

    public int getNetworkType() {
        return networkType;
    }

    public com.brimemex.cloudgame.client_core.bean.InitConfig getInitConfig() {
        return initConfig;
    }

    public int getScreenType() {
        return screenType;
    }

    public UpdateInfo getUpdateInfo() {
        return updateInfo;
    }

    @Nullable
    public UserInfo getUserInfo() {
        // getValue returns the last value applied, so right after postUserInfo from another thread
        // this can still be null or the previous user.
        return userInfoLiveData.getValue();
    }

    public MutableLiveData<UserInfo> getUserInfoLiveData() {
        return userInfoLiveData;
    }

    /**
     * The util helper shares this package's bean class name, hence the fully qualified calls.
     */
    public void initDeviceInfo(Context context) {
        ready= com.brimemex.cloudgame.client_core.util.CloudGameConfig.isRecommendNode(context);
        networkType = com.brimemex.cloudgame.client_core.util.CloudGameConfig.getNetType(context);
        screenType = com.brimemex.cloudgame.client_core.util.CloudGameConfig.getNetType(context);
    }

    public boolean isReady() {
        return ready;
    }

    public void setClientConfig(ClientConfig clientConfig) {
        this.clientConfig = clientConfig;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setInitConfig(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public void setScreenType(int screenType) {
        this.screenType = screenType;
    }

    public void setUpdateInfo(UpdateInfo updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /**
     * postValue works from any thread; if several posts happen before the main thread runs,
     * observers get only the last value.
     */
    public void postUserInfo(UserInfo userInfo) {
        this.userInfoLiveData.postValue(userInfo);
    }
}
