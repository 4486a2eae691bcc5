/*
 * Lazily created, process-wide helper that reads the active network from ConnectivityManager on
 * every call.
 */
package com.brimemex.onesdk.onesdkcore.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Current connection type: a ConnectivityManager type (TYPE_WIFI, TYPE_MOBILE, ...) or -1 when
 * offline.
 */
public final class LibNetworkUtil {
    private static volatile LibNetworkUtil sInstance;
    private final Context context;

    private LibNetworkUtil(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * Double-checked locking on the volatile field. Once the instance exists, the Context passed
     * to later calls is ignored.
     */
    public static LibNetworkUtil getInstance(Context context) {
        if (sInstance == null) {
            synchronized (LibNetworkUtil.class) {
                if (sInstance == null) {
                    sInstance = new LibNetworkUtil(context);
                }
            }
        }
        return sInstance;
    }

    public int getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return -1;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // Having no active network and having one that is not yet connected both give -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        return info.getType();
    }
}
