/*
 * Singleton that installs the game plugin, holds back work until the plugin is ready, and runs
 * plugin updates. initPlugin starts an install on taskExecutor. Failures come back to
 * onInstallFailed, which posts delayed retries while installCount is below 3 and then stores
 * failedResult. Results reach installListener on the main thread through onPluginInstalled.
 * Callers gate work with checkInitialized, which is true only once game is set; until then
 * updatePlugin parks an UpdatePluginTask through offerTask. updatePluginReal guards each update
 * with the updating flag, which PatchUpdateCallback clears when the result arrives.
 */
package game.plugin;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.plugin.callbacks.ConditionCheck;
import app.plugin.callbacks.ResultCallbackDelegate;
import game.executor.TaskExecutor;
import game.util.BuildConstants;
import support.PluginInstallReporter;
import app.plugin.update.PluginUpdater;

import com.obrevo.solid.callback.WLCGStreamListener;
import com.obrevo.utils.WLCGConfigUtils;
import com.obrevo.utils.WLCGResUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.WLCGTaskRunnable;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.eldanex.gamesdk.constants.WLEventConstants;
import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.WLCGGameHandle;
import com.eldanex.bridge.WLCGPluginInfo;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.bridge.listener.WLCGListener;
import com.eldanex.gamesdk.CloudGameService;
import com.eldanex.gamesdk.R;
import com.eldanex.gamesdk.entity.PluginConfig;
import com.eldanex.gamesdk.entity.WLApplyPatchInfo;
import com.eldanex.gamesdk.entity.WLPluginInstallResult;
import com.eldanex.gamesdk.entity.WLUpdateBase;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.eldanex.gamesdk.listener.WLPluginUpdateListener;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class GamePluginManager implements GamePluginApi{
   public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("GamePlugin");
   public static final String updateLogTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("updatePlugin");
   /**
    * Static and shared; the constructor fills its fields, not this line.
    */
   public static final PluginConfig defaultConfig = new PluginConfig();
   public Context context;
   public Context appContext;
   public WLCGGame game;
   public WLCGGameHandle gameHandle;
   public String tenantKey;
   public TaskExecutor taskExecutor;
   /**
    * getPluginName and both version getters read config, so it must be assigned before they are
    * called; the constructor does not set it.
    */
   public PluginConfig config;
   /**
    * Holds pending tasks while the plugin is not ready; offerTask adds to it, and onGameExit and
    * installFailCallback clear it.
    */
   public LinkedList taskQueue;
   public WLPluginInstallListener installListener;
   public WLPluginInstallResult installResult;
   /**
    * Set only when the last allowed install attempt fails. While it is non-null, offerTask drops
    * tasks and checkInitialized reports its installResultCode to listeners.
    */
   public WLPluginInstallResult failedResult;
   /**
    * Listeners waiting on the install. installFailCallback reports the failure to them and removes
    * each entry; onGameExit drops them all.
    */
   public final HashMap callbacks;
   /**
    * initPlugin increments this before each install run; onInstallFailed compares it with 3 to
    * choose between a retry and final failure.
    */
   public int installCount;
   /**
    * True from the moment initPlugin starts an install until onPluginInstalled runs; a second
    * initPlugin in that window only logs.
    */
   public boolean installing;
   /**
    * Keeps updatePluginReal from starting a second update while one is running;
    * PatchUpdateCallback.onUpdateResult resets it.
    */
   public final AtomicBoolean updating;
   public boolean canInit;
   public boolean initCalled;
   /**
    * Cleared by clearUpdateFlag and by PatchUpdateCallback.onUpdateResult.
    */
   public final AtomicBoolean updateRunning;
   /**
    * Returns the instance held by GamePluginHolder, which is also the lock used in
    * installFailCallback.
    */
   public static GamePluginManager getInstance() {
      return GamePluginHolder.instance;
   }



   @Override
   public final void clearUpdateFlag() {
      this.updateRunning.set(false);
   }


   @Override
   public final String getPluginName() {
      return this.config.pluginName;
   }


   @Override
   public final int getPluginBaseVersionCode() {
      return this.config.baseVerCode;
   }

   @Override
   public final int getPluginVersionCode() {
      return this.config.verCode;
   }

   @Override
   public final void updatePlugin(WLUpdateBase updateBase, WLPluginUpdateListener listener, ConditionCheck callback) {
      // Updates that BuildConstants.isSupported rejects are dropped without calling the listener
      // or the callback.
      if (BuildConstants.isSupported(this.context, updateBase)) {
         // With a null listener, checkInitialized only logs. When the plugin is not ready the
         // update is queued, but offerTask still drops it if init was not called, this process
         // cannot init, or the install finally failed.
         if (this.checkInitialized(null)) {
            this.updatePluginReal(updateBase, listener, callback);
         } else {
            UpdatePluginTask task = new UpdatePluginTask(this, updateBase, listener, callback);
            this.offerTask(task);
         }

      }
   }

   @Override
   public final void onGameStart(GameSchemeEnum schemeType) {
   }

   @Override
   public final void onGameResume() {
   }

   @Override
   public final void onGamePause() {
   }

   @Override
   public final void onGameExit(boolean forceClose) {
      // Clears pending tasks and waiting listeners; the install fields and the update flags keep
      // their values.
      this.taskQueue.clear();
      this.callbacks.clear();
   }

   public final void offerTask(WLCGTaskRunnable task) {
      // A task is accepted only after init was called in a process that can init and before any
      // final install failure; otherwise it is logged and dropped, never run.
      boolean canOffer = this.initCalled && this.canInit && this.failedResult == null;
      if (canOffer) {
         // Recreates the queue if it was nulled, so the offer below always has a list.
         if (this.taskQueue == null) {
            this.taskQueue = new LinkedList();
         }

         Log.i(logTag, "off to task:" + task.getTaskName());
         this.taskQueue.offer(task);
      } else {
         WLLog.v(logTag, "install plugin fail or cannot offer," + "[" + task.getTaskName() + "]" + "didnot offer2Task");
      }

   }

   /**
    * Delivers the stored install failure to each waiting listener of a known type, then empties
    * the listener map and the task queue. Locking on the singleton serialises this with other code
    * that locks on it. Any exception is logged and swallowed, which ends the loop at that entry.
    */
   public final void installFailCallback() {
      try {
         synchronized(GamePluginHolder.instance) {
            WLLog.d(logTag, "WLCGResultListener will call error ");
            Iterator iterator = this.callbacks.entrySet().iterator();

            while (iterator.hasNext()) {
               Map.Entry entry = (Map.Entry)iterator.next();
               WLLog.v(logTag, "key:" + entry.getKey());
               Object listener = entry.getValue();
               if (listener != null) {
                  WLPluginInstallResult failedResult = this.failedResult;
                  if (failedResult != null) {
                     // The message is a localized string formatted with the failure's errorCode;
                     // listeners receive installResultCode as the numeric code.
                     String message = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_install_fail, failedResult.errorCode);
                     // ResultCallBackListener gets error. WLCGListener gets startGameError with an
                     // empty middle argument, and the stream listener is also told if one is set.
                     // Other listener types get nothing.
                     if (listener instanceof ResultCallBackListener) {
                        ((ResultCallBackListener)listener).error(this.failedResult.installResultCode, message);
                     } else if (listener instanceof WLCGListener) {
                        ((WLCGListener)listener).startGameError(this.failedResult.installResultCode, "", message);
                        WLCGStreamListener streamListener = CloudGameService.getInstance().streamListener;
                        if (streamListener != null){
                           streamListener.onStartGameFail(this.failedResult.installResultCode, message);
                        }
                     }
                  }
               }

               // Each entry is removed whether or not it was notified, so the map ends empty even
               // when failedResult is null.
               iterator.remove();
            }
            this.taskQueue.clear();
         }
      } catch (Exception e) {
         WLLog.e(logTag, "installFailCallback has exception", e);
      }

   }

   /**
    * Returns the plugin version from gameHandle, or an empty string when no handle is set yet.
    */
   public final String getPluginSdkVersion() {
      WLCGPluginInfo gameHandle = this.gameHandle;
      String gamePluginSDKVersion;
      if (gameHandle != null) {
         gamePluginSDKVersion = gameHandle.getPluginVersion();
      } else {
         gamePluginSDKVersion = "";
      }

      WLLog.v(logTag, "gamePluginSDKVersion:" + gamePluginSDKVersion);
      return gamePluginSDKVersion;
   }

   /**
    * Clears installing first, so a later initPlugin can start again even when the result is null
    * or no listener is set.
    */
   public final void onPluginInstalled(WLPluginInstallResult installResult) {
      this.installing = false;
      if (installResult == null) {
         WLLog.w(logTag, "pluginInstallCallback installResult is null!!!");
      } else {
         if (this.installListener != null) {
            // Delivery is posted to the main thread. InstallResultPoster reads installListener
            // only when it runs, so a listener swapped in before then gets the result.
            WLCGConfigUtils.runOnMainThread(new InstallResultPoster(this, installResult));
         } else {
            WLLog.w(logTag, "mWLPluginInstallListener is null");
         }

      }
   }

   /**
    * installResult must be non-null; it is stamped with the current attempt count.
    */
   public final void onInstallFailed(WLPluginInstallResult installResult) {
      WLLog.e(logTag, "installFail: " + this.installCount);
      installResult.installCount = this.installCount;
      // Example: initPlugin raises installCount to 1 for the first run. Failures at counts 1 and 2
      // report a retry event and post InstallRetryRunnable after 1000 ms; a failure at count 3 is
      // final.
      if (this.installCount < 3) {
         WLLog.v(logTag, Thread.currentThread().getName() + " install fail will retry," + "current install count=" + this.installCount);
         PluginInstallReporter.report(this.context, WLEventConstants.CODE_INSTALL_FAIL_RETRY, installResult, true);
         InstallRetryRunnable retryRunnable = new InstallRetryRunnable(this);
         WLCGConfigUtils.postDelay(retryRunnable, 1000L);
      } else {
         WLLog.w(logTag, Thread.currentThread().getName() + " install fail," + "already install count=" + this.installCount + " max install count=3");
         // Once failedResult is recorded, offerTask rejects tasks and checkInitialized reports
         // this failure; onPluginInstalled then hands the failure to installListener.
         this.failedResult = installResult;
         PluginInstallReporter.report(this.context, installResult.installResultCode, installResult, true);
         this.onPluginInstalled(this.failedResult);
      }

   }

   /**
    * updateBase must be non-null. A call made while another update is running is logged and
    * dropped, and listener and callback are not invoked.
    */
   public final void updatePluginReal(WLUpdateBase updateBase, WLPluginUpdateListener listener, ConditionCheck callback) {
      Log.i(logTag, "updatePluginReal");
      AtomicBoolean updating = this.updating;
      if (updating.get()) {
         WLLog.w(updateLogTag, "updatePlugin ing...,please wait");
      } else {
         updating.set(true);
         // startTime lets PatchUpdateCallback compute updateTime. applyInfo starts empty and is
         // filled by the patch callbacks.
         long startTime = System.currentTimeMillis();
         WLApplyPatchInfo applyInfo = new WLApplyPatchInfo();
         // A request with no tenant key takes the manager's tenantKey when that is non-empty;
         // otherwise it goes out without one.
         if (TextUtils.isEmpty(updateBase.getTenantKey())) {
            WLLog.w(updateLogTag, "channelId is null,will set channelId by tenantKey!");
            if (!TextUtils.isEmpty(this.tenantKey)) {
               WLLog.v(updateLogTag, "set channelId by tenantKey:" + this.tenantKey);
               updateBase.setTenantKey(this.tenantKey);
            }
         }

         // PatchUpdateCallback gets the outcome, clears updating and updateRunning, and passes the
         // result on to listener.
         PluginUpdater.updatePlugin(this.context, this.gameHandle, updateBase, new PatchUpdateCallback(this, applyInfo, startTime, updateBase, callback, listener));
      }

   }

   /**
    * Returns true only once game is set; otherwise it tells the listener, if any, why and returns
    * false. The listener may be a ResultCallbackDelegate, ResultCallBackListener or WLCGListener;
    * a null or other listener leads only to log lines.
    */
   public final boolean checkInitialized(Object listener) {
      if (this.game != null) {
         return true;
      } else {
         String message;
         // Case 1: init was never called, which is reported with CODE_NOT_CALL_SDK_INIT.
         if (!this.initCalled) {
            message = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_not_call_init);
            WLLog.e(logTag, message);
            WLLog.e(logTag, "throw2Listener: " + listener);
            if (listener != null) {
               if (listener instanceof ResultCallbackDelegate) {
                  ((ResultCallbackDelegate)listener).error(WLEventConstants.CODE_NOT_CALL_SDK_INIT, message);
               } else if (listener instanceof ResultCallBackListener) {
                  ((ResultCallBackListener)listener).error(WLEventConstants.CODE_NOT_CALL_SDK_INIT, message);
               } else if (listener instanceof WLCGListener) {
                  ((WLCGListener)listener).startGameError(WLEventConstants.CODE_NOT_CALL_SDK_INIT, "", message);
                  WLCGStreamListener streamListener = CloudGameService.getInstance().streamListener;
                  if (streamListener != null){
                     streamListener.onStartGameFail(WLEventConstants.CODE_NOT_CALL_SDK_INIT, message);
                  }
               }
            }
         } else if (this.canInit) {
            // Case 2: init was called in a process that can init. An install in progress is only
            // logged, and a final failure is reported with its installResultCode. If neither
            // holds, nothing is reported.
            WLLog.w(logTag, "WLCGGame is null ,is install plugin success？:" + (this.failedResult != null));
            if (this.installing) {
               WLLog.w(logTag, "initPlugin ing...,please wait");
            } else if (this.failedResult != null) {
               WLLog.e(logTag, "initPlugin fail...!");
               message = WLCGResUtils.INSTANCE.getString(R.string.wl_plugin_install_fail, this.failedResult.errorCode);
               int callbackCode = this.failedResult.installResultCode;
               WLLog.e(logTag, "throw2Listener: " + listener);
               if (listener != null) {
                  if (listener instanceof ResultCallbackDelegate) {
                     ((ResultCallbackDelegate)listener).error(callbackCode, message);
                  } else if (listener instanceof ResultCallBackListener) {
                     ((ResultCallBackListener)listener).error(callbackCode, message);
                  } else if (listener instanceof WLCGListener) {
                     ((WLCGListener)listener).startGameError(callbackCode, "", message);
                     WLCGStreamListener streamListener = CloudGameService.getInstance().streamListener;
                     if (streamListener != null){
                        streamListener.onStartGameFail(callbackCode, message);
                     }                  }
               }
            }
         } else {
            // Case 3: init was called but canInit is false, so nothing is reported.
            WLLog.v(logTag, "current process cannot init plugin... so do nothing");
         }

         return false;
      }
   }

   /**
    * A null listener, as on a retry, keeps the current one. If installResult is already stored,
    * that result is replayed instead of installing again; otherwise one install starts unless one
    * is already running.
    */
   public final void initPlugin(WLPluginInstallListener listener) {
      if (listener == null) {
         WLLog.w(logTag, "maybe retry install GamePlugin,so WLPluginInstallListener is null!!");
      }

      // A repeated call with a new listener drops the old one. A null listener keeps the current
      // one.
      if (this.installListener != null && listener != null) {
         WLLog.w(logTag, "mWLPluginInstallListener not null,has Multiple calls init !!!");
         this.installListener = null;
      }

      if (listener != null) {
         this.installListener = listener;
      }

      if (this.installResult != null) {
         Log.i(logTag, "initPlugin already done！");
         this.onPluginInstalled(this.installResult);
      } else {
         if (this.installing) {
            WLLog.w(logTag, "initPlugin ing...,please wait");
         } else {
            // Set before the runnable is queued, so repeat calls made before the result arrives
            // are turned away; onPluginInstalled clears it.
            this.installing = true;
            int count = this.installCount + 1;
            this.installCount = count;
            WLLog.v(logTag, "start install GamePlugin," + "current install count=" + count);
            TaskExecutor executor = this.taskExecutor;
            InstallPluginRunnable runnable = new InstallPluginRunnable(this);
            // taskExecutor must be assigned before this point; the constructor leaves it null.
            executor.execute(runnable);
         }
      }

   }

   /**
    * Starts with empty callbacks and queue, every flag false and installCount 0; context, config,
    * taskExecutor and game are assigned later.
    */
   public GamePluginManager() {
      this.callbacks = new HashMap();
      this.installing = false;
      this.updating = new AtomicBoolean(false);
      this.updateRunning = new AtomicBoolean(false);
      this.initCalled = false;
      this.canInit = false;
      this.installCount = 0;
      this.taskQueue = new LinkedList();
      // Rewrites the shared defaultConfig on each construction with the built-in plugin's name,
      // apk file and cache directory, and sets both version codes to 2016000.
      defaultConfig.pluginType = 1;
      defaultConfig.partKey = "wl_game";
      defaultConfig.pluginCacheDir = "wl_plugin/wl_game/2016000";
      defaultConfig.pluginName = "wl_game";
      defaultConfig.pluginFileName = "wl_game.apk";
      defaultConfig.baseVerCode = 2016000;
      defaultConfig.verCode = 2016000;
   }
}
