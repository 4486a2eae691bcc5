/*
 * HTTP callback for the plugin update action report. It only logs: failures at error level with
 * code and message, success at info level, both under the tag from UpdateActionInfo.
 */
package plugin.update;

import android.util.Log;

import com.obrevo.http.HttpCallBackImpl;
import com.obrevo.http.WLHttpBase;
import com.obrevo.utils.log.WLLog;

/**
 * 更新的接口回调
 */
public final class PluginUpdateReportCallback extends HttpCallBackImpl {
   public final UpdateActionInfo actionInfo;

   public PluginUpdateReportCallback(UpdateActionInfo actionInfo) {
      this.actionInfo = actionInfo;
   }

   @Override
   public final void onFail(int code, String msg) {
      WLLog.e(actionInfo.tag, "reportPluginUpdateAction fail,code:" + code + ",msg:" + msg);

   }

   @Override
   public final void onSuccess(WLHttpBase tResponseBase) {
      Log.i(actionInfo.tag, "reportPluginUpdateAction success");
   }
}
