/*
 * Runs one install attempt of the game plug-in on its executor. Each failure path fills the result
 * with a cause and goes through fail, which calls the manager's onInstallFailed and then
 * installFailCallback when a failedResult is left. On success the manager's handle, game, toast
 * callback and result are stored on the main thread before the dispatcher and onPluginInstalled
 * run.
 */
package game.plugin;

import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.bridge.WLCGGameHandle;
import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.gamesdk.constants.WLErrorCode;
import com.eldanex.gamesdk.entity.PluginConfig;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.log.WLLog;

import pluginfile.PluginPackage;
import support.PluginInstallReporter;

/**
 * One install attempt of the game plug-in on its TaskExecutor: loads the package named by the
 * current PluginConfig, takes its game, routes its toasts, then runs what waited for it. A failure
 * goes to onInstallFailed, which retries; after the last try the result listeners hear the error.
 */
public final class InstallPluginRunnable implements Runnable {
   public final GamePluginManager manager;

   public InstallPluginRunnable(GamePluginManager manager) {
      this.manager = manager;
   }

   @Override
   public final void run() {
      // The config is read once, so the attempt uses the same plug-in name and version throughout.
      PluginConfig config = manager.config;
      WLPluginInstallResult result = new WLPluginInstallResult(config.pluginName);
      result.currentVersion = config.verCode;
      // The manager keeps the attempt count; this run only copies it into the report.
      result.installCount = manager.installCount;
      // Without a context no file can be prepared, so this fails before loading anything.
      if (manager.context == null) {
         result.installResultCode = WLEventConstants.CODE_INSTALL_FAIL;
         result.errorCode = WLErrorCode.ERROR_PLUGIN_APPLICATION_ISNULL;
         fail(result);
         return;
      }
      Object entry;
      try {
         entry = PluginPackage.loadEntry(manager.context, PluginFiles.prepare(manager.context, config));
      } catch (Exception e) {
         WLLog.e(GamePluginManager.logTag, "install " + config.pluginName + " failed:" + WLCGCommonUtils.getStackFromException(e));
         result.installResultCode = WLEventConstants.CODE_INSTALL_FAIL;
         result.errorCode = WLErrorCode.ERROR_INSTALL_HAS_ERROR;
         result.extraMsg = e.toString();
         fail(result);
         return;
      }
      // The package loaded but does not give a usable game, which gets its own error code.
      if (!(entry instanceof WLCGGameHandle) || ((WLCGGameHandle) entry).getWLCGGame() == null) {
         result.installResultCode = WLEventConstants.CODE_INSTALL_FAIL;
         result.errorCode = WLErrorCode.ERROR_GET_PLUGIN_HANDLE_FAILED;
         fail(result);
         return;
      }
      WLCGGameHandle handle = (WLCGGameHandle) entry;
      // The version now comes from the loaded package, replacing the configured verCode.
      result.currentVersion = handle.getPluginVersionCode();
      result.installResultCode = WLEventConstants.CODE_INSTALL_SUCCESS;
      // These fields are written on the main thread, and the success report, dispatcher run and
      // onPluginInstalled follow there only after the game is stored.
      WLCGConfigUtils.runOnMainThread(() -> {
         manager.gameHandle = handle;
         manager.game = handle.getWLCGGame();
         manager.game.setToastCallback(new ToastCallbackAdapter());
         manager.installResult = result;
         PluginInstallReporter.report(manager.context, WLEventConstants.CODE_INSTALL_SUCCESS, result, true);
         CloudGameService.getInstance().dispatcher.run();
         manager.onPluginInstalled(result);
      });
   }

   /** Retries, or after the last try tells the waiting result listeners. */
   private void fail(WLPluginInstallResult result) {
      manager.onInstallFailed(result);
      // installFailCallback runs only when onInstallFailed has left a failedResult; otherwise
      // nothing more happens here.
      if (manager.failedResult != null) {
         manager.installFailCallback();
      }
   }
}
