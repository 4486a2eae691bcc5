package com.evdavan.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Connectivity checks before a request, and the per-login session marker the requests carry.
 */
public final class NetworkUtil {
    private static NetworkUtil instance;

    private final Context appContext;
    private long sessionStart;

    private NetworkUtil(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized NetworkUtil getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkUtil(context);
        }
        return instance;
    }

    public static NetworkUtil getChecker(Context context) {
        return getInstance(context);
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isAvailable() {
        return isNetworkAvailable();
    }

    public boolean isConnected() {
        return isNetworkAvailable();
    }

    /**
     * Like isNetworkAvailable, but tells the user when there is no network.
     */
    public boolean checkNetwork() {
        boolean available = isNetworkAvailable();
        if (!available) {
            ToastUtil2.show(appContext, ResourceUtil.getString(appContext, "lib_login_network_error"));
        }
        return available;
    }

    /** A login succeeded: requests from now on belong to a new session. */
    public void refreshSession() {
        sessionStart = System.currentTimeMillis();
    }

    /** Logged out: no session. */
    public void clearSession() {
        sessionStart = 0;
    }

    public long getSessionStart() {
        return sessionStart;
    }
}
