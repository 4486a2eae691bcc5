/*
 * Outcome of installing one plugin: result code, published version, error code, extra information
 * and attempt count. cloneOne makes a new object with the same values. extraMsg is an Object, so
 * the copy and the original refer to that same object.
 */
package com.eldanex.gamesdk.entity;

public class WLPluginInstallResult {

    public int installResultCode;

    public String pluginName;
    // 插件当前版本(发布的版本号，非内部编译版本号)
    public int currentVersion;
    // 插件安装结果的错误码
    public int errorCode;
    // 插件安装过程中的额外信息
    public Object extraMsg;
    // 插件安装时尝试的次数
    public int installCount;

    public WLPluginInstallResult(String plugName) {
        pluginName = plugName;
    }


    public WLPluginInstallResult cloneOne() {
        WLPluginInstallResult result = new WLPluginInstallResult(pluginName);
        result.installResultCode = installResultCode;
        result.currentVersion = currentVersion;
        result.errorCode = errorCode;
        result.extraMsg = extraMsg;
        result.installCount = installCount;
        return result;
    }
}
