/*
 * Reports whether the app's current activity is in multi-window mode, using a lifecycle tracker
 * registered on the Application. register must be called with the Application context before
 * isInMultiWindowMode can ask a live activity. Until then, or when the tracked activity is gone,
 * the method returns the last cached answer, which starts as false. unRegister detaches the
 * tracker and drops its activity reference so that a later register can install a fresh one.
 */
package com.obrevo.utils.prototol.impl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Keep;

import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.prototol.AppActivityStateProtocol;

@Keep
public class AppActivityStateImpl implements AppActivityStateProtocol {
    private static final String TAG = "ActivityStateImpl";
    /**
     * Created in register and nulled in unRegister; its activityRef supplies the activity that
     * isInMultiWindowMode asks.
     */
    private cgtto.ActivityLifecycleTracker mActivityLifecycleCallbacks;
    /**
     * Guards against adding a second tracker; it is set only when registration on an Application
     * succeeds.
     */
    private boolean isRegister = false;
    /**
     * Last answer read from an activity, returned whenever no activity is available.
     */
    private boolean isInMulityWindow = false;

    public AppActivityStateImpl() {
    }

    @Override
    public boolean isInMultiWindowMode() {
        // Activity.isInMultiWindowMode exists only from API 24, so older devices always get the
        // cached value, which stays false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                if (mActivityLifecycleCallbacks != null) {
                    Activity activity = null;
                    if (mActivityLifecycleCallbacks.activityRef != null) {
                        activity = mActivityLifecycleCallbacks.activityRef.get();
                    }
                    WLLog.d(TAG, "----->" + activity);
                    if (activity != null) {
                        // Refreshes the cache so later calls made without a live activity repeat
                        // this answer.
                        isInMulityWindow = activity.isInMultiWindowMode();
                        return isInMulityWindow;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isInMulityWindow;
    }

    @Override
    public void register(Context context) {
        String msg;
        if (context == null) {
            msg = "register: application is nul";
        } else if (isRegister) {
            msg = "already registered!!!";
        } else if (context instanceof Application) {
            mActivityLifecycleCallbacks = new cgtto.ActivityLifecycleTracker();
            ((Application) context).registerActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
            isRegister = true;
            msg = "registered--->";
        } else {
            msg = "context(" + context + ") not application";
        }
        WLLog.d(TAG, msg);
    }

    @Override
    public void unRegister(Context context) {
        if (context == null) {
            WLLog.d(TAG, "register: application is nul");
        } else if (isRegister) {
            isRegister = false;
            if (context instanceof Application && mActivityLifecycleCallbacks != null) {
                ((Application) context).unregisterActivityLifecycleCallbacks(mActivityLifecycleCallbacks);
                // Drops the tracker's hold on the last activity before the tracker itself is
                // released.
                if (mActivityLifecycleCallbacks.activityRef != null) {
                    mActivityLifecycleCallbacks.activityRef.clear();
                    mActivityLifecycleCallbacks.activityRef = null;
                }
                mActivityLifecycleCallbacks = null;
            }
        } else {
            WLLog.d(TAG, "unRegister:not registered!!!");
        }
    }

}
