/*
 * Aliases over Logger2's log calls; pairs such as d and debug, or isDebug and isDebugMode, behave
 * the same.
 */
package com.brimemex.cloudgame.common.util;

/**
 * Short names over Logger2: the same switch (off unless enabled or the develop file exists).
 */
public class Logger extends Logger2 {

  public static void d(String tag, String msg) {
    logDebug(tag, msg);
  }

  public static void debug(String tag, String msg) {
    logDebug(tag, msg);
  }

  public static void i(String tag, String msg) {
    logInfo(tag, msg);
  }

  public static void info(String tag, String msg) {
    logInfo(tag, msg);
  }

  public static void w(String tag, String msg) {
    // Re-reads the switch with refreshEnabled and writes to android.util.Log.w only while enabled
    // holds true.
    refreshEnabled();
    if (enabled.get()) {
      android.util.Log.w(tag, msg);
    }
  }

  public static void e(String tag, String msg) {
    logError(tag, msg);
  }

  public static boolean isDebug() {
    return isEnabled();
  }

  public static boolean isDebugMode() {
    return isEnabled();
  }
}
