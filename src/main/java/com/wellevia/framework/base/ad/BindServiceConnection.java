/*
 * Binds to a service with BIND_AUTO_CREATE and hands the received IBinder to a BinderCallback. A
 * refused bind, or an exception thrown from onBinderReady, is turned into onBindFailed instead.
 */
package com.wellevia.framework.base.ad;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * 绑定服务，并回调得到的 Binder
 */
public class BindServiceConnection implements ServiceConnection {

    private BinderCallback callback;

    public BindServiceConnection(BinderCallback callback) {
        this.callback = callback;
    }

    public static void bindAndConnect(Context context, Intent intent, BinderCallback callback) {
        new BindServiceConnection(callback).bind(context, intent);
    }

    public void bind(Context context, Intent intent) {
        // When bindService returns false, no onServiceConnected will follow, so the failure is
        // reported here at once. The callback must be non-null on this path.
        boolean bSuccess = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!bSuccess) {
            callback.onBindFailed("context.bindService false");
        }
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (callback != null) {
            try {
                callback.onBinderReady(iBinder);
            } catch (Exception e) {
                // The failure message is the exception's message, which may be null.
                callback.onBindFailed(e.getMessage());
            }
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    public interface BinderCallback {

        void onBinderReady(IBinder iBinder) throws Exception;

        void onBindFailed(String errMsg);
    }
}
