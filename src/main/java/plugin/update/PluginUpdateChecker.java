/*
 * Decides whether a plugin hot update may start, then requests the list of update tasks.
 * requestUpdate gathers tenant, package and env identity into fields and checks the plugin's
 * version codes, the cache directory and free space; on any failure it calls the manager's
 * startPluginUpdate without a list. Otherwise it fills the shared PluginVersionListRequest and
 * sends an HTTP GET whose response goes to PluginUpdateListCallback. isUpdateApplicable filters
 * each returned PluginUpdateBean against the fields set here, while reportUpdateResult and
 * reportCheckProgress publish skips, errors and progress messages.
 */
package plugin.update;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import plugincache.PluginDirNames;
import plugin.action.PluginActionService;
import plugin.action.PluginUpdateCheckProtocol;
import plugin.action.PluginUpdateProtocol;
import updatereport.PluginUpdateReporter;

import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.file_downloader.FileTransferUtils;
import com.obrevo.file_downloader.download.FileDownload;
import com.obrevo.http.HttpRequestFactory;
import com.obrevo.solid.entity.constant.WLCGSDKUrlConstant;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGSignUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.PluginUpdateBean;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.utils.WLCGSdkSingleTest;

import java.io.File;
import java.util.List;

/**
 * 检查热更新
 */
public final class PluginUpdateChecker implements PluginUpdateCheckProtocol {
    public final String logTag;
    /**
     * 热更新相关上下文
     */
    public Context hostContext;
    /**
     * Stored only after every check in requestUpdate passes, together with hostContext.
     */
    public WLCGPluginInfo pluginInfo;
    /** 本地热更新任务的 tenantId 租户key */
    public String tenantKey = null;
    /** 包名 */
    public String packageName = null;
    /** 环境 */
    public String appEnv = null;
    /** deviceId */
    public String appDeviceId = null;
    /** 热更新基础版本号 */
    public int baseVersionCode;
    /** 插件版本号 */
    public int versionCode;

    /** 校验更新前失败消息 */
    public String fallbackMessage = null;

    public PluginUpdateChecker() {
        this.logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("UpdateCheck");
    }

    /** 请求更新 */
    public final void requestUpdate(Context context, WLCGPluginInfo pluginInfo, PluginActionReporter manager) {
        // The do/while(true) block runs once; each break leaves it early, and canUpdate stays
        // false unless every check reaches the end.
        boolean canUpdate = false;
        do {
            //1.参数异常则禁止热更
            if (context == null || pluginInfo == null) {
                WLLog.w(logTag, "requestPluginUpdate hostApplication is null or gameHandle is null!");
                break;
            }
            WLLog.v(logTag, "requestPluginUpdate start...");
            //2.获取热更新需要发起请求的一些重要参数
            StorageConfig storageConfig = WLCGProtocolService.getService(StorageConfig.class);
            // tenantKey, packageName and appEnv are fields, so when a service is missing they keep
            // whatever an earlier call left; on a first call that is null, which stops the checks
            // below.
            if (storageConfig != null) {
                this.tenantKey = CloudGameService.getInstance().getTenantKeyOrEmpty();
                WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
                if (settingProtocol != null) {
                    packageName = settingProtocol.getWLCGSetting().getAppPackageName();
                    appDeviceId = settingProtocol.getWLCGSetting().getAppDeviceId();
                    appEnv = settingProtocol.getWLCGSetting().getAppEnv();
                }
            }
            // Only tenantKey, packageName and appEnv are required; an empty appDeviceId does not
            // stop the update.
            if (TextUtils.isEmpty(tenantKey)) {
                WLLog.w(logTag, "tenantKey is null!");
                break;
            }
            if (TextUtils.isEmpty(packageName)) {
                WLLog.w(logTag, "appPackageName is null!");
                break;
            }
            if (TextUtils.isEmpty(appEnv)) {
                WLLog.w(logTag, "appEnv is null!");
                break;
            }
            // A non-empty test tenant key replaces the real one after the checks, so it is the
            // value isUpdateApplicable later compares with task tenant ids.
            String testTenantKey = WLCGSdkSingleTest.getInstance().getTestTenantKey();
            if (!TextUtils.isEmpty(testTenantKey)) {
                WLLog.w(logTag, "使用WLCGSdkSingleTest配置的testTenantKey:" + testTenantKey);
                tenantKey = testTenantKey;
            }
            WLLog.i(logTag, "tenantKey=" + tenantKey + " appPackageName=" + packageName + " appEnv=" + appEnv + " appDeviceId=" + appDeviceId);
            //3.校验插件热更新基础版本号
            baseVersionCode = pluginInfo.getPluginBaseVersionCode();
            // A negative version code ends the check; reportUpdateResult is called with result
            // true, which labels the message "error" and reports CODE_UPDATE_FAIL_SELF.
            if (baseVersionCode < 0) {
                String skipMessage = "skip update,pluginBaseVersionCode is less than zero:" + baseVersionCode;
                reportUpdateResult(context, pluginInfo, skipMessage, true, true);
                break;
            }
            //4.校验插件版本号
            versionCode = pluginInfo.getPluginVersionCode();
            if (versionCode < 0) {
                String skipMessage = "skip update,pluginVersionCode is less than zero:" + versionCode;
                reportUpdateResult(context, pluginInfo, skipMessage, true, true);
                break;
            }
            canUpdate = true;
            break;
        } while (true);
        //不能更新时回调结果
        if (!canUpdate) {
            // The manager is told that no update will run; the same call follows the cache checks
            // below.
            manager.startPluginUpdate(0, null, null,
                    fallbackMessage);
            return;
        }
        boolean result;
        //5.检查热更新缓存目录是否可用
        do {
            File pluginUpdateCache = new File(context.getCacheDir(), PluginDirNames.updateCacheDirName);
            // Both this failure and the space check below are reported with result false, which
            // labels them "skip" and reports CODE_UPDATE_SKIPPED.
            if (!WLCGFileUtils.createDir(pluginUpdateCache)) {
                String tip = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_update_create_cache_dir_failed);
                reportUpdateResult(context, pluginInfo, tip, false, true);
                result = false;
                break;
            }
            //5.2.更新路径设置到下载工具
            WLLog.d(logTag, "plugin update cache dir=" + pluginUpdateCache.getAbsolutePath());
            // The downloader is initialised and pointed at the cache directory before the space
            // check, so this happens even when space turns out to be short.
            FileTransferUtils.init(context);
            FileDownload.getInstance().setFolder(pluginUpdateCache.getAbsolutePath());

            //5.3.缓存目录可用空间需不小于200M
            long availableSpaceSize = WLCGFileUtils.getAvailableSpace(pluginUpdateCache.getAbsolutePath());
            // 209715200 bytes is 200 * 1024 * 1024, the 200M minimum; for example, 150 MB free
            // fails, and the message shows both sizes formatted by Formatter.formatFileSize.
            if (availableSpaceSize < 209715200L) {
                String tip = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_available_space_not_enough,
                        Formatter.formatFileSize(context, availableSpaceSize),
                        Formatter.formatFileSize(context, 209715200L));
                reportUpdateResult(context, pluginInfo, tip, false, true);
                result = false;
                break;
            }
            result = true;
            break;
        } while (true);
        // A cache directory or space failure takes the same exit as the parameter checks above.
        if (!result) {
            manager.startPluginUpdate(0, null, null, fallbackMessage);
            return;
        }

        //6.发起热更新
        this.hostContext = context;
        this.pluginInfo = pluginInfo;
        PluginUpdateProtocol updateProtocol = WLCGProtocolService.getService(PluginUpdateProtocol.class);
        PluginVersionListRequest request = WLCGProtocolService.getService(PluginVersionListRequest.class);
        // When no PluginVersionListRequest service is registered, no request is sent and the
        // manager is not called.
        if (request != null) {
            //网络请求回调
            PluginUpdateListCallback updateListCallback = new PluginUpdateListCallback(this, manager, context, pluginInfo);
            //发起网络请求
            WLLog.i(request.logTag, "start request");
            request.context = context;
            request.pluginInfo = pluginInfo;
            request.callback = updateListCallback;
            //获取插件更新统计实例
            PluginActionService service = WLCGProtocolService.getService(PluginActionService.class);
            if (service != null) {
                // The cast expects the registered PluginActionService to be a
                // PluginUpdateActionProvider; its shared record is reset and refilled for this
                // request.
                request.updateAction = ((PluginUpdateActionProvider) service).buildUpdateAction(request.context);
            } else {
                WLLog.e(request.logTag, "从GetPluginUpdateActionProtocol获取PluginUpdateAction失败，尝试new一个！");
                request.updateAction = new PluginUpdateAction();
            }
            // This overwrites the oldVersion that buildUpdateAction wrote, using the plugin's base
            // version code instead.
            request.updateAction.setOldVersion(String.valueOf(baseVersionCode));

            //初始化更新参数
            request.tenantKey = CloudGameService.getInstance().getTenantKeyOrEmpty();
            WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
            if (settingProtocol != null) {
                request.packageName = settingProtocol.getWLCGSetting().getAppPackageName();
                request.appDeviceId = settingProtocol.getWLCGSetting().getAppDeviceId();
                request.appEnv = settingProtocol.getWLCGSetting().getAppEnv();
            }
            String testTenantKey = WLCGSdkSingleTest.getInstance().getTestTenantKey();
            if (!TextUtils.isEmpty(testTenantKey)) {
                WLLog.w(request.logTag, "使用WLCGSdkSingleTest配置的testTenantKey:" + testTenantKey);
                request.tenantKey = testTenantKey;
            }
            WLLog.i(request.logTag, "tenantKey=" + request.tenantKey + " appPackageName=" + request.packageName + " appEnv=" + request.appEnv + " appDeviceId=" + request.appDeviceId);

            //6.1.生成主备请求url
            String md5 = WLCGSignUtils.md5FromContent(request.appEnv + request.packageName + baseVersionCode);
            // Both URLs share one ts value, which changes with each call, so every request gets a
            // distinct query string.
            long ts = System.currentTimeMillis();
            List<String> pingUrls = WLCGConfigUtils.randomUrl(WLCGSDKUrlConstant.PING_URL, WLCGSDKUrlConstant.PING_URL_BACKUP);
            // The primary URL takes the first host returned by WLCGConfigUtils.randomUrl and the
            // backup URL the second, giving paths such as
            // <host>/sdk-update-task/<tenantKey>/<md5>.html?ts=<millis>.
            request.pingUrl = String.format("%s/sdk-update-task/%s/%s.html?ts=%d", pingUrls.get(0), request.tenantKey, md5, ts);
            request.backupPingUrl = String.format("%s/sdk-update-task/%s/%s.html?ts=%d", pingUrls.get(1), request.tenantKey, md5, ts);
            String versionUrl = request.pingUrl;
            WLLog.i(request.logTag, "start requestPluginVersionListInfo," + request.retryUtils.getCurrentTryCount());
            //6.2.发起网络请求
            HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest()
                    .get(request.pingUrl, new PluginVersionListCallback(request, versionUrl));
        }
    }

    /**
     * 更新结果上报
     *
     * @param result 为true表示出错，否则表示跳过
     */
    public final void reportUpdateResult(Context applicationContext,
                                         WLCGPluginInfo pluginInfo, String comment, boolean result, boolean reportEvent) {
        // result true means an error and false a skip. The text is always logged and passed to
        // reportCheckProgress, and reportEvent decides whether a WLPluginUpdateResult with the
        // matching code and the plugin's current version is also sent.
        String actionResult = result ? "error" : "skip";
        String info = "update GamePlugin---->" + actionResult + " this update:" + comment;
        Log.i(logTag, info);
        reportCheckProgress(info);
        if (reportEvent) {
            WLPluginUpdateResult wlPluginUpdateResult =
                    new WLPluginUpdateResult(pluginInfo.getPluginName(),
                            result ? WLEventConstants.CODE_UPDATE_FAIL_SELF : WLEventConstants.CODE_UPDATE_SKIPPED);
            wlPluginUpdateResult.fromVersionName = pluginInfo.getPluginVersion();
            wlPluginUpdateResult.fromVersionCode = String.valueOf(pluginInfo.getPluginVersionCode());
            // extraMsg is logTag and comment joined with no separator.
            wlPluginUpdateResult.extraMsg = logTag + comment;
            PluginUpdateReporter.reportUpdateResult(applicationContext,
                    wlPluginUpdateResult.updateResultCode, wlPluginUpdateResult);
        }
    }

    /** 上报进度 */
    public final void reportCheckProgress(String message) {
        //判空检测
        if (hostContext == null) {
            WLLog.e(logTag, "when reportCheckProgress,mHostApplication is null!!!");
            return;
        }
        //单测实例查看是否允许上报进度
        if (WLCGSdkSingleTest.getInstance().isReportPluginUpdateCheckProgressEvent()) {
            Context context = hostContext;
            String reporterTag = PluginUpdateReporter.TAG;
            if (WLCGProtocolService.getService(GameEventProtocol.class) != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("wlcg_event_type", WLEventConstants.TYPE_UPDATE);
                bundle.putInt("wlcg_event_code", WLEventConstants.CODE_REPORT_PLUGIN_UPDATE_EVENT);
                bundle.putString("wlcg_event_info", message);
                Intent intent = new Intent("wlcg_event_action");
                intent.putExtras(bundle);
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            } else {
                WLLog.e(reporterTag, "reportPluginUpdateActionEvent WLCGGameEventProtocol is null");
            }
        }
    }

    /**
     * The checks run in a fixed order, and the first one that fails decides the result and reports
     * its reason through reportCheckProgress. The comparisons use baseVersionCode, tenantKey,
     * packageName and appEnv as last set by requestUpdate, so this must run after it.
     */
    public final boolean isUpdateApplicable(final PluginUpdateBean pluginUpdateBean) {
        if (pluginUpdateBean == null) {
            reportCheckProgress("PluginVersionBean为null，跳过此版本信息！");
            WLLog.i(logTag, "PluginVersionBean is null,skip this");
            return false;
        }

        // Unlike the other checks, this one reports progress without writing a log line.
        if (pluginUpdateBean.sdkUpdatePackage == null || pluginUpdateBean.sdkUpdatePackage.versionCode == null) {
            reportCheckProgress(pluginUpdateBean.id + "PluginVersionBean的sdkUpdatePackage为null，跳过此版本信息！");
            return false;
        }

        // 1表示Android
        if (pluginUpdateBean.systemType != 1) {
            reportCheckProgress(pluginUpdateBean.id + "不是Android任务，跳过此版本信息！");
            WLLog.i(logTag, pluginUpdateBean.id + " not Android task,skip this");
            return false;
        }
        // 1表示open状态
        if (pluginUpdateBean.status != 1) {
            reportCheckProgress(pluginUpdateBean.id + "不是open状态,open is [1]，task is [" + pluginUpdateBean.status + "]，跳过此版本信息！");
            WLLog.i(logTag, pluginUpdateBean.id + " task not open,skip this");
            return false;
        }
        //任务的基础版本号需与插件的基础版本号一致
        if (baseVersionCode != pluginUpdateBean.baseVersionCode) {
            reportCheckProgress(pluginUpdateBean.id + "version不匹配,插件的基础version是[" + baseVersionCode + "],task的version是[" + pluginUpdateBean.baseVersionCode + "],跳过此版本信息！");
            WLLog.i(logTag, pluginUpdateBean.id + " version not match,skip this");
            return false;
        }

        // TextUtils.equals treats two nulls as equal, so a null field matches only a null task
        // value.
        if (!TextUtils.equals(tenantKey, pluginUpdateBean.tenantId)) {
            reportCheckProgress(pluginUpdateBean.id + "租户不匹配，当前租户是[" + tenantKey + "],task租户是[" + pluginUpdateBean.tenantId + "],跳过此版本信息！");
            WLLog.i(logTag, pluginUpdateBean.id + " tenantId not match,skip this");
            return false;
        }

        if (!TextUtils.equals(packageName, pluginUpdateBean.gamePackageName)) {
            reportCheckProgress(pluginUpdateBean.id + "包名不匹配,当前包名是[" + packageName + "],task包名是[" + pluginUpdateBean.gamePackageName + "],跳过此版本信息！");
            WLLog.i(logTag, pluginUpdateBean.id + " packageName not match,skip this");
            return false;
        }

        if (!TextUtils.equals(appEnv, pluginUpdateBean.packageEnv)) {
            reportCheckProgress(pluginUpdateBean.id + "env不匹配,当前env是[" + appEnv + "],task env是[" + pluginUpdateBean.packageEnv + "],跳过此版本信息！");
            WLLog.i(logTag, pluginUpdateBean.id + " env not match,skip this");
            return false;
        }
        //支持指定多个Android版本
        String androidVersionList = pluginUpdateBean.deviceOsVersion;
        WLLog.debug_d(logTag, "androidVersion list:" + androidVersionList);
        if (!TextUtils.isEmpty(androidVersionList)) {
            List<String> androidVersion;
            try {
                androidVersion = WLCGGsonUtils.parseArray(androidVersionList, String.class);
                // A list that parses to null, or any parse exception, rejects the task rather than
                // accepting it.
                if (androidVersion == null) {
                    WLLog.e(logTag, "parse androidVersion fail,skip this update bean");
                    return false;
                }
                if (!androidVersion.isEmpty()) {
                    // The device's API level is compared as its decimal string, so entries must
                    // match that form exactly.
                    return androidVersion.contains(String.valueOf(Build.VERSION.SDK_INT));
                }
            } catch (Exception e) {
                e.printStackTrace();
                WLLog.e(logTag, "skip this update bean for parse androidVersion fail:" + e.toString());
                return false;
            }
            WLLog.e(logTag, "parse androidVersion is empty，没有指定andorid版本，需要添加这个更新任务");
        } else {
            WLLog.e(logTag, "androidVersion is empty，没有指定andorid版本，需要添加这个更新任务");
        }
        return true;
    }

}
