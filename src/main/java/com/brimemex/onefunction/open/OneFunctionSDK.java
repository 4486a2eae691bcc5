/*
 * Static entry point that hands out the analytics, extension and fatigue sub-APIs and drives their
 * setup. initConfig checks its arguments and lets the app ID and key read from the Context replace
 * the config's values when both are usable. It then starts the extension API and the fatigue API,
 * each only when its own sub-config is present. onStart, onStop and setGameUserInfo forward to the
 * fatigue API and the extension API.
 */
package com.brimemex.onefunction.open;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.util.AppInfoUtil;
import com.brimemex.fatigue.util.ContextChecker;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.OneUtil;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.config.FunctionConfig;
import com.brimemex.onefunction.open.sub.AnalyticsAPI;
import com.brimemex.onefunction.open.sub.ExtensionAPI;
import com.brimemex.onefunction.open.sub.FatigueAPI;

/**
 * SDK 对外提供的初始化类
 */
public class OneFunctionSDK
{
    /**
     * Tag shared by every log line this class writes.
     */
    private static final String TAG = "FatiguePlatform";

    /**
     * 统计SDK入口类
     */
    public static AnalyticsAPI analyticsAPI()
    {
        return AnalyticsAPI.getInstance();
    }

    /**
     * 公共扩展SDK入口类
     */
    public static ExtensionAPI extensionAPI()
    {
        return ExtensionAPI.getInstance();
    }

    /**
     * 防沉迷SDK入口类
     */
    public static FatigueAPI fatigueAPI()
    {
        return FatigueAPI.getInstance();
    }

    /**
     * 初始化 SDK
     * @param context Context 对象
     * @param functionConfig 相关功能配置类
     */
    public static void initConfig(Context context, FunctionConfig functionConfig)
    {
        // Checked before the log line because the log reads the config's fields; context is
        // checked only after logging, so a null context still logs the config before the
        // exception.
        if (functionConfig == null)
        {
            throw new RuntimeException("initConfig's functionConfig is null");
        }

        FatigueLogger.logInfo(TAG, "initConfig start appId is " + functionConfig
                .getAppId() + "\nchannelId is " + functionConfig
                .getChannelId() + "\nappVersion is " + functionConfig
                .getAppVersion());

        //1. 检验Context
        if (context == null)
        {
            throw new RuntimeException("initConfig's context is null");
        }

        //2. 同步游戏信息 (appId，appKey)
        int appId = AppInfoUtil.getAppId(context);
        String appKey = AppInfoUtil.getAppKey(context);

        // Values from the Context win only when both are usable: appId 1001 with a non-empty key
        // replaces the config values, while appId 0 or an empty key leaves the caller's values
        // untouched.
        if (appId > 0 && !TextUtils.isEmpty(appKey))
        {
            functionConfig.setAppId(appId);
            functionConfig.setAppKey(appKey);
            FatigueLogger.logInfo(TAG, "initConfig's set infoSync appInfo.");
        }
        // An empty key only produces a warning; initialisation goes on with that empty or null
        // key.
        if (TextUtils.isEmpty(functionConfig.getAppKey()))
        {
            FatigueLogger.logWarning(TAG, "initConfig's appKey is null");
        }

        //3. 公共扩展SDK初始化
        if (functionConfig.getExtensionConfig() != null)
        {
            // A positive config channel ID such as 7 is passed as is; 0 or a negative value falls
            // back to OneUtil.getChannelId(). The fatigue init below uses the same rule.
            extensionAPI().init(context,
                               functionConfig.getAppId(),
                               functionConfig.getAppKey(),
                               functionConfig.getChannelId() > 0 ? functionConfig
                                       .getChannelId() : OneUtil.getChannelId());
        }

        //4. 防沉迷SDK初始化
        if (functionConfig.getFatigueConfig() != null)
        {
            // An empty version in the config is replaced by the version name read from the
            // application context.
            String appVersion = TextUtils.isEmpty(functionConfig
                    .getAppVersion()) ? ContextChecker.getVersionName(context
                    .getApplicationContext()) : functionConfig.getAppVersion();
            // The toast flag comes from the fatigue sub-config's isHasToast.
            fatigueAPI().init(context,
                             appVersion,
                             functionConfig.getAppId(),
                             functionConfig.getAppKey(),
                             functionConfig.getChannelId() > 0 ? functionConfig
                                     .getChannelId() : OneUtil.getChannelId(),
                             ((functionConfig.getFatigueConfig() == null) ? false : functionConfig
                                     .getFatigueConfig().isHasToast()));
        }
    }

    /**
     * 游戏生命周期 onStart
     */
    public static void onStart()
    {
        //1.防沉迷SDK onStart
        fatigueAPI().onStart();
        //2. 扩展SDK onStart
        extensionAPI().onStart();
    }

    /**
     * 游戏生命周期 onStop
     */
    public static void onStop()
    {
        //1.防沉迷SDK onStop
        fatigueAPI().onStop();
        //2. 扩展SDK onStop
        extensionAPI().onStop();
    }

    /**
     *设置 游戏用户信息
     * @param context Context 对象
     * @param gameUserInfo 游戏用户信息
     */
    public static void setGameUserInfo(Context context, final GameUserInfo gameUserInfo)
    {
        // Both sub-APIs receive the object before toString runs, so a null gameUserInfo reaches
        // them and only then throws a NullPointerException on the log line.
        extensionAPI().setGameUserInfo(gameUserInfo);
        fatigueAPI().setGameUserInfo(gameUserInfo);
        FatigueLogger.logInfo(TAG, "gameUserInfo=" + gameUserInfo.toString());
    }
}
