/*
 * Receives the outcome of one plugin update started by GamePluginManager.updatePluginReal. The two
 * patch callbacks copy details into the shared applyInfo. onUpdateResult then completes the
 * result, releases the manager's update flags and hands the result to UpdateResultDispatcher on
 * the main thread.
 */
package game.plugin;

import app.plugin.callbacks.ConditionCheck;
import app.plugin.callbacks.PatchApplyListener;
import app.plugin.update.GameLifecycleListener;

import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

/**
 * 更新之后的回调
 */
public final class PatchUpdateCallback implements PatchApplyListener {
   public final GamePluginManager game;
   /**
    * Owned by this callback; the patch callbacks fill it, and it is attached to the result for
    * patch updates.
    */
   public final WLApplyPatchInfo applyInfo;
   /**
    * Wall-clock milliseconds taken when updatePluginReal began.
    */
   public final long startTime;
   public final WLUpdateBase updateBase;
   public final ConditionCheck callback;
   public final WLPluginUpdateListener listener;

   public PatchUpdateCallback(GamePluginManager game, WLApplyPatchInfo applyInfo, long startTime, WLUpdateBase updateBase, ConditionCheck callback, WLPluginUpdateListener listener) {
      this.game = game;
      this.applyInfo = applyInfo;
      this.startTime = startTime;
      this.updateBase = updateBase;
      this.callback = callback;
      this.listener = listener;
   }



   @Override
   public final void onPatchApplyStart(WLApplyPatchInfo info) {
      // Start fills patch path, old MD5 and patch MD5; end fills apply time, new MD5 and message.
      // applyInfo is complete only after both.
      applyInfo.setPatchPath(info.getPatchPath());
      applyInfo.setOldPluginMD5(info.getOldPluginMD5());
      applyInfo.setPatchMD5(info.getPatchMD5());

   }

   @Override
   public final void onPatchApplyEnd(WLApplyPatchInfo info) {
      applyInfo.setApplyTime(info.getApplyTime());
      applyInfo.setNewPluginMD5(info.getNewPluginMD5());
      applyInfo.setMessage(info.getMessage());

   }

   @Override
   public final void onUpdateResult(WLPluginUpdateResult result) {
      // Unregisters the GameLifecycleListener service and clears both update flags first, so the
      // manager accepts a new update once this result is in.
      WLCGProtocolService.unRegisterService(GameLifecycleListener.class);
      game.updating.set(false);
      game.updateRunning.set(false);
      // Example: a startTime of 1000 and a result at 4500 give an updateTime of 3500 ms.
      result.updateTime = System.currentTimeMillis() - startTime;
      result.tenantKey = updateBase.getTenantKey();
      result.baseVersionCode = String.valueOf(game.config.baseVerCode);
      // Full updates carry the plugin path. Patch updates carry applyInfo, and their plain success
      // and fail codes are mapped to the patch variants; other codes stay as they are.
      if (updateBase instanceof WLPluginUpdate) {
         result.pluginPath = ((WLPluginUpdate) updateBase).getPluginPath();
      } else if (updateBase instanceof WLPatchPluginUpdate) {
         result.applyPatchInfo = this.applyInfo;
         if (result.updateResultCode == WLEventConstants.CODE_UPDATE_SUCCESS) {
            result.updateResultCode = WLEventConstants.CODE_UPDATE_WITH_PATCH_SUCCESS;
         } else if (result.updateResultCode == WLEventConstants.CODE_UPDATE_FAIL) {
            result.updateResultCode = WLEventConstants.CODE_UPDATE_WITH_PATCH_FAIL;
         }
      }
      WLCGConfigUtils.runOnMainThread(new UpdateResultDispatcher(this, result));


   }
}
