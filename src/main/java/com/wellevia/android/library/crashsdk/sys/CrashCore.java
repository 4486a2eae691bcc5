/*
 * Runs the crash SDK as a singleton. init records the context and strategy, sets up networking and
 * fetches a device UUID if none is cached, then initAPP requests a flag mask whose bits decide
 * which crash handlers to create. The state moves from NO or FAILED to RUNNING, then to SUCCESS,
 * FAILED or SWITCH_OFF, and each outcome reaches the caller's listener on the main thread through
 * callbackInMainThread. After SUCCESS, pauseBlockCheck and resumeBlockCheck toggle the SIGQUIT and
 * block handlers and the ANR checker. Extra info is kept in a bounded, insertion-ordered map that
 * getExtraInfo serializes to JSON.
 */
package com.wellevia.android.library.crashsdk.sys;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import com.squareup.moshi.Moshi;
import com.wellevia.android.library.crashsdk.block.BlockCrashHandler;
import com.wellevia.android.library.crashsdk.block.tracer.ANRRecoverChecker;
import com.wellevia.android.library.crashsdk.javacrash.JavaCrashHandler;
import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.nativecrash.NativeCrashHandler;
import com.wellevia.android.library.crashsdk.net.DataCallback;
import com.wellevia.android.library.crashsdk.net.FlagSet;
import com.wellevia.android.library.crashsdk.net.NetCoreAPI;
import com.wellevia.android.library.crashsdk.net.json.DataJSON;
import com.wellevia.android.library.crashsdk.open.ICrashInitListener;
import com.wellevia.android.library.crashsdk.open.UserStrategy;
import com.wellevia.android.library.crashsdk.sigquit.SigQuitCrashHandler;
import com.wellevia.android.library.crashsdk.sys.Constant.InitState;
import com.wellevia.android.library.crashsdk.utils.DeviceHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public enum CrashCore {
  INSTANCE;

  private static final Logger LOG = Logger.newLogger("CrashSDK.CrashCore");

  /**
   * Volatile because init reads it while the network callbacks in initAPP write it from other
   * threads.
   */
  private volatile InitState sInitState = InitState.NO;

  /**
   * Holds at most MAX_EXTRA_INFO_COUNT (10) keys in insertion order, so adding an 11th distinct
   * key evicts the oldest. The synchronizedMap wrapper makes single calls atomic, and getExtraInfo
   * locks it while iterating.
   */
  private volatile Map<String, String> sExtraInfoMap = Collections
      .synchronizedMap(new LinkedHashMap<String, String>() {
        // keeps only the most recently added entries, dropping the oldest
        @Override
        public boolean removeEldestEntry(Map.Entry<String, String> eldest) {
          // The size is read after the new entry is inserted, so a size of 11 against the limit of
          // 10 removes exactly one entry.
          return sExtraInfoMap.size() > Constant.MAX_EXTRA_INFO_COUNT;
        }

      });

  /**
   * init sets this only while it is still 0, so repeated init calls keep the time of the first
   * start.
   */
  public static long sProgressStartTime = 0;

  private ANRRecoverChecker anrRecoverChecker;

  private boolean isPSOPhase = false;

  public String extraFileState;

  public boolean isSubExtraFile;

  public String extraFilePath;

  public static final String PSO_FILE_NAME = "crash_pso.txt";

  public String sRoleID;

  private volatile String sExtraInfo;

  public String sHotfixVersion;

  public String sTagVersion;

  public String sUserID;

  private volatile CrashHandler mBlockCrashHandler = null;
  private volatile CrashHandler mSigQuitCrashHandler = null;
  public static Context sContext;
  public static UserStrategy sUserStrategy;
  private volatile List<CrashHandler> mCrashHandlers = null;

  private void initAPP(final ICrashInitListener listener) {
    try {
      NetCoreAPI.INSTANCE.initApp(sContext, new DataCallback<DataJSON>() {
        @Override
        public void onError(int resultCode, String errMsg) {
          // Code 103 maps to SWITCH_OFF, which init then answers with 103 without retrying. Any
          // other code leaves FAILED, which lets a later init call try again.
          if (resultCode == 103) {
            sInitState = InitState.SWITCH_OFF;
          } else {
            sInitState = InitState.FAILED;
          }
          callbackInMainThread(listener, resultCode, errMsg);
          LOG.debug("init.onFailure：resultCode=" + resultCode + ",errMsg=" + errMsg);
        }

        @Override
        public void onSuccess(DataJSON dataJSON) {
          // Bit 1 of the mask enables debug logging, bit 2 adds the Java, native and SIGQUIT
          // handlers, and bit 4 adds the block handler.
          FlagSet flagSet = new FlagSet(dataJSON.getMsw());
          Logger.setDebugEnabled(flagSet.has(1));

          LOG.debug("init.onSuccess：" + dataJSON);

          ProxyCreator proxyCreator = new ProxyFactory();
          // A new list on each successful response replaces any earlier one, and unInstallCrashSDK
          // iterates this list.
          CrashCore.this.mCrashHandlers = Collections.synchronizedList(new ArrayList());
          if (flagSet.has(2)) {
            CrashHandler javaCrashHandler = proxyCreator.createProxy(JavaCrashHandler.class);
            CrashCore.this.mCrashHandlers.add(javaCrashHandler);
            javaCrashHandler.isUploaded();
            CrashHandler nativeCrashHandler = proxyCreator.createProxy(NativeCrashHandler.class);
            CrashCore.this.mCrashHandlers.add(nativeCrashHandler);
            // The SIGQUIT handler is created only when the native handler's isUploaded returns
            // true. Otherwise upload is called on the native handler, init reports FAILED with
            // code 1, and the block handler and ANR checker are skipped.
            if (nativeCrashHandler.isUploaded()) {
              CrashHandler sigQuitCrashHandler = proxyCreator.createProxy(SigQuitCrashHandler.class);
              CrashCore.this.mSigQuitCrashHandler = sigQuitCrashHandler;
              CrashCore.this.mCrashHandlers.add(sigQuitCrashHandler);
              sigQuitCrashHandler.isUploaded();
            } else {
              nativeCrashHandler.upload();
              sInitState = InitState.FAILED;
              callbackInMainThread(listener, 1, "init native crash monitor failed");
              return;
            }
          }
          if (flagSet.has(4)) {
            CrashHandler blockCrashHandler = proxyCreator.createProxy(BlockCrashHandler.class);
            CrashCore.this.mBlockCrashHandler = blockCrashHandler;
            CrashCore.this.mCrashHandlers.add(blockCrashHandler);
            blockCrashHandler.isUploaded();
          }
          // SUCCESS is set before notifying, so a listener that calls init again gets the "already
          // init" reply.
          sInitState = InitState.SUCCESS;
          callbackInMainThread(listener, 0, "init success");
          // The null check keeps a single running checker if a retry after FAILED later succeeds.
          if (CrashCore.this.anrRecoverChecker == null) {
            CrashCore.this.anrRecoverChecker = new ANRRecoverChecker();
            CrashCore.this.anrRecoverChecker.start();
          }
        }
      });
    } catch (Exception e) {
      e.printStackTrace();
      // This only catches exceptions thrown synchronously by initApp; the listener gets code 1
      // with the exception message, or "" if the message is null.
      sInitState = InitState.FAILED;
      callbackInMainThread(listener, 1, e.getMessage());
    }
  }

  /**
   * Removing an existing key before put moves it to the newest position, protecting it from
   * eviction. For example, with keys a to j present, re-adding a and then adding k evicts b, not
   * a. Returns false only when the map is null or a call throws.
   */
  public boolean addExtraInfo(String key, String info) {
    try {
      if (this.sExtraInfoMap == null) {
        return false;
      }
      if (this.sExtraInfoMap.containsKey(key)) {
        this.sExtraInfoMap.remove(key);
      }
      this.sExtraInfoMap.put(key, info);
      return true;
    } catch (Exception unused) {
      return false;
    }
  }

  /**
   * Calls the listener directly when already on the main looper and posts it otherwise, so
   * onInitComplete runs on the main thread in both cases. A null message becomes "".
   */
  public synchronized void callbackInMainThread(final ICrashInitListener listener, final int code, final String msg) {
    if (listener == null) {
      return;
    }
    if (Looper.myLooper() == Looper.getMainLooper()) {
      listener.onInitComplete(code, msg == null ? "" : msg);
    } else {
      new Handler(Looper.getMainLooper()).post(new Runnable() {
        @Override
        public void run() {
          listener.onInitComplete(code, msg == null ? "" : msg);
        }
      });
    }
  }

  public synchronized void endPSOTracking() {
    this.isPSOPhase = false;
  }

  /**
   * Prefers the map, serialized by Moshi as a JSON object. If the map is empty, the string from
   * reportExtraInfo is wrapped as {"default": value}; if that string is also empty, it is returned
   * as is, possibly null. A Moshi failure returns "", and a JSONException returns the raw string.
   */
  public String getExtraInfo() {
    if (this.sExtraInfoMap != null && !this.sExtraInfoMap.isEmpty()) {
      try {
        // Holds the wrapper's own lock because synchronizedMap does not guard the iteration that
        // toJson performs.
        synchronized (this.sExtraInfoMap) {
          return new Moshi.Builder().build().adapter(Map.class).toJson(this.sExtraInfoMap);
        }
      } catch (Exception unused) {
        return "";
      }
    } else if (!TextUtils.isEmpty(this.sExtraInfo)) {
      try {
        JSONObject jSONObject = new JSONObject();
        jSONObject.putOpt("default", this.sExtraInfo);
        return jSONObject.toString();
      } catch (JSONException e) {
        e.printStackTrace();
        return this.sExtraInfo;
      }
    } else {
      return this.sExtraInfo;
    }
  }

  /**
   * Only tests whether crash_pso.txt exists in the app's files directory. Nothing in this class
   * creates the file, and resetPSOCrashFlag deletes it.
   */
  public synchronized boolean hasPSOCrashed(Context context) {
    return new File(context.getFilesDir(), PSO_FILE_NAME).exists();
  }

  /**
   * Repeat calls are answered from the current state: 101 while running, 0 after success and 103
   * after switch-off. Only NO and FAILED start a new attempt.
   */
  public synchronized void init(Context context, NetCoreAPI.Net net, UserStrategy userStrategy, final ICrashInitListener listener) {
    if (this.sInitState == InitState.RUNNING) {
      callbackInMainThread(listener, 101, "already init,last task is running");
      return;
    } else if (this.sInitState == InitState.SUCCESS) {
      callbackInMainThread(listener, 0, "already init,and init success");
      return;
    } else if (this.sInitState == InitState.SWITCH_OFF) {
      callbackInMainThread(listener, 103, "already init,and init switch off");
      return;
    } else {
      // RUNNING is set under the method lock before any asynchronous work, so a concurrent call
      // sees it and returns 101.
      this.sInitState = InitState.RUNNING;
      LOG.debug("METHOD.init");
      sUserStrategy = userStrategy;
      sContext = context;
      if (sProgressStartTime == 0) {
        sProgressStartTime = SystemClock.elapsedRealtime();
      }
      // userStrategy must be non-null, because its domain configures networking before any request
      // is made.
      NetCoreAPI.INSTANCE.initNet(sUserStrategy.getDomain(), net);

      // initAPP needs a device UUID; when none is cached, it runs from fetchDeviceUuid's onFinish
      // callback instead.
      if (!TextUtils.isEmpty(DeviceHelper.getDeviceUuid())) {
        initAPP(listener);
      } else {
        DeviceHelper.fetchDeviceUuid(context, net, new DeviceHelper.DeviceUuidCallback() {
          @Override
          public void onFinish() {
            CrashCore.this.initAPP(listener);
          }
        });
      }
    }
  }

  public synchronized boolean isPSOTracking() {
    return this.isPSOPhase;
  }

  /**
   * Does nothing unless init succeeded. It calls upload on whichever of the SIGQUIT and block
   * handlers were created and stops the ANR checker; resumeBlockCheck reverses this with
   * isUploaded and start.
   */
  public synchronized void pauseBlockCheck() {
    if (this.sInitState != InitState.SUCCESS) {
      return;
    }
    if (this.mSigQuitCrashHandler != null) {
      this.mSigQuitCrashHandler.upload();
    }
    if (this.mBlockCrashHandler != null) {
      this.mBlockCrashHandler.upload();
    }
    if (this.anrRecoverChecker != null) {
      this.anrRecoverChecker.stop();
    }
  }

  /**
   * getExtraInfo uses this single string only when the extra-info map is empty.
   */
  public void reportExtraInfo(String extraInfo) {
    LOG.debug("METHOD.reportExtraInfo");
    this.sExtraInfo = extraInfo;
  }

  /**
   * Returns false if the flag file did not exist or could not be deleted.
   */
  public synchronized boolean resetPSOCrashFlag(Context context) {
    return new File(context.getFilesDir(), PSO_FILE_NAME).delete();
  }

  public synchronized void resumeBlockCheck() {
    if (this.sInitState != InitState.SUCCESS) {
      return;
    }
    if (this.mSigQuitCrashHandler != null) {
      this.mSigQuitCrashHandler.isUploaded();
    }
    if (this.mBlockCrashHandler != null) {
      this.mBlockCrashHandler.isUploaded();
    }
    if (this.anrRecoverChecker != null) {
      this.anrRecoverChecker.start();
    }
  }

  public void setHotfixVersion(String hotfixVersion) {
    LOG.debug("METHOD.setHotfixVersion:" + hotfixVersion);
    this.sHotfixVersion = hotfixVersion;
  }

  public void setRoleID(String roleID) {
    LOG.debug("METHOD.setRoleID:" + roleID);
    this.sRoleID = roleID;
  }

  public void setTagVersion(String tagVersion) {
    LOG.debug("METHOD.setTagVersion:" + tagVersion);
    this.sTagVersion = tagVersion;
  }

  public void setUserID(String userID) {
    LOG.debug("METHOD.setUserID:" + userID);
    this.sUserID = userID;
  }

  /**
   * The tracking flag lives only in memory and is shared by startPSOTracking, endPSOTracking and
   * isPSOTracking, which all synchronize on this instance.
   */
  public synchronized void startPSOTracking() {
    this.isPSOPhase = true;
  }

  /**
   * Calls upload on every non-null handler and stops the ANR checker, but only when the handler
   * list exists and is non-empty. The init state is left unchanged, so a later init still gets the
   * "already init" reply.
   */
  public void unInstallCrashSDK() {
    LOG.debug("unRegisterCrashSDK");
    if (this.mCrashHandlers != null && !this.mCrashHandlers.isEmpty()) {
      for (CrashHandler crashHandler : this.mCrashHandlers) {
        if (crashHandler != null) {
          crashHandler.upload();
        }
      }
      if (this.anrRecoverChecker != null) {
        this.anrRecoverChecker.stop();
      }
    }
  }
}
