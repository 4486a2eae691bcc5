/*
 * Shared constants for plugin loading and bitrate gear limits. FROM_ID_CLOSE is derived from
 * FROM_LOAD_PLUGIN as 1001 + 2 = 1003, so changing FROM_LOAD_PLUGIN moves it too.
 */
package com.eldanex.bridge.entity;

/**
 * 变量常量 约定
 */
public class BridgeConstants {
    //插件相关常量
    public interface PluginConstants{
        //加载插件
        int FROM_LOAD_PLUGIN = 1001;
        //关闭方式
        int FROM_ID_CLOSE = FROM_LOAD_PLUGIN + 2;
        //需要加载插件的zip包地址
        String KEY_PLUGIN_ZIP_PATH = "pluginZipPath";
        //需要加载插件的唯一标识
        String KEY_PLUGIN_UNZIP_HASH = "KEY_PLUGIN_UNZIP_HASH";
        String KEY_PLUGIN_PART_KEY = "KEY_PLUGIN_PART_KEY";
        //加载插件的Service类名
        String LOAD_SERVICE = "com.eldanex.gamesdk.service.PluginLoadService";

    }

    public interface ThresholdData{
        int BITRATE_GEAR_MAX = 100;
        int BITRATE_GEAR_MIN = -1;
    }

}
