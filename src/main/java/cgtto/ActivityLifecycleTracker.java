/*
 * Remembers which activity most recently came to the foreground, so other code can reach a current
 * Activity without keeping it alive. Only the resume and destroy callbacks do anything.
 */
package cgtto;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Keeps a weak reference to the activity last resumed; cleared when that activity is destroyed. */
public class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Null before the first resume and after the tracked activity is destroyed; a non-null
     * reference can still return null from get() once the activity is collected.
     */
    public WeakReference<Activity> activityRef;

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The identity check keeps a newer activity's reference when an older activity is
        // destroyed after the newer one resumed.
        if (activityRef != null && activityRef.get() == activity) {
            activityRef.clear();
            activityRef = null;
        }
    }
}
