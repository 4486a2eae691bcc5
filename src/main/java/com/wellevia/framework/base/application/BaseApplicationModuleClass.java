package com.wellevia.framework.base.application;

import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;

/**
 * A logic module registered with {@link BaseApplication}: it is created in the application's
 * onCreate and receives the application's lifecycle calls. Subclasses override what they need.
 */
public class BaseApplicationModuleClass {

    public void onCreate() {
    }

    public void onConfigurationChanged(Configuration configuration) {
    }

    public void onLowMemory() {
    }

    public void onTerminate() {
    }

    public void onTrimMemory(int level) {
    }

    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
    }

    public void unregisterActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
    }

    public void registerComponentCallbacks(ComponentCallbacks callback) {
    }

    public void unregisterComponentCallbacks(ComponentCallbacks callback) {
    }

    public void registerOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
    }

    public void unregisterOnProvideAssistDataListener(Application.OnProvideAssistDataListener callback) {
    }
}
