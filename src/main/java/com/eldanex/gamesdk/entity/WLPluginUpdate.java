/*
 * Describes an update delivered as a whole plugin file. It adds the file's download address, hash
 * and size to the fields of WLUpdateBase. Getters turn a null address or hash into an empty
 * string, and the size defaults to 0.
 */
package com.eldanex.gamesdk.entity;

public class WLPluginUpdate extends WLUpdateBase {

    // 插件下载地址
    private String pluginPath;
    // 文件MD5
    private String pluginMD5;
    // 文件大小
    private int pluginFileSize;

    /**
     * Builds a separate instance through the setters. It reads the raw protected fields rather
     * than the getters, so a null name, note, path or hash stays null in the copy instead of
     * becoming an empty string.
     */
    public WLPluginUpdate cloneOne() {
        WLPluginUpdate _tmp = new WLPluginUpdate();
        _tmp.setPluginName(pluginName);
        _tmp.setUpdateType(updateType);
        _tmp.setBaseVerCode(baseVerCode);
        _tmp.setVersionCode(versionCode);
        _tmp.setUpdateNote(updateNote);
        _tmp.setForceUpdate(isForceUpdate);
        _tmp.setVersionName(versionName);
        _tmp.setRemoteData(isRemoteData);
        _tmp.setPluginPath(pluginPath);
        _tmp.setPluginMD5(pluginMD5);
        _tmp.setPluginFileSize(pluginFileSize);

        return _tmp;
    }

    public int getPluginFileSize() {
        return pluginFileSize;
    }

    public String getPluginMD5() {
        return null == pluginMD5? "" : pluginMD5;
    }

    public String getPluginPath() {
        return null == pluginPath ? "" : pluginPath;
    }

    public void setPluginFileSize(int pluginFileSize) {
        this.pluginFileSize = pluginFileSize;
    }

    public void setPluginMD5(String pluginMD5) {
        this.pluginMD5 = pluginMD5;
    }

    public void setPluginPath(String pluginPath) {
        this.pluginPath = pluginPath;
    }
}
