/*
 * Starts an activity for a result from a headless ResultFragment that it attaches, under one fixed
 * tag, to the caller's activity, and hands the caller's listener to that fragment.
 * startActivityByFragment reuses the tagged fragment if it is already there, or adds one first.
 * releaseFragment clears the fragment's listener and removes it. One shared instance serves all
 * callers, so a later start on the same activity replaces the listener of an earlier one.
 */
package com.wellevia.activity.widget;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import com.wellevia.activity.utils.Logger;

/**
 * 通过无界面的Fragment启动外部Activity，并将ActivityResult回调给ActivityResultListener
 */
public class ActivityFragmentHelper {

    private final String TAG = "TAG_ACTIVITY_HELPER";

    /**
     * Holder class: INSTANCE is created when this class is first initialized, on the first
     * getInstance call, and the JVM's class-initialization rules run that only once.
     */
    public abstract static class HelperHolder {
        private static final ActivityFragmentHelper INSTANCE = new ActivityFragmentHelper();

        public static ActivityFragmentHelper getInstance() {
            return INSTANCE;
        }
    }

    public static ActivityFragmentHelper getInstance() {
        return HelperHolder.getInstance();
    }

    private ActivityFragmentHelper() {
    }

    public interface ActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public void releaseFragment(Activity activity) {
        if (activity == null)
            return;
        Logger.d("ActivityViewFragmentHelper releaseFragment");
        FragmentManager fm = activity.getFragmentManager();
        Fragment fragment = fm.findFragmentByTag(TAG);
        if (fragment != null) {
            if (fragment instanceof ResultFragment) {
                ((ResultFragment) fragment).setResultListener(null);
            }
            // Removing the fragment means the next start adds a fresh one. commitAllowingStateLoss
            // avoids the exception a plain commit throws once the activity has saved its state.
            fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        Logger.d("ActivityViewFragmentHelper releaseFragment");
    }

    public void startActivityByFragment(Activity activity, Intent intent, int requestCode,
            ActivityResultListener activityResultListener) {
        if (activity == null || intent == null) {
            return ;
        }
        Logger.d("ActivityViewFragmentHelper startActivity");
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment;
        if (fm.findFragmentByTag(TAG) instanceof ResultFragment) {
            fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        } else {
            Logger.d("ActivityViewFragmentHelper beginTransaction");
            fragment = new ResultFragment();
            // Pending transactions are executed at once so the fragment is attached before
            // startActivityForResult below, which a Fragment not yet added to an activity rejects.
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }

        fragment.setResultListener(activityResultListener);
        // Failures such as no activity matching the intent (ActivityNotFoundException) are only
        // logged and swallowed, so the caller gets no error.
        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            Logger.e("ActivityViewFragmentHelper startActivityByFragment e = " + e.getMessage());
        }
    }
}
