/*
 * Sends plugin update telemetry in two ways. Update actions are serialized once to JSON and posted
 * to one or both collect endpoints read from the protocol service registry. Update results are
 * logged, then delivered in-process as a local broadcast. Both methods are static and keep no
 * state between calls. The action path needs a registered ServerUrlConfig; the result path needs a
 * non-null Context.
 */
package updatereport;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.obrevo.http.HttpRequestFactory;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;

import plugin.update.HttpTagHolder;
import plugin.update.PluginActionServerCallback;
import plugin.update.PluginUpdateReportCallback;
import plugin.update.ServerUrlConfig;
import plugin.update.UpdateActionInfo;

/**
 * Update statistics: an update action goes as JSON to the SDK collect URL and/or the producer
 * collect URL (ServerUrlConfig); an update result goes out as a "wlcg_event_action" local
 * broadcast of type 200.
 */
public final class PluginUpdateReporter {

    public static final String TAG = "PluginUpdateReport";

    private PluginUpdateReporter() {
    }

    public static void reportUpdateAction(Context context, PluginUpdateAction action, boolean toSdkCollect, boolean toProducerCollect) {
        ServerUrlConfig urlConfig = WLCGProtocolService.getService(ServerUrlConfig.class);
        // Both checks run before serialization, so nothing is posted to either endpoint when the
        // URL config is not registered.
        if (action == null || urlConfig == null) {
            WLLog.e(TAG, "reportUpdateAction: action or ServerUrlConfig is null");
            return;
        }
        // One JSON body is built here and reused for both posts.
        String json = WLCGGsonUtils.toJSONString(action);
        WLLog.d(TAG, "reportUpdateAction " + json);
        if (toSdkCollect) {
            HttpTagHolder holder = WLCGProtocolService.getService(HttpTagHolder.class);
            // When no HttpTagHolder is registered, a new one is created, so the callback never
            // receives null.
            HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest()
                    .post(urlConfig.sdkUrl, json, new PluginActionServerCallback(holder != null ? holder : new HttpTagHolder()));
        }
        if (toProducerCollect) {
            UpdateActionInfo info = WLCGProtocolService.getService(UpdateActionInfo.class);
            if (info == null) {
                info = new UpdateActionInfo();
            }
            // The action's task id is copied into the info that the producer callback is given.
            info.taskId = action.getTaskId();
            HttpRequestFactory.INSTANCE.getDefaultTimeoutHttpRequest()
                    .post(urlConfig.producerUrl, json, new PluginUpdateReportCallback(info));
        }
    }

    public static void reportUpdateResult(Context context, int code, WLPluginUpdateResult result) {
        String info = WLCGGsonUtils.toJSONString(result);
        WLLog.i(TAG, "update result code=" + code + " " + info);
        // The log line comes before this check, so with a null Context the result is still logged
        // but nothing is broadcast.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(WLEventConstants.ACTION);
        intent.putExtra(WLEventConstants.TYPE, WLEventConstants.TYPE_UPDATE);
        intent.putExtra(WLEventConstants.CODE, code);
        intent.putExtra(WLEventConstants.MSG, info);
        // Only receivers registered with LocalBroadcastManager in this process get the code and
        // JSON message extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}
