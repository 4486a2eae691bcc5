package com.brimemex.cloudgame.client_core.biz;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Knows the home activity the business parts work for; held weakly so it does not leak.
 */
public class BizManager {

    private static final BizManager INSTANCE = new BizManager();

    private WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static BizManager getInstance() {
        return INSTANCE;
    }

    public void attach(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public Activity getActivity() {
        return activityRef.get();
    }
}
