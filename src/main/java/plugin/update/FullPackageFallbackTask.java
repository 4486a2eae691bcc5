/*
 * Acts as the condition run when a patch update fails. It starts a new update with the update
 * object given at construction through PluginUpdateLauncher.launchUpdate, reusing the dispatcher,
 * context and game held by the PluginActionReporter.
 */
package plugin.update;

import app.plugin.callbacks.ConditionCheck;
import app.plugin.callbacks.NeverSatisfiedCheck;

import com.obrevo.utils.log.WLLog;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

/**
 * 补丁包更新失败回调类，更新整包
 */
public final class FullPackageFallbackTask implements ConditionCheck {
    public final PluginActionReporter updateContext;
    public final WLPluginUpdate patchUpdate;

    public FullPackageFallbackTask(PluginActionReporter context, WLPluginUpdate update) {
        this.updateContext = context;
        patchUpdate = update;
    }

    @Override
    public final boolean isSatisfied() {
        String logTag = PluginUpdateLauncher.logTag;
        WLLog.v(logTag, "补丁包更新失败...");
        WLPluginUpdate fullUpdate = this.patchUpdate;
        // With no update object there is nothing to fall back to, so false reports the failure to
        // the caller.
        if (fullUpdate == null) {
            WLLog.v(logTag, "未获取到整包信息，返回更新失败");
            return false;
        }
        PluginActionReporter updateContext = this.updateContext;
        PluginUpdateLauncher.launchUpdate(updateContext.dispatcher,
                updateContext.context, updateContext.game, fullUpdate, 4, new NeverSatisfiedCheck());
        return true;
    }
}
