/*
 * Holds the mutable state of one plugin version list fetch. PluginUpdateChecker.requestUpdate
 * fills in the URLs, identity fields, context, plugin info, statistics record and callback, and
 * PluginVersionListCallback reads them back to decrypt the response, report failures and retry.
 */
package plugin.update;

import android.content.Context;

import app.plugin.callbacks.PluginMarker;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTryAgainUtils;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.entity.PluginUpdateAction;

/**
 * 热更新列表请求
 */
public final class PluginVersionListRequest {
    /** 日志tag */
    public final String logTag;
    /** url */
    public String pingUrl = null;
    /** 备份url */
    public String backupPingUrl = null;
    /** 租户 */
    public String tenantKey;
    /** 包名 */
    public String packageName;
    /** 环境 */
    public String appEnv;
    /** deviceId */
    public String appDeviceId;
    /** 上下文 */
    public Context context;
    /** 插件信息 */
    public WLCGPluginInfo pluginInfo;
    /** 统计对象 */
    public PluginUpdateAction updateAction;
    /** 重试封装类，1次最大重试次数*/
    public final WLCGTryAgainUtils retryUtils;
    /** 回调 */
    public PluginMarker callback;

    {
        // The instance initializer sets the two final fields; retryUtils is created under the name
        // PluginVersionList with a limit argument of 1.
        this.logTag = WLCGTAGUtils.INSTANCE.buildLogTAG("PluginVersionListRequest");
        this.retryUtils = new WLCGTryAgainUtils("PluginVersionList", 1);
    }
}
