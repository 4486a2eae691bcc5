/*
 * Describes a plugin by its assets name, name, version string and version codes.
 */
package com.eldanex.bridge;

public interface WLCGPluginInfo {
    /**
     * 获取插件assets名称
     * @return assets名称
     */
    String getBasePluginAssetsName();
    /**
     * 获取插件基础版本号
     * @return 插件基础版本号
     */
    int getPluginBaseVersionCode();
    /**
     * Separate from the base version code above.
     */
    int getPluginVersionCode();
    String getPluginVersion();
    String getPluginName();
}
