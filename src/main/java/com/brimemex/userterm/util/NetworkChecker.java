/*
 * Checks whether the device has a connected active network, optionally showing a toast when it
 * does not; one shared instance caches the ConnectivityManager, created on the first check.
 */
package com.brimemex.userterm.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.brimemex.fatigue.certify.verify.ToastUtil;

public final class NetworkChecker {
    private ConnectivityManager connectivityManager;
    private static Context appContext;

    private NetworkChecker() {
    }

    private static NetworkChecker instance = null;

    public static synchronized NetworkChecker getInstance(Context context) {
        if (null == context) {
            throw new NullPointerException();
        }
        // Every call replaces the stored context with the application context, even when the
        // instance already exists.
        appContext = context.getApplicationContext();
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    private void initConnectivityManager() {
        // Fetched once from the context stored at the first check and reused afterwards.
        if (connectivityManager == null)
            connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isNetworkAvailable() {
        return checkNetwork(true);
    }

    public boolean checkNetwork(boolean showTip) {
        boolean bNetworkOK = false;
        initConnectivityManager();
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // True only when an active network exists and reports connected; a null manager or a
            // null network gives false.
            if (networkInfo != null && networkInfo.isConnected()) {
                bNetworkOK = true;
            }
        }
        if (!bNetworkOK && showTip) {
            ToastUtil.showToast(appContext, "请检查网络连接！");
        }
        return bNetworkOK;
    }
}
