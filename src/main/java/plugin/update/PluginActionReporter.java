/*
 * Records version details for an update on the plugin action service, then chooses and launches
 * the update through PluginUpdateLauncher. callbackType 2 builds an update of type 2 for the
 * plugin. callbackType 0 prefers a patch, falls back to a full update, and clears the update flag
 * when there is neither.
 */
package plugin.update;

import android.content.Context;

import app.plugin.callbacks.NeverSatisfiedCheck;
import game.plugin.GamePluginApi;
import game.plugin.GamePluginManager;
import plugin.action.PluginActionService;

import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.eldanex.gamesdk.entity.PluginUpdateAction;
import com.eldanex.gamesdk.entity.WLPatchPluginUpdate;
import com.eldanex.gamesdk.entity.WLPluginUpdate;

public final class PluginActionReporter {
   public final PluginUpdateLauncher dispatcher;
   public final GamePluginApi game;
   public final Context context;

   public PluginActionReporter(PluginUpdateLauncher dispatcher, GamePluginManager game, Context context) {
      this.dispatcher = dispatcher;
      this.game = game;
      this.context = context;
   }

   public final void startPluginUpdate(int callbackType, WLPatchPluginUpdate patchInfo, WLPluginUpdate updateInfo, String taskId) {
      PluginActionService protocol = WLCGProtocolService.getService(PluginActionService.class);
      if (protocol != null) {
         int oldVersion = this.game.getPluginVersionCode();
         // Example: type 0 with patch version 5 and full version 6 gives newVersion 5. Type 2 uses
         // the base version code, and with neither update the value stays -1.
         int newVersion = -1;
         if (callbackType == 2) {
            newVersion = this.game.getPluginBaseVersionCode();
         } else if (patchInfo != null) {
            newVersion = patchInfo.getVersionCode();
         } else if (updateInfo != null) {
            newVersion = updateInfo.getVersionCode();
         }

         // The registered PluginActionService must be a PluginUpdateActionProvider, because it is
         // cast without a check.
         PluginUpdateActionProvider provider = (PluginUpdateActionProvider)protocol;
         provider.taskId = taskId;
         provider.oldVersion = oldVersion;
         provider.newVersion = newVersion;
         WLLog.i(provider.logTag, "taskId is [" + taskId + "]" + ",oldVerison is [" + oldVersion + "],newVersion is [" + newVersion + "]");
         // The action object, when present, gets the same task id and the versions as strings.
         if (provider.updateAction != null) {
            PluginUpdateAction updateAction = provider.updateAction;
            updateAction.setTaskId(taskId);
            provider.updateAction.setOldVersion(String.valueOf(provider.oldVersion));
            provider.updateAction.setVersion(String.valueOf(provider.newVersion));
         }
      } else {
         WLLog.e(PluginUpdateLauncher.logTag, "when setPluginActionInfo ,GetPluginUpdateActionProtocol is null");
      }

      if (callbackType == 2) {
         WLPluginUpdate pluginUpdate = new WLPluginUpdate();
         pluginUpdate.setPluginName(this.game.getPluginName());
         pluginUpdate.setUpdateType(2);
         PluginUpdateLauncher.launchUpdate(this.dispatcher, this.context, this.game, pluginUpdate, 3, new NeverSatisfiedCheck());
      } else if (callbackType == 0) {
         if (patchInfo != null) {
            // The patch launch gets a FullPackageFallbackTask holding updateInfo, which may be
            // null; the other launches get a NeverSatisfiedCheck.
            PluginUpdateLauncher.launchUpdate(this.dispatcher, this.context, this.game, patchInfo, 1, new FullPackageFallbackTask(this, updateInfo));

         } else if (updateInfo != null) {
            PluginUpdateLauncher.launchUpdate(this.dispatcher, this.context, this.game, updateInfo, 2, new NeverSatisfiedCheck());

         } else {
            // With nothing to launch, the update flag is released here.
            this.game.clearUpdateFlag();
            WLLog.v(PluginUpdateLauncher.logTag, "no patch or whole update!");
         }
      } else {
         // Other callback types are only logged, and the update flag is not cleared.
         WLLog.e(PluginUpdateLauncher.logTag, "has error !!!");
      }

   }
}
