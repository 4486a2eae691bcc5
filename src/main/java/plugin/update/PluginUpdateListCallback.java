/*
 * Filters a list of remote plugin version entries down to those that fit this app and device,
 * picks one, and tells the PluginActionReporter which update to start. An entry is kept only if
 * state.isUpdateApplicable accepts it and, for each non-empty device id, model or brand field, the
 * JSON array it holds lists this device. After sorting, any reset-to-base entry wins. Otherwise
 * the first entry builds patch and whole-package update objects, but only when its base version
 * matches the current one. Every call ends in exactly one startPluginUpdate call, which carries
 * updateId.
 */
package plugin.update;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.PluginUpdateBean;
import com.eldanex.gamesdk.entity.PluginUpdatePackage;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.plugin.callbacks.PluginMarker;
import plugin.action.PluginActionService;

public final class PluginUpdateListCallback implements PluginMarker {

    /**
     * Source of the current version codes, device id, tenant key and log tag, and the sink for
     * progress and result reports.
     */
    public final PluginUpdateChecker state;
    /**
     * Receives the single final decision through startPluginUpdate(type, patch, whole, updateId).
     */
    public final PluginActionReporter callback;
    /** Id of the update task chosen from the list; passed on as the task id. */
    public String updateId;
    public final Context context;
    public final WLCGPluginInfo pluginInfo;

    /**
     * Stores only the four references. updateId stays unset until handleVersionList chooses an
     * entry.
     */
    public PluginUpdateListCallback(PluginUpdateChecker state, PluginActionReporter callback, Context context, WLCGPluginInfo pluginInfo) {
        this.state = state;
        this.callback = callback;
        this.context = context;
        this.pluginInfo = pluginInfo;
    }

    /**
     * Each exit passes updateId as it stands. It is assigned only when an entry is chosen, so
     * paths that choose none pass whatever value it already held.
     */
    public final void handleVersionList(List<PluginUpdateBean> versionList) {
        // A null or empty list only logs here, then reaches the shared startPluginUpdate(0, null,
        // null, updateId) at the end.
        if (WLCGCommonUtils.isEmpty(versionList)) {
            WLLog.w(state.logTag, "plugin verison list is empty!");
        } else {
            List<PluginUpdateBean> enableBeans = new ArrayList<>();
            String deviceModel = Build.MODEL;
            String deviceBrand = Build.BRAND;

            //前置遍历，剔除明确不符合条件的bean
            for (PluginUpdateBean listBean : versionList) {
                // Entries rejected by the checker are dropped before any device matching.
                if (!state.isUpdateApplicable(listBean)) {
                    continue;
                }
                String deviceId = listBean.deviceId;
                String devicesModel = listBean.deviceModel;
                String devicesBrand = listBean.deviceBrand;
                // An empty field, or a parsed array that is empty, puts no limit on the device.
                // Otherwise the array must contain the value exactly; for example "[\"A\",\"B\"]"
                // keeps the entry only when appDeviceId is "A" or "B".
                if (!TextUtils.isEmpty(deviceId)) {
                    try {
                        List<String> deviceIds = WLCGGsonUtils.parseArray(deviceId, String.class);
                        if (!WLCGCommonUtils.isEmpty(deviceIds)) {
                            if (!deviceIds.contains(state.appDeviceId)) {
                                WLLog.i(state.logTag, listBean.id + " not found in deviceId");
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        // A field that is not a valid JSON string array drops the entry rather
                        // than being treated as unrestricted.
                        WLLog.e(state.logTag, listBean.id + " parse deviceId has exception:\n" + WLCGCommonUtils.getStackFromException(e));
                        continue;
                    }
                }
                if (!TextUtils.isEmpty(devicesModel)) {
                    try {
                        List<String> devicesModels = WLCGGsonUtils.parseArray(devicesModel, String.class);
                        if (!WLCGCommonUtils.isEmpty(devicesModels)) {
                            // Compared against Build.MODEL with List.contains, so the match is
                            // exact and case-sensitive.
                            if (!devicesModels.contains(deviceModel)) {
                                WLLog.i(state.logTag, listBean.id + " not found in model");
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        WLLog.e(state.logTag, listBean.id + " parse model has exception:\n" + WLCGCommonUtils.getStackFromException(e));
                        continue;
                    }
                }
                if (!TextUtils.isEmpty(devicesBrand)) {
                    try {
                        List<String> devicesBrands = WLCGGsonUtils.parseArray(devicesBrand, String.class);
                        if (!WLCGCommonUtils.isEmpty(devicesBrands)) {
                            // Compared against Build.BRAND in the same exact way.
                            if (!devicesBrands.contains(deviceBrand)) {
                                WLLog.i(state.logTag, listBean.id + " not found in equipment");
                                continue;
                            }
                        }
                    } catch (Exception e) {
                        WLLog.e(state.logTag, listBean.id + " parse equipment has exception:\n" + WLCGCommonUtils.getStackFromException(e));
                        continue;
                    }
                }
                // Reached only when the entry passed every filter above.
                enableBeans.add(listBean);
            }

            if (!WLCGCommonUtils.isEmpty(enableBeans)) {
                //排列
                Collections.sort(enableBeans);
                // The list is sorted by PluginUpdateBean's natural order, and the scan below keeps
                // that order. The first reset-to-base entry found wins, even if it is not first in
                // the list.
                PluginUpdateBean currentUseBean = null;
                boolean needRest2baseVersion = false;
                for (PluginUpdateBean versionBean : enableBeans) {
                    //如果需要重置，则表明所有的版本需要重置到基础版本
                    if (versionBean.isResetToBase()) {
                        needRest2baseVersion = true;
                        currentUseBean = versionBean;
                        updateId = versionBean.id;
                        break;
                    }
                }
                // A reset entry overrides every normal update entry. No package objects are built
                // on this path.
                if (needRest2baseVersion) {
                    //更新协议服务中的插件版本信息
                    updatePluginVersionBean(currentUseBean);
                    Log.i(state.logTag, "needRest2baseVersion is true");
                    // Already at base gives type 0 with no packages. Otherwise type 2 asks for the
                    // rollback, e.g. base 10 and current 14 gives 2.
                    if (state.baseVersionCode == state.versionCode) {
                        //如果当前已经是基础版本了,不需要回滚了
                        Log.i(state.logTag, "plugin currentVersion is the baseVersion,skip reset2BaseVersion!!!");
                        state.reportCheckProgress("插件已是最初版本，不执行回退到基础版本");
                        callback.startPluginUpdate(0, null, null, updateId);
                    } else {
                        Log.i(state.logTag, "will reset2BaseVersion!!!!");
                        state.reportCheckProgress("插件即将执行回退到基础版本");
                        callback.startPluginUpdate(2, null, null, updateId);
                    }
                    // Returning here keeps the shared call at the end from firing a second time.
                    return;
                }
                //取排序后的第一个bean
                PluginUpdateBean updateBean = enableBeans.get(0);
                // The chosen entry is stored in the action provider before any package is built,
                // so its banner text is set even if no update follows.
                updatePluginVersionBean(updateBean);
                PluginUpdatePackage updatePackage = updateBean.sdkUpdatePackage;
                WLLog.i(state.logTag, "=================PluginVersionBean===============");
                String pluginVersionJson = WLCGCommonUtils.toJSONString(updateBean);
                WLLog.printJson(state.logTag, pluginVersionJson);
                state.reportCheckProgress("用来计算插件更新/回退的版本信息：" + pluginVersionJson);
                // updateId is set only once an entry is chosen, so the calls below report this
                // entry's id.
                updateId = updateBean.id;

                WLPatchPluginUpdate pluginUpdate;
                WLPluginUpdate wholeUpdate;
                //获取当前版本
                int currentVersion;
                //新版版本号
                int newVersion = updatePackage.versionCode;

                // A patch or whole package is only usable on the same base version. On a mismatch,
                // the report below is the only one sent with true, true, and control falls through
                // to a start call with no packages.
                if (updateBean.baseVersionCode == state.baseVersionCode) {
                    String patchUrl = updatePackage.patchPackageUrl;
                    String fullUrl = updatePackage.fullPackageUrl;
                    if (!TextUtils.isEmpty(patchUrl)) {
                        currentVersion = state.versionCode;
                        // When the versions are equal, no patch object is built and a skip result
                        // is reported. For example, current 12 and remote 12 gives pluginUpdate
                        // null.
                        if (currentVersion == newVersion) {
                            //如果远端补丁包的版本号等于当前使用插件的最大版本号,直接跳过
                            String message = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_patch_update_skip, currentVersion, newVersion);
                            state.reportUpdateResult(context, pluginInfo, message, false, false);
                            pluginUpdate = null;
                        } else {
                            pluginUpdate = new WLPatchPluginUpdate();
                            pluginUpdate.setPluginName(pluginInfo.getPluginName());
                            pluginUpdate.setBaseVerCode(updateBean.baseVersionCode);
                            pluginUpdate.setVersionCode(newVersion);
                            pluginUpdate.setTenantKey(state.tenantKey);
                            // A lower current version makes this an upgrade (0), and a higher one
                            // a rollback (3). For example, current 12 and new 15 gives 0, while
                            // current 15 and new 12 gives 3.
                            if (state.versionCode < newVersion) {
                                WLLog.v(state.logTag, "create patch update bean");
                                pluginUpdate.setUpdateType(0);
                            } else {
                                WLLog.v(state.logTag, "create patch rollback bean");
                                pluginUpdate.setUpdateType(3);
                            }
                            pluginUpdate.setPatchPath(patchUrl);
                            pluginUpdate.setPatchMD5(updatePackage.patchPackageMd5);
                            pluginUpdate.setRemoteData(true);
                        }
                    } else {
                        state.reportUpdateResult(context, pluginInfo, WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_patch_remote_url_is_null), false, false);
                        pluginUpdate = null;
                    }
                    // The whole package is handled on its own, apart from the patch, so both
                    // objects can be non-null and passed together.
                    if (!TextUtils.isEmpty(fullUrl)) {
                        currentVersion = state.versionCode;
                        if (currentVersion == newVersion) {
                            //如果远端整包包的版本号等于当前使用插件的最大版本号,直接跳过
                            String message = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_whole_update_skip2, currentVersion, newVersion);
                            state.reportUpdateResult(context, pluginInfo, message, false, false);
                            wholeUpdate = null;
                        } else {
                            wholeUpdate = new WLPluginUpdate();
                            wholeUpdate.setPluginName(pluginInfo.getPluginName());
                            wholeUpdate.setBaseVerCode(updateBean.baseVersionCode);
                            wholeUpdate.setVersionCode(newVersion);
                            wholeUpdate.setTenantKey(state.tenantKey);
                            // Same upgrade-or-rollback rule as the patch: type 0 when current is
                            // below new, type 3 when it is above.
                            if (state.versionCode < newVersion) {
                                WLLog.v(state.logTag, "create whole update bean");
                                wholeUpdate.setUpdateType(0);
                            } else {
                                WLLog.v(state.logTag, "create whole rollback bean");
                                wholeUpdate.setUpdateType(3);
                            }
                            wholeUpdate.setPluginPath(fullUrl);
                            wholeUpdate.setPluginMD5(updatePackage.fullPackageMd5);
                            wholeUpdate.setRemoteData(true);
                        }
                    } else {
                        String message = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_whole_remote_url_is_null);
                        state.reportUpdateResult(context, pluginInfo, message, false, false);
                        wholeUpdate = null;
                    }
                    // Even with both objects null, the start call below is still made with type 0.
                    if (pluginUpdate == null && wholeUpdate == null) {
                        WLLog.w(state.logTag, "补丁更新-整包更新的bean均为null");
                    }
                    // Type 0 here carries the built packages. Each package object holds its own
                    // upgrade or rollback type.
                    callback.startPluginUpdate(0, pluginUpdate, wholeUpdate, updateId);
                    return;
                } else {
                    //新旧版本文件基础版本不匹配
                    state.reportUpdateResult(context, pluginInfo, WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_patch_update_basever_not_compare, state.baseVersionCode, updateBean.baseVersionCode), true, true);
                    state.reportCheckProgress("更新信息错误：基础版本不匹配");

                }
            } else {
                // All entries were filtered out, so nothing is chosen and control reaches the
                // shared start call.
                String errorInfo = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_update_not_compare_list, "plugin version list is empty!");
                // This path reports with the checker's hostContext and pluginInfo, not this
                // object's context and pluginInfo.
                state.reportUpdateResult(state.hostContext, state.pluginInfo, errorInfo, false, false);
            }
        }
        // Shared exit for an empty input list, no surviving entries, or a base version mismatch.
        callback.startPluginUpdate(0, null, null, updateId);
    }

    //把选中的插件版本信息写入协议服务，并同步更新横幅信息
    private static void updatePluginVersionBean(PluginUpdateBean pluginVersionBean) {
        // If no PluginActionService is registered, nothing is stored and nothing is logged.
        PluginActionService protocol = WLCGProtocolService.getService(PluginActionService.class);
        if (protocol != null) {
            PluginUpdateActionProvider protocolImpl = (PluginUpdateActionProvider) protocol;
            if (pluginVersionBean == null) {
                WLLog.e(protocolImpl.logTag, "updatePluginVersion: pluginVersionBean cannot be null");
            } else {
                WLLog.debug_d(protocolImpl.logTag, "updatePluginVersionBean: " + WLCGGsonUtils.toJSONString(pluginVersionBean));
                // The provider keeps this as its current version entry. Each later call replaces
                // it.
                protocolImpl.updateBean = pluginVersionBean;
                PluginUpdateAction updateAction = protocolImpl.updateAction;
                // The banner is updated only if the provider has already built an action.
                if (updateAction != null) {
                    updateAction.setBannerMsg(pluginVersionBean.updateMsg);
                }
            }
        }
    }
}
