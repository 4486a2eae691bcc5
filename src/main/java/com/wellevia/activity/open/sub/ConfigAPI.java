/*
 * Holds SDK-wide settings for the activity module and pushes configuration into other singletons.
 * Each domain setter chooses between a host from SdkInfoConfig and the caller's host, then stores
 * the winner in DomainManager. setLanguage keeps its own copy and also forwards the value to
 * CosAPI, and setActGlobalConfig hands credentials to SdkEnvironment. OS type, language and the
 * Android 13 text flag live in this one instance, so every getter returns the last value written.
 * setCloudOSType changes nothing until ActivitySDK reports that it is initialized.
 */
package com.wellevia.activity.open.sub;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.manager.SdkInfoConfig;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.manager.ActivityResources;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.ResourceUtils;

import java.util.List;

/**
 * @Description: 配置设置类
 */
public class ConfigAPI {
    /**
     * These defaults match the non-cloud branch of setCloudOSType, so the getters report "android"
     * and "2" until that method switches them.
     */
    private String mOSType = "android";
    private String mOSTypeNum = "2";
    /**
     * Starts empty; getLanguage returns an empty string for both an empty and a null value.
     */
    private String mLanguage = "";

    /**
     * Starts false and is changed only through openAndroid13PermissionName.
     */
    private boolean mOpenAndroid13Text = false;

    /**
     * Private so that ConfigApiHolder.INSTANCE is the only object of this class that gets created.
     */
    private ConfigAPI() {
    }

    /**
     * 静态初始化真正维护单例对象
     */
    public static class ConfigApiHolder {
        /**
         * Created when ConfigApiHolder is first loaded, which the JVM does once and without races,
         * so getInstance needs no locking.
         */
        public static final ConfigAPI INSTANCE = new ConfigAPI();

        private ConfigApiHolder() {
        }
    }

    /**
     * 获取单例对象
     */
    public static ConfigAPI getInstance() {
        return ConfigApiHolder.INSTANCE;
    }

    /**
     * 获取当前游戏设置的语言环境
     * @return String 当前游戏设置的语言环境
     */
    public String getLanguage() {
        // setLanguage accepts null, so this check hands callers "" instead of null.
        if (TextUtils.isEmpty(mLanguage)) {
            return "";
        }
        return mLanguage;
    }

    /**
     * 获取当前游戏OSType，云游戏或安卓游戏
     * @return String 云游戏或安卓游戏
     */
    public String getOSType() {
        return mOSType;
    }

    /**
     * 获取当前游戏OSTypeNum，云游戏或安卓游戏
     * @return String 云游戏或安卓游戏
     */
    public String getOSTypeNum() {
        return mOSTypeNum;
    }

    /**
     * 是否开启Android 13 文案
     * @return boolean
     */
    public boolean isOpenAndroid13PermissionName() {
        return mOpenAndroid13Text;
    }

    /**
     * 开启Android 13 文案
     * @param open
     */
    public void openAndroid13PermissionName(boolean open) {
        mOpenAndroid13Text = open;
    }

    /**
     * 初始化全局配置
     * @param context 上下文
     * @param appId 游戏appId
     * @param appKey 游戏appKey
     * @param sdkType SDK类型
     * @param channelId 渠道id
     */
    public void setActGlobalConfig(Context context, String appId, String appKey, int sdkType, int channelId) {
        // Every argument goes straight to SdkEnvironment.init; this class keeps none of them.
        SdkEnvironment.getInstance().init(context, appId, appKey, sdkType, channelId);
    }

    /**
     * 设置全局配置参数，沿用已保存的上下文、SDK类型与渠道
     * @param appId 游戏appId
     * @param appKey 游戏appKey
     */
    public void setActGlobalConfig(String appId, String appKey) {
        // Re-runs SdkEnvironment.init with the context, version code and channel id it already
        // holds, so only the app id and key change; those held values come from an earlier init.
        SdkEnvironment.getInstance().init(SdkEnvironment.getInstance().getAppContext(), appId, appKey,
                SdkEnvironment.getInstance().getVersionCode(), SdkEnvironment.getInstance().getChannelId());
    }

    /**
     * 设置活动域名
     * @param host
     */
    public void setActivityDomain(String host) {
        Logger.d("[setActivityDomain] host = " + host);
        String configHost = SdkInfoConfig.getInstance().getActivityDomain();
        Logger.d("[setActivityDomain] configHost=" + configHost);
        // A non-empty activity domain from SdkInfoConfig always wins. The host argument is used
        // only when that domain is null or empty. The other domain setters below follow the same
        // rule.
        if (!TextUtils.isEmpty(configHost)) {
            DomainManager.getInstance().setActivityHost(configHost);
        } else {
            DomainManager.getInstance().setActivityHost(host);
        }
    }

    /**
     * 设置动态材料地址
     * @param host
     */
    public void setBoardMaterialHost(String host) {
        Logger.d("[setBoardMaterialHost] host = " + host);
        // The board material host comes from the notice download domain when that domain is set.
        String configHost = SdkInfoConfig.getInstance().getNoticeDownloadDomain();
        Logger.d("[setBoardMaterialHost] configHost=" + configHost);
        if (!TextUtils.isEmpty(configHost)) {
            DomainManager.getInstance().setBoardMaterialHost(configHost);
        } else {
            DomainManager.getInstance().setBoardMaterialHost(host);
        }
    }

    /**
     * 设置当前游戏是安卓游戏或云游戏
     * @param isCloudOS 是否是云游戏
     */
    public void setCloudOSType(boolean isCloudOS) {
        // Before SDK init the call only logs an error, and the OS type fields keep their current
        // values.
        if (!ActivitySDK.getInstance().isInit()) {
            Logger.e("not init activity sdk.");
            return;
        }
        Logger.d("setCloudOSType open = " + isCloudOS);
        // Both fields always change together, so the getters agree: true gives "cloud_android" and
        // "11", false gives "android" and "2".
        if (isCloudOS) {
            mOSType = "cloud_android";
            mOSTypeNum = "11";
        } else {
            mOSType = "android";
            mOSTypeNum = "2";
        }
    }

    /**
     * 设置cos审核域名
     * @param host
     */
    public void setCosAuditHost(String host) {
        // The configured ICS domain takes priority here; unlike the other domain setters, the
        // caller's host is not logged.
        String configHost = SdkInfoConfig.getInstance().getIcsDomain();
        Logger.d("[setCosAuditHost] configHost=" + configHost);
        if (!TextUtils.isEmpty(configHost)) {
            DomainManager.getInstance().setCosAuditHost(configHost);
        } else {
            DomainManager.getInstance().setCosAuditHost(host);
        }
    }

    /**
     * 设置当前游戏的语言
     * @param language 当前游戏的语言
     */
    public void setLanguage(String language) {
        // The local copy is stored even when empty, but CosAPI.setGameLanguage forwards only
        // non-empty values, so an empty language leaves the COS side as it was.
        mLanguage = language;
        CosAPI.getInstance().setGameLanguage(language);
    }

    /**
     * 设置动态域名
     * @param host
     */
    public void setMomentDomain(String host) {
        Logger.d("[setMomentDomain] host = " + host);
        // The chosen host becomes the moment host that MomentAPI.init falls back to when it
        // receives no host, so that fallback only finds this value if this method runs first.
        String configHost = SdkInfoConfig.getInstance().getZoneDomain();
        Logger.d("[setMomentDomain] configHost=" + configHost);
        if (!TextUtils.isEmpty(configHost)) {
            DomainManager.getInstance().setMomentHost(configHost);
        } else {
            DomainManager.getInstance().setMomentHost(host);
        }
    }

    /**
     * 按权限类型设置权限名称的资源名；类型103需要两个资源名
     * @param context 上下文
     * @param sType 权限类型
     * @param resIds 权限资源ID集合
     */
    public void setReadExternalStoragePermissionNameResId(Context context, int sType, List<String> resIds) {
        Logger.d("setReadExternalStoragePermissionNameResId resId = " + resIds);
        // A null or empty list stops the call before anything is resolved or stored.
        if (resIds == null || resIds.size() == 0) {
            return;
        }
        String permissionName = "";
        // Only the first name is looked up in the app's string resources. A lookup that throws is
        // logged and treated like an empty result, which ends the call.
        try {
            permissionName = ResourceUtils.getStringByName(context, resIds.get(0));
        } catch (Exception e) {
            Logger.e("setReadExternalStoragePermissionNameResId exception = " + e.getMessage());
        }
        if (TextUtils.isEmpty(permissionName)) {
            Logger.e("permissionName is null.");
            return;
        }
        // Each known type stores the resource name, not the resolved text, in one
        // ActivityResources field; any other type resolves the name and then stores nothing.
        // Example: sType 11 with ["cam_tip"] sets tipOpenCamera to "cam_tip".
        if (sType == 10) {
            ActivityResources.tipMicrophone = resIds.get(0);
        } else if (sType == 11) {
            ActivityResources.tipOpenCamera = resIds.get(0);
        } else if (sType == 101) {
            ActivityResources.tipWriteExternalStorage = resIds.get(0);
        } else if (sType == 102) {
            ActivityResources.tipReadExternalStorage = resIds.get(0);
        } else if (sType == 103) {
            // Type 103 needs two names. With ["p", "v"], photos gets "p" and videos gets "v"; with
            // a single name only a log line is written. The second name is never checked against
            // resources.
            if (resIds.size() > 1) {
                ActivityResources.tipAndroid13Photos = resIds.get(0);
                ActivityResources.tipAndroid13Videos = resIds.get(1);
            } else {
                Logger.d("resIds.size must exceed 1.");
            }
        }
    }

    /**
     * 设置wos域名
     * @param host
     */
    public void setWosDomain(String host) {
        Logger.d("[setWosDomain] host = " + host);
        // The WOS domain is stored through setCosHost, so it becomes DomainManager's COS host.
        String configHost = SdkInfoConfig.getInstance().getWosDomain();
        Logger.d("[setWosDomain] configHost=" + configHost);
        if (!TextUtils.isEmpty(configHost)) {
            DomainManager.getInstance().setCosHost(configHost);
        } else {
            DomainManager.getInstance().setCosHost(host);
        }
    }

}
