/*
 * Reports the active connection type from the system's ConnectivityManager.
 */
package com.brimemex.fatigue.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current connection type: a ConnectivityManager type or -1 when offline.
 */
public final class NetworkUtil {
    private final Context context;

    private NetworkUtil(Context context) {
        // Keeps the application context when there is one, so the helper does not hold an
        // activity.
        this.context = context.getApplicationContext() == null ? context : context.getApplicationContext();
    }

    public static NetworkUtil getInstance(Context context) {
        return new NetworkUtil(context);
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return -1;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return -1;
        }
        // A ConnectivityManager constant, for example TYPE_WIFI (1) or TYPE_MOBILE (0).
        return info.getType();
    }
}
