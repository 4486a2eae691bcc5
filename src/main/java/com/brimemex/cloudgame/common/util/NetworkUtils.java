/*
 * Connectivity checks on the active network; both give false for a null context, a missing service
 * or no active network.
 */
package com.brimemex.cloudgame.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

  public static boolean isNetworkAvailable(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isConnected();
  }

  public static boolean isMobileNetwork(Context context) {
    NetworkInfo info = activeNetwork(context);
    // True only for a connected cellular network; Wi-Fi or any other type gives false.
    return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_MOBILE;
  }

  private static NetworkInfo activeNetwork(Context context) {
    if (context == null) {
      return null;
    }
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    return manager == null ? null : manager.getActiveNetworkInfo();
  }
}
