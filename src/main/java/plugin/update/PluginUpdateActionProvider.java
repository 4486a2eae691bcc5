/*
 * Fills the statistics record that is sent with plugin update events. Callers set updateBean,
 * taskId and the version fields, then call buildUpdateAction. That method resets one shared
 * PluginUpdateAction and copies into it device details from Build, the update fields, and app and
 * user identity taken from the setting protocol and a storage opened on first use.
 */
package plugin.update;

import android.content.Context;
import android.os.Build;

import plugin.action.PluginActionService;

import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.PluginUpdateBean;

/**
 * 插件更新统计
 */
public final class PluginUpdateActionProvider implements PluginActionService {

    public final String logTag;
    /** 更新列表里的一条数据 */
    public PluginUpdateBean updateBean;
    /** 正在执行的Task任务id */
    public String taskId = null;
    /** 旧版本信息 */
    public int oldVersion = -1;
    /** 新版本信息 */
    public int newVersion = -1;
    /** 更新统计对象 */
    public PluginUpdateAction updateAction;

    public PluginUpdateActionProvider() {
        this.logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("UpdateAction");
    }

    /**
     * Every call returns the same PluginUpdateAction, created on first use, so earlier contents
     * are overwritten; resetAllState clears the state and msg left by a previous report before new
     * values are written.
     */
    public final PluginUpdateAction buildUpdateAction(Context context) {
        if (updateAction == null) {
            updateAction = new PluginUpdateAction();
        }
        updateAction.resetAllState();//初始化state和msg
        //2.填充数据
        updateAction.setEquipment(Build.BRAND);
        updateAction.setModel(Build.MODEL);
        updateAction.setAndroidVersion(Build.VERSION.RELEASE);
        updateAction.setHardware(Build.HARDWARE);
        updateAction.setTaskId(taskId);

        // Versions that were never set keep their default of -1 and are recorded as the string
        // "-1".
        updateAction.setOldVersion(String.valueOf(oldVersion));
        updateAction.setVersion(String.valueOf(newVersion));
        if (updateBean != null) {
            updateAction.setBannerMsg(updateBean.updateMsg);
        } else {
            WLLog.e(logTag, "------没有调用updatePluginVersionBean()！！！------");
        }
        //存储协议
        StorageConfig storageConfig = WLCGProtocolService.getService(StorageConfig.class);
        // Without the storage service, none of package name, device id, env, user id or tenant id
        // is written to the record.
        if (storageConfig != null) {
            WLCGSettingProtocol settingProtocol = WLCGProtocolService.getService(WLCGSettingProtocol.class);
            // These empty strings are what get written when no setting protocol is registered.
            String packageName = "";
            String appDeviceId = "";
            String appEnv = "";
            if (settingProtocol != null) {
                packageName = settingProtocol.getWLCGSetting().getAppPackageName();
                appDeviceId = settingProtocol.getWLCGSetting().getAppDeviceId();
                appEnv = settingProtocol.getWLCGSetting().getAppEnv();
            }
            // The storage handle is created once and cached on the shared StorageConfig instance,
            // so later calls reuse it.
            if (storageConfig.storage == null) {
                storageConfig.storage = WLStorageFactory.getInstance().getStorageProtocol(context, "wl_hotfix_sdk");
            }
            // A user id that was never stored reads back as an empty string.
            String localUserId = storageConfig.storage.getString("userId", "");
            String tenantKey = CloudGameService.getInstance().getTenantKeyOrEmpty();
            updateAction.setAppPackName(packageName);
            updateAction.setDeviceId(appDeviceId);
            updateAction.setAppEnv(appEnv);
            updateAction.setUserId(localUserId);
            updateAction.setTenantId(tenantKey);
        } else {
            WLLog.w(logTag, "WLCGStoreProtocol is null!!!");
        }
        return updateAction;
    }
}
