/*
 * Starts one plugin update task of a given type: it logs the type and, for any type other than 4,
 * builds an update action from the registered PluginActionService, marks it as a task of that type
 * and reports it. It then always hands the update to GamePluginApi.updatePlugin with a
 * PluginUpdateResultListener that carries the same type and context. That listener reports the
 * outcome later.
 */
package plugin.update;

import android.content.Context;

import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLUpdateBase;

import app.plugin.callbacks.ConditionCheck;
import game.plugin.GamePluginApi;
import plugin.action.PluginActionService;
import plugin.action.PluginUpdateProtocol;
import pluginupdate.PluginUpdateResultListener;
import updatereport.PluginUpdateReporter;

/**
 * description:处理插件上报的 类
 */
public final class PluginUpdateLauncher implements PluginUpdateProtocol {

    /**
     * Shared log tag, also read by PluginUpdateResultListener when it logs result reporting
     * problems.
     */
    public static final String logTag = WLCGTAGUtils.INSTANCE.buildLogTAG("PluginUpdate");

    public static void launchUpdate(PluginUpdateLauncher pluginUpdateReporter, Context context, GamePluginApi updateHandler, WLUpdateBase update, int updateType, ConditionCheck callback) {

        //补丁，整包，回退均在此执行
        //记录此次任务的类型
        WLLog.d(pluginUpdateReporter.logTag, "插件有热更新任务了: " + updateType);
        //上报开始补丁更新
        if (updateType == 4) {
            WLLog.e(pluginUpdateReporter.logTag, updateType + " 不做发送消息给到上层");
        } else {
            PluginActionService protocol = WLCGProtocolService.getService(PluginActionService.class);
            if (protocol != null) {
                // The cast requires the registered service to be a PluginUpdateActionProvider, or
                // it throws ClassCastException before any report is sent.
                PluginUpdateAction action = ((PluginUpdateActionProvider) protocol).buildUpdateAction(context);
                action.setType(updateType);
                action.setUpdateTaskInfo(true);
                PluginUpdateReporter.reportUpdateAction(context, action, true, false);
            }
        }

        // This runs whether or not the start action was reported. The listener gets the same
        // updateType, so its result remapping and reports match this task.
        updateHandler.updatePlugin(update, new PluginUpdateResultListener(updateType, context), callback);
    }

}
