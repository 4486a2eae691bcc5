/*
 * Installs the crash-catch plug-in and forwards work to its ICrashCatch. initPlugin runs install
 * on the TaskExecutor. Tasks given to enqueue before the catcher exists wait in taskQueue, and
 * install runs them once it stores the catcher. Game life events reach the catcher only after
 * install, and updatePlugin needs the installed handle.
 */
package game.plugin;

import android.app.Application;
import android.content.Context;

import app.plugin.callbacks.ConditionCheck;
import app.plugin.update.PluginUpdater;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.bridge.IGetNode;
import com.eldanex.bridge.crashsdk.CrashCatchHandle;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.gamesdk.entity.PluginConfig;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.entity.WLPluginUpdateResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;
import com.eldanex.gamesdk.constants.WLErrorCode;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTaskRunnable;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;

import app.plugin.callbacks.PatchApplyListener;
import game.executor.TaskExecutor;
import pluginfile.PluginPackage;
import support.PluginInstallReporter;

import java.util.LinkedList;

/**
 * The crash-catch plug-in ("wl_catchcrash"), the twin of GamePluginManager: installs it, queues
 * calls until its ICrashCatch is there, and passes game life events and node fetches on.
 */
public final class GameSdkHolder {
   /**
    * The tag under which this class logs.
    */
   public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("CrashPlugin");
   /**
    * The static block fills this config. pluginConfig refers to the same object, so a change
    * through either name shows in both.
    */
   public static final PluginConfig defaultConfig = new PluginConfig();
   /** The configuration this build starts from. */
   public static final PluginConfig pluginConfig = defaultConfig;

   static {
      defaultConfig.pluginType = 0;
      defaultConfig.partKey = "wl_catchcrash";
      defaultConfig.pluginName = "wl_catchcrash";
      defaultConfig.pluginFileName = "wl_catchcrash.apk";
      defaultConfig.pluginCacheDir = "wl_plugin/wl_catchcrash/1000";
      defaultConfig.baseVerCode = 1000;
      defaultConfig.verCode = 1000;
   }

   public Application application;
   public String tenantKey;
   /**
    * Counts the install attempts started, and install uses it to decide whether to retry.
    */
   public int installCount;
   public PluginConfig config;
   public TaskExecutor taskExecutor;
   /** Context the crash catcher is started with. */
   public Context initConfig;
   public CrashCatchHandle handle;
   public ICrashCatch crashCatch;
   /** Told when a node fetch starts and ends. */
   public IGetNode getNode;
   public Object callback;
   /**
    * Guarded by this object's monitor, and drained first in, first out.
    */
   public final LinkedList<WLCGTaskRunnable> taskQueue = new LinkedList<>();

   /**
    * The shared instance is kept in GameConstants.
    */
   public static GameSdkHolder getInstance() {
      return GameConstants.shared;
   }

   public void setCallback(Object callback) {
      this.callback = callback;
   }

   /** Runs the task now when the crash catcher is there, else keeps it for later. */
   public synchronized void enqueue(WLCGTaskRunnable task) {
      // enqueue and install's drain hold the same lock, so a task cannot slip into the queue after
      // the drain and be left there.
      if (crashCatch != null) {
         task.run();
      } else {
         taskQueue.offer(task);
      }
   }

   public void schedule(WLCGTaskRunnable task) {
      enqueue(task);
   }

   /** Installs the crash-catch plug-in on its executor; up to three tries a second apart. */
   public void initPlugin() {
      // init work must set application and taskExecutor first; otherwise the call is only logged.
      if (taskExecutor == null || application == null) {
         WLLog.w(logTag, "initPlugin before init");
         return;
      }
      // Counting before scheduling means the first attempt sees 1.
      installCount++;
      taskExecutor.execute(this::install);
   }

   private void install() {
      WLPluginInstallResult result = new WLPluginInstallResult(config.pluginName);
      result.installCount = installCount;
      try {
         // prepare copies the bundled asset into the cache directory if the file is not there yet.
         Object entry = PluginPackage.loadEntry(application, PluginFiles.prepare(application, config));
         // An entry of the wrong type, or one without a catcher, is handled like any other install
         // failure.
         if (!(entry instanceof CrashCatchHandle) || ((CrashCatchHandle) entry).getCrashCatch() == null) {
            throw new IllegalStateException(config.pluginName + " has no crash catcher");
         }
         CrashCatchHandle crashHandle = (CrashCatchHandle) entry;
         ICrashCatch catcher = crashHandle.getCrashCatch();
         result.currentVersion = crashHandle.getPluginVersionCode();
         result.installResultCode = WLEventConstants.CODE_INSTALL_SUCCESS;
         // The fields are set before the drain because queued tasks such as InitCrashTask read
         // crashCatch and initConfig.
         synchronized (this) {
            handle = crashHandle;
            initConfig = application;
            getNode = catcher;
            crashCatch = catcher;
            while (!taskQueue.isEmpty()) {
               taskQueue.poll().run();
            }
         }
         // The success report is sent after the lock is released.
         PluginInstallReporter.report(application, WLEventConstants.CODE_INSTALL_SUCCESS, result, true);
      } catch (Exception e) {
         WLLog.e(logTag, "install crash plugin failed:" + WLCGCommonUtils.getStackFromException(e));
         result.installResultCode = WLEventConstants.CODE_INSTALL_FAIL;
         result.errorCode = WLErrorCode.ERROR_INSTALL_HAS_ERROR;
         result.extraMsg = e.toString();
         // Trace: attempts 1 and 2 report a retry and post another try; attempt 3 reports the
         // final failure.
         if (installCount < 3) {
            PluginInstallReporter.report(application, WLEventConstants.CODE_INSTALL_FAIL_RETRY, result, true);
            // initPlugin, run a second later, increments installCount again and queues install on
            // the executor.
            com.obrevo.utils.WLCGConfigUtils.postDelay(this::initPlugin, 1000L);
         } else {
            PluginInstallReporter.report(application, WLEventConstants.CODE_INSTALL_FAIL, result, true);
         }
      }
   }

   public void onGameStart(GameSchemeEnum scheme) {
      // Life events that arrive before install finishes are dropped, not queued.
      if (crashCatch != null) {
         crashCatch.onGameStart(scheme);
      }
   }

   public void onGamePause() {
      if (crashCatch != null) {
         crashCatch.onGamePause();
      }
   }

   public void onGameResume() {
      if (crashCatch != null) {
         crashCatch.onGameResume();
      }
   }

   public void onGameExit(boolean forceExit) {
      if (crashCatch != null) {
         crashCatch.onGameExit(forceExit);
      }
   }

   /** Updates the crash-catch plug-in the way the game plug-in is updated; needs it installed. */
   public void updatePlugin(WLUpdateBase updateBase, final WLPluginUpdateListener listener, ConditionCheck check) {
      // Without an installed handle the listener gets a failed update result at once.
      if (handle == null) {
         WLPluginUpdateResult result = new WLPluginUpdateResult(updateBase.getPluginName(), WLEventConstants.CODE_UPDATE_FAIL);
         result.errorCode = WLErrorCode.ERROR_UPDATE_DO_NOT_HAS_THIS_PLUGIN;
         result.extraMsg = "crash plugin is not installed";
         if (listener != null) {
            listener.onUpdateResult(result);
         }
         return;
      }
      // Only the final update result is passed on; the patch start and end events are ignored.
      PluginUpdater.updatePlugin(application, handle, updateBase, new PatchApplyListener() {
         @Override
         public void onPatchApplyStart(WLApplyPatchInfo info) {
         }

         @Override
         public void onPatchApplyEnd(WLApplyPatchInfo info) {
         }

         @Override
         public void onUpdateResult(WLPluginUpdateResult result) {
            if (listener != null) {
               listener.onUpdateResult(result);
            }
         }
      });
   }
}
