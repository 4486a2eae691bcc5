/*
 * Describes one plugin package: where it is cached, its file name, key, name, base and build
 * version, hash and size. It compares configs in two ways. checkWithDefaultPlugin is a loose match
 * on name and base version only, while equals and hashCode use all nine fields. So two configs
 * that differ only in verCode or md5 pass the first check but are not equal.
 */
package com.eldanex.gamesdk.entity;

import android.text.TextUtils;

import java.util.Objects;

public class PluginConfig {

    //插件类型: 0系统级插件（用户不可感知）1业务级插件（用户可感知）
    public int pluginType;
    // 插件的本地缓存目录
    public String pluginCacheDir;
    // 插件的文件名
    public String pluginFileName;
    // 插件key
    public String partKey;
    // 插件名称
    public String pluginName;
    // 插件打包时的基础版本
    public int baseVerCode;
    // 插件打包时的版本
    public int verCode;
    // 文件 MD5
    public String md5;
    // 文件大小
    public int size;


    /**
     * Returns false for null. Every other field is ignored, so name "a" with base 5 and version 7
     * matches name "a" with base 5 and version 9.
     */
    public boolean checkWithDefaultPlugin(PluginConfig other) {
        if (other == null) {
            return false;
        }

        // TextUtils.equals treats two null names as equal, so two configs with no name match when
        // their base versions agree.
        return TextUtils.equals(this.pluginName, other.pluginName)
                && this.baseVerCode == other.baseVerCode;
    }

    @Override
    public boolean equals(Object o) {
        // The exact class is compared, so an instance of a subclass never equals a plain
        // PluginConfig.
        if (o == null || getClass() != o.getClass()) return false;
        PluginConfig that = (PluginConfig) o;
        return pluginType == that.pluginType &&
                baseVerCode == that.baseVerCode &&
                verCode == that.verCode &&
                size == that.size &&
                Objects.equals(pluginCacheDir, that.pluginCacheDir) &&
                Objects.equals(pluginFileName, that.pluginFileName) &&
                Objects.equals(partKey, that.partKey) &&
                Objects.equals(pluginName, that.pluginName) &&
                Objects.equals(md5, that.md5);
    }


    @Override
    public int hashCode() {
        // Hashes the same nine fields that equals compares, so equal configs give equal hash
        // codes.
        return Objects.hash(pluginType,pluginCacheDir, pluginFileName, partKey, pluginName, baseVerCode, verCode, md5, size);
    }
}
