/*
 * Tracks whether any activity is visible by counting started activities minus stopped ones, and
 * reports a background event when the count drops to zero. registerLifecycleCallbacks installs the
 * listener on the Application, and isInBackground reads the same counter.
 */
package com.wellevia.dfga.sdk.manager;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.core.upload.processor.UploadEventManager;
import com.wellevia.dfga.sdk.utils.Logger;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class LifeCycleCallbackManager {
    public static LifeCycleCallbackManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static LifeCycleCallbackManager INSTANCE = new LifeCycleCallbackManager();

        public static LifeCycleCallbackManager getInstance() {
            return INSTANCE;
        }
    }

    private static final String TAG = "---LifeCycleCallbackManager---";

    /**
     * Incremented in onActivityStarted and decremented in onActivityStopped. Zero means
     * background, which is also its value before any activity has started.
     */
    private final AtomicInteger activeActivityCount = new AtomicInteger(0);

    /**
     * Must be called before the first activity starts. A stop with no counted start would take the
     * counter below zero, and isInBackground would then report false.
     */
    public void registerLifecycleCallbacks(Application app) {
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                Logger.d(TAG + "onActivityStarted:" + activity.getComponentName().getClassName());

                activeActivityCount.getAndIncrement();
            }

            @Override
            public void onActivityResumed(Activity activity) {


            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                Logger.d(TAG + "onActivityStopped:" + activity.getComponentName().getClassName());

                activeActivityCount.getAndDecrement();
                // Reached when the last visible activity stops. A stop caused by a configuration
                // change such as rotation is skipped, because the activity is recreated and
                // started again.
                if (isInBackground() && !activity.isChangingConfigurations()) {
                    // 触发后台事件
                    DfgaPlatform.getInstance().uploadEvent(activity, 8, "backgroundEvent", new HashMap<String, String>());

                    // The client log is uploaded only when remote settings enable logging.
                    if (SdkSettings.isLogEnabled(activity)) {
                        Logger.d(TAG+"Upload the Client Log in background");
                        // 进入后台后，上传客户端日志
                        UploadEventManager.getInstance().uploadClientLog(activity);
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

    }

    public boolean isInBackground() {
        return activeActivityCount.get() == 0;
    }


}
