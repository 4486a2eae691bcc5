/*
 * Shared debounce flag: a call within 500 ms of the previous call counts as a fast click.
 */
package com.brimemex.cloudgame.common.util;

public class ClickGuard {

  public static long lastClickTime = 0L;

  public static boolean isFastClick() {
    long curTime = System.currentTimeMillis();
    boolean rst = lastClickTime != 0L && curTime - lastClickTime < 500L;
    // Stamped on every call, so clicks at 1000, 1300 and 1900 ms give false, true, false.
    lastClickTime = curTime;
    return rst;
  }
}
