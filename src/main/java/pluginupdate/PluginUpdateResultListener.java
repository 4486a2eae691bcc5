/*
 * Handles the outcome of one plugin update run. It reports the raw result, then builds an update
 * action, sets its install state from the result code and reports that too. For type 4, plain
 * success and failure codes are first remapped to their TRY_WHOLE counterparts, so both reports
 * see the remapped code.
 */
package pluginupdate;

import android.content.Context;

import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import plugin.action.PluginActionService;
import plugin.update.PluginUpdateActionProvider;
import plugin.update.PluginUpdateLauncher;
import updatereport.PluginUpdateReporter;

public final class PluginUpdateResultListener implements WLPluginUpdateListener {
    public final Context context;
    /**
     * The task type given to PluginUpdateLauncher. It drives the remapping and is copied onto the
     * reported action.
     */
    public final int updateType;

    public PluginUpdateResultListener(int type, Context context) {
        this.updateType = type;
        this.context = context;
    }

    @Override
    public final void onUpdateResult(WLPluginUpdateResult result) {
        //类型为4时，结果码210/220分别转换为272/273后再上报
        if (updateType == 4) {
            // The remap writes into the passed result object itself, so the caller's object holds
            // the new code afterwards.
            if (result.updateResultCode == WLEventConstants.CODE_UPDATE_SUCCESS) {
                result.updateResultCode = WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_SUCCESS;
            } else if (result.updateResultCode == WLEventConstants.CODE_UPDATE_FAIL) {
                result.updateResultCode = WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_FAIL;
            }
        }
        PluginUpdateReporter.reportUpdateResult(context, result.updateResultCode, result);
        //根据结果码设置PluginUpdateAction的安装状态并上报
        PluginActionService protocol = WLCGProtocolService.getService(PluginActionService.class);
        if (protocol != null) {
            // The cast requires the registered service to be PluginUpdateActionProvider.
            PluginUpdateAction action = ((PluginUpdateActionProvider) protocol).buildUpdateAction(context);
            // Message is "errorCode,extraMsg". For example, errorCode 5 and extraMsg "x" give
            // "5,x".
            action.setMsg(result.errorCode + "," + result.extraMsg);
            action.setType(updateType);
            switch (result.updateResultCode) {
                case WLEventConstants.CODE_UPDATE_SUCCESS:
                case WLEventConstants.CODE_UPDATE_WITH_PATCH_SUCCESS:
                case WLEventConstants.CODE_UPDATE_RESET_SUCCESS:
                case WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_SUCCESS:
                    // Install state 1 covers all four success codes, including the remapped
                    // TRY_WHOLE success.
                    action.setInstallState(1);
                    break;
                case WLEventConstants.CODE_UPDATE_FAIL:
                case WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL:
                case WLEventConstants.CODE_UPDATE_RESET_FAIL:
                case WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_FAIL:
                    // Install state 2 covers all four failure codes.
                    action.setInstallState(2);
                    break;
                // For any other code, the install state is left unset and only an error is logged.
                default:
                    WLLog.e(PluginUpdateLauncher.logTag, "补丁/整包更新不会走到这，走到这说明出错了!!!code=" + result.updateResultCode);
            }
            // The action is reported in every case, including the default branch.
            PluginUpdateReporter.reportUpdateAction(context, action, true, true);
        } else {
            WLLog.e(PluginUpdateLauncher.logTag, "when report patchUpdate,GetPluginUpdateActionProtocol is null");
        }
    }
}
