/*
 * Gates android.util.Log output behind a shared enabled flag. Every log call first refreshes the
 * flag, which turns on when a develop properties file exists at the external storage root. The
 * file check runs once and its result is cached for the rest of the process. Once the flag is
 * true, only setEnabled(false) can clear it, and only when no develop file was found.
 */
package com.brimemex.cloudgame.common.util;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

public class Logger2 {

  public static final String DEVELOP_CONFIG_FILE = "onesdk_develop.properties";
  public static final String TAG = "OneCGClient";

  public static final AtomicBoolean enabled = new AtomicBoolean(false);
  /**
   * Null means the file has not been checked yet. After the first check it holds the result from
   * then on.
   */
  public static final AtomicReference<Boolean> cachedDevelopFlag = new AtomicReference<>(null);

  public static void logDebug(String tag, String msg) {
    refreshEnabled();
    if (enabled.get()) {
      Log.d(tag, msg);
    }
  }

  public static void logError(String tag, String msg) {
    refreshEnabled();
    if (enabled.get()) {
      Log.e(tag, msg);
    }
  }

  public static void logErrorWithThrowable(String tag, String msg, Throwable t) {
    refreshEnabled();
    if (enabled.get()) {
      Log.e(tag, msg, t);
    }
  }

  public static void logInfo(String tag, String msg) {
    refreshEnabled();
    if (enabled.get()) {
      Log.i(tag, msg);
    }
  }

  public static void refreshEnabled() {
    // This only ever turns logging on; a missing file leaves the current state unchanged.
    if (checkDevelopFile()) {
      setEnabled(true);
    }
  }

  public static boolean isEnabled() {
    refreshEnabled();
    return enabled.get();
  }

  /**
   * Synchronized so that concurrent first calls run one check and agree on the cached result.
   */
  public static synchronized boolean checkDevelopFile() {

    if (cachedDevelopFlag.get() != null) {
      return cachedDevelopFlag.get();
    }

    boolean exist = false;
    try {
      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        String propertiesFilePath = sdPath + File.separator + DEVELOP_CONFIG_FILE;
        File file = new File(propertiesFilePath);
        // If storage is not mounted or the lookup throws, exist stays false, and that false is
        // cached too.
        exist = file.exists();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    cachedDevelopFlag.set(exist);
    return exist;
  }

  public static void setEnabled(boolean isEnabled) {
    boolean finalEnabled;
    if (isEnabled) {
      finalEnabled = true;
    } else {
      // A request to disable is overridden while the develop file exists, so logging stays on.
      boolean hasDevelopFile = checkDevelopFile();
      finalEnabled = hasDevelopFile;
    }

    enabled.set(finalEnabled);
  }

  public static void logVerbose(String tag, String msg) {
    refreshEnabled();
    if (enabled.get()) {
      Log.v(tag, msg);
    }
  }

  public static void logWarn(String tag, String msg) {
    refreshEnabled();
    if (enabled.get()) {
      Log.w(tag, msg);
    }
  }

  public static void logWarnWithThrowable(String tag, String msg, Throwable throwable) {
    refreshEnabled();
    if (enabled.get()) {
      Log.w(tag, msg, throwable);
    }
  }

}
