/*
 * Serializes the install result to JSON and logs it with the code on every call. Only when
 * sendEvent is set and a context exists does it also send that JSON, the code and the install type
 * as a LocalBroadcastManager broadcast, which reaches receivers in this app's process only.
 */
package support;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.log.WLLog;

/** Reports an install attempt as a local "wlcg_event_action" broadcast of type 100. */
public final class PluginInstallReporter {

    public static final String TAG = "PluginInstallReporter";

    private PluginInstallReporter() {
    }

    public static void report(Context context, int code, WLPluginInstallResult result, boolean sendEvent) {
        String info = WLCGGsonUtils.toJSONString(result);
        WLLog.i(TAG, "install event code=" + code + " " + info);
        // A null context skips only the broadcast, never the log line.
        if (!sendEvent || context == null) {
            return;
        }
        Intent intent = new Intent(WLEventConstants.ACTION);
        intent.putExtra(WLEventConstants.TYPE, WLEventConstants.TYPE_INSTALL);
        intent.putExtra(WLEventConstants.CODE, code);
        intent.putExtra(WLEventConstants.MSG, info);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
