/*
 * Outcome of updating one plugin. It holds the versions before and after, the base version, a
 * note, the time, an error code, extra text, the tenant key, a path and patch details. The version
 * and note strings start as empty strings, while extraMsg, tenantKey, pluginPath and
 * applyPatchInfo start as null. updateTime stays 0 unless an update succeeded.
 */
package com.eldanex.gamesdk.entity;

public class WLPluginUpdateResult {

    public int updateResultCode;

    public String pluginName;
    // 插件升级前的版本
    public String fromVersionName = "";
    // 插件升级后的版本
    public String toVersionName = "";
    // 当前版本打包时的基础版本
    public String baseVersionCode = "";
    // 插件升级前的版本
    public String fromVersionCode = "";
    // 插件升级后的版本
    public String toVersionCode = "";
    // 当前升级说明，如果没有就取 baseVersionCode
    public String updateNote = "";
    // 插件升级时间，如果没有升级成功就为 0
    public long updateTime;
    // 插件升级结果的错误码
    public int errorCode;
    // 插件升级发生错误时或者升级成功的额外信息
    public String extraMsg;

    public String tenantKey;
    public String pluginPath;

    public WLApplyPatchInfo applyPatchInfo;


    public WLPluginUpdateResult(String plugName, int updateResultCode) {
        pluginName = plugName;
        this.updateResultCode = updateResultCode;
    }


    /**
     * Copies every field into a new result. The Strings and the long carry over by value or by an
     * immutable reference.
     */
    public WLPluginUpdateResult cloneOne() {
        WLPluginUpdateResult result = new WLPluginUpdateResult(pluginName, updateResultCode);
        result.updateResultCode = updateResultCode;
        result.pluginName = pluginName;
        result.fromVersionName = fromVersionName;
        result.toVersionName = toVersionName;

        result.baseVersionCode = baseVersionCode;
        result.fromVersionCode = fromVersionCode;
        result.toVersionCode = toVersionCode;
        result.updateNote = updateNote;

        result.updateTime= updateTime;

        result.errorCode = errorCode;
        result.extraMsg = extraMsg;
        result.tenantKey = tenantKey;
        result.pluginPath = pluginPath;

        // Only the reference is copied, so a change made to applyPatchInfo through the copy is
        // also seen through the original.
        result.applyPatchInfo = applyPatchInfo;


        return result;
    }
}
