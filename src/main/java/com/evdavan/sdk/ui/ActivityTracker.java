/*
 * Tracks the app's activities for the SDK through one shared instance. The first register call
 * with an Application context hooks the app's lifecycle callbacks, and each Activity passed in
 * becomes the current one. SDK pages and pay pages are also added to a list of weak references,
 * which finishAll, clearBackStack and the destroy callback prune or close. Resume, pause and
 * destroy events update the current and auth activities and are passed on to the added listeners.
 */
package com.evdavan.sdk.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Knows the SDK's own open pages (login, account, pay) so a finished flow can close them, the
 * app's activity in front, and the one-click login page of the carrier SDK.
 */
public class ActivityTracker {

    /** Lifecycle of every activity of the app. */
    public interface ActivityLifecycleListener {
        void onResume(Activity activity);

        void onPause(Activity activity);

        void onDestroyed(Activity activity);
    }

    private static final ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Kept in registration order, and clearBackStack treats the last entry as the top. Weak
     * references do not keep a page alive, so an entry can read null once its activity is
     * collected.
     */
    private final List<WeakReference<Activity>> pages = new ArrayList<>();
    /**
     * A copy-on-write list lets the callbacks loop over a snapshot while listeners are added,
     * without a ConcurrentModificationException.
     */
    private final List<ActivityLifecycleListener> listeners = new CopyOnWriteArrayList<>();
    private WeakReference<Activity> current;
    private WeakReference<Activity> authActivity;
    /**
     * Ensures the lifecycle callbacks are registered at most once, however many pages call
     * register.
     */
    private boolean callbacksRegistered;

    private ActivityTracker() {
    }

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Starts following the app's activities (once per process); an SDK page passed here is also
     * tracked as one of the SDK's pages.
     */
    public synchronized void register(Context context) {
        if (context == null) {
            return;
        }
        // If the application context is not an Application, nothing is hooked and the flag stays
        // false, so a later call tries again.
        if (!callbacksRegistered && context.getApplicationContext() instanceof Application) {
            ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(callbacks);
            callbacksRegistered = true;
        }
        if (context instanceof Activity) {
            current = new WeakReference<>((Activity) context);
            // A host activity only becomes current; it never enters pages, so finishAll leaves it
            // open.
            if (context instanceof BaseFragmentActivity || isPayPage(context)) {
                registerActivity((Activity) context);
            }
        }
    }

    private static boolean isPayPage(Context context) {
        return context.getClass().getName().startsWith("com.evdavan.pay.");
    }

    public void unregister(Activity activity) {
        unregisterActivity(activity);
    }

    public synchronized void registerActivity(Activity activity) {
        // Compares by identity, so registering the same activity twice keeps a single entry.
        for (WeakReference<Activity> ref : pages) {
            if (ref.get() == activity) {
                return;
            }
        }
        pages.add(new WeakReference<>(activity));
    }

    public synchronized void unregisterActivity(Activity activity) {
        // Walks backwards so that removing by index does not skip the next element, and drops
        // entries whose activity was collected.
        for (int i = pages.size() - 1; i >= 0; i--) {
            Activity a = pages.get(i).get();
            if (a == null || a == activity) {
                pages.remove(i);
            }
        }
    }

    /** Closes every open SDK page. */
    public synchronized void finishAll() {
        // Loops over a copy of the list, then empties it, including entries for pages that were
        // already finishing or collected.
        for (WeakReference<Activity> ref : new ArrayList<>(pages)) {
            Activity a = ref.get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        pages.clear();
    }

    public void closeAll() {
        finishAll();
    }

    /** A login ended: the SDK pages it opened are closed. */
    public void clear() {
        finishAll();
    }

    /** Closes the SDK pages under the one in front. */
    public synchronized void clearBackStack() {
        // Finishes every entry but the last. For example, pages [A, B, C] finishes A and B and
        // leaves [C]; an empty list is left as is.
        for (int i = 0; i < pages.size() - 1; i++) {
            Activity a = pages.get(i).get();
            if (a != null && !a.isFinishing()) {
                a.finish();
            }
        }
        if (!pages.isEmpty()) {
            WeakReference<Activity> top = pages.get(pages.size() - 1);
            pages.clear();
            pages.add(top);
        }
    }

    public Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    public Activity getAuthActivity() {
        return authActivity == null ? null : authActivity.get();
    }

    public void setAuthActivity(Activity activity) {
        authActivity = activity == null ? null : new WeakReference<>(activity);
    }

    public void addLifecycleListener(ActivityLifecycleListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Unlike pages, this follows any activity of the app, including the host's own.
            current = new WeakReference<>(activity);
            for (ActivityLifecycleListener l : listeners) {
                l.onResume(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            for (ActivityLifecycleListener l : listeners) {
                l.onPause(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // Removes the page from pages and prunes collected entries, and clears the auth
            // activity so getAuthActivity never returns a destroyed page.
            unregisterActivity(activity);
            if (getAuthActivity() == activity) {
                authActivity = null;
            }
            for (ActivityLifecycleListener l : listeners) {
                l.onDestroyed(activity);
            }
        }
    };
}
