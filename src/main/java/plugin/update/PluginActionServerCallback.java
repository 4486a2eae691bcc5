/*
 * HTTP callback for sending a plugin action to the server. It only logs the outcome under the
 * holder's tag, including the code and message on failure, and ignores the response body.
 */
package plugin.update;

import com.obrevo.http.HttpCallBackImpl;
import com.obrevo.http.WLHttpBase;
import com.obrevo.utils.log.WLLog;

public final class PluginActionServerCallback extends HttpCallBackImpl{
   public final HttpTagHolder holder;
   public PluginActionServerCallback(HttpTagHolder holder) {
      this.holder = holder;
   }

   @Override
   public final void onFail(int code, String msg) {
      WLLog.w(holder.logTag, "sendPluginAction2Server fail,code:" + code + ",msg:" + msg);
   }

   @Override
   public final void onSuccess(WLHttpBase tResponseBase) {
      WLLog.i(holder.logTag, "sendPluginAction2Server success");
   }
}
