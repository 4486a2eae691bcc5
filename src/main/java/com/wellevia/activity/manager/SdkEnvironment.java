/*
 * Process-wide holder of SDK settings (app id, secret, application context, version code and
 * channel id) and of a main-thread Handler. init sets all of the settings in one call.
 * runOnMainThread is how the manager classes deliver results to the UI thread.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class SdkEnvironment {

    private Context appContext;
    private String appId;
    private String appSecret;
    /**
     * Bound to the main looper at construction, so it posts to the UI thread whichever thread
     * first calls getInstance.
     */
    private Handler mainHandler;
    private int versionCode = 0;
    private int channelId = 0;

    private SdkEnvironment() {
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public static SdkEnvironment getInstance() {
        return SdkEnvironmentHolder.getInstance();
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public Context getAppContext() {
        return appContext;
    }

    public void setAppContext(Context appContext) {
        // Stores the application context, so the singleton does not hold on to an Activity.
        this.appContext = appContext.getApplicationContext();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void init(Context context, String appId, String appSecret, int versionCode, int channelId) {
        this.appId = appId;
        this.appSecret = appSecret;
        this.appContext = context.getApplicationContext();
        this.versionCode = versionCode;
        this.channelId = channelId;
    }

    public void runOnMainThread(Runnable runnable) {
        // On the main thread, the runnable runs synchronously before this returns; on any other
        // thread, it is queued and runs later.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    public void runOnMainThreadDelayed(Runnable runnable, int delay) {
        // Always queued, even when called on the main thread; delay is in milliseconds.
        mainHandler.postDelayed(runnable, delay);
    }

    public int getChannelId() {
        return channelId;
    }

    public static abstract class SdkEnvironmentHolder {
        private static final SdkEnvironment instance = new SdkEnvironment();

        public static SdkEnvironment getInstance() {
            return instance;
        }
    }
}
