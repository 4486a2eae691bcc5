package game.plugin;

import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;

/**
 * On the main thread: tells the update listener, then, when the update failed, asks the condition
 * check whether a fallback takes over (a patch falls back to the whole package).
 */
public final class UpdateResultDispatcher implements Runnable {
   public final PatchUpdateCallback callback;
   public final WLPluginUpdateResult result;

   public UpdateResultDispatcher(PatchUpdateCallback callback, WLPluginUpdateResult result) {
      this.callback = callback;
      this.result = result;
   }

   @Override
   public final void run() {
      if (callback.listener != null) {
         callback.listener.onUpdateResult(result);
      }
      boolean failed = result.updateResultCode == WLEventConstants.CODE_UPDATE_FAIL || result.updateResultCode == WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL;
      if (failed && callback.callback != null) {
         callback.callback.isSatisfied();
      }
   }
}
