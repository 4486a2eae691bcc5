/*
 * Holds the outcome of one plugin download: how many times it was retried, a message, the plugin
 * name and the update description it was for. The message and name getters return an empty string
 * in place of null. updateBase is returned exactly as stored, so it can be null.
 */
package com.eldanex.gamesdk.entity;

// 下载插件结果。 包含错误信息、下载时的重试次数等
public class PluginDownloadResult {

    /**
     * This is 0 until it is set; nothing here increments it.
     */
    private int retryDownloadCount;
    private String message;
    private String pluginName;
    private WLUpdateBase updateBase;

    public String getMessage() {
        return null == message ? "" : message;
    }

    public String getPluginName() {
        return null == pluginName ? "" : pluginName;
    }

    public int getRetryDownloadCount() {
        return retryDownloadCount;
    }

    public WLUpdateBase getUpdateBase() {
        return updateBase;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPluginName(String pluginName) {
        this.pluginName = pluginName;
    }

    public void setRetryDownloadCount(int retryDownloadCount) {
        this.retryDownloadCount = retryDownloadCount;
    }

    public void setUpdateBase(WLUpdateBase updateBase) {
        this.updateBase = updateBase;
    }
}
