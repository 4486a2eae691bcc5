/*
 * Runnable posted to the main thread by GamePluginManager.onPluginInstalled. It gives
 * installListener a clone of the result and reads the listener when it runs, not when it is
 * posted.
 */
package game.plugin;

import com.eldanex.gamesdk.entity.WLPluginInstallResult;

public final class InstallResultPoster implements Runnable{
   public final GamePluginManager manager;
   public final WLPluginInstallResult result;

   public InstallResultPoster(GamePluginManager manager, WLPluginInstallResult result) {
      this.manager = manager;
      this.result = result;
   }

   @Override
   public final void run() {
      WLPluginInstallResult copyResult = result.cloneOne();
      manager.installListener.installPluginResult(copyResult);
   }
}
