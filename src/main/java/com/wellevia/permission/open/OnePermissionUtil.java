/*
 * Works out one permission and reports it to an OnePermissionListener. requestPermission answers
 * at once for bad input, platforms below API 23 or a permission already held. Otherwise ask reuses
 * or adds a RequestFragment found by tag, and that fragment holds the pending permission and
 * listener until onRequestPermissionsResult calls the listener.
 */
package com.wellevia.permission.open;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

/**
 * Asks for one runtime permission. A granted permission answers at once; otherwise an optional
 * explanation (tipTexts[0]) is shown first, then the system request runs through a headless
 * fragment of the activity and the listener gets the answer.
 */
public class OnePermissionUtil {
    /**
     * The tag lets every request on one activity find and reuse the same fragment instead of
     * adding another.
     */
    static final String FRAGMENT_TAG = "one_permission_fragment";
    /**
     * onRequestPermissionsResult ignores any answer carrying a different request code.
     */
    static final int REQUEST_CODE = 0x5a5;

    public static boolean isGranted(Activity activity, String permission) {
        // A null activity counts as not granted, so the caller falls through to a request.
        return activity != null && activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestPermission(Activity activity, String permission, OnePermissionListener listener) {
        requestPermission(activity, permission, null, listener);
    }

    public static void requestPermission(final Activity activity, final String permission, String[] tipTexts,
                                         final OnePermissionListener listener) {
        // An unusable activity or an empty permission is answered as denied; the listener may be
        // null here and everywhere below.
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(permission)) {
            if (listener != null) listener.onPermissionResult(permission, false);
            return;
        }
        // Below API 23 permissions are granted at install time, so the answer is true without
        // asking.
        if (Build.VERSION.SDK_INT < 23 || isGranted(activity, permission)) {
            if (listener != null) listener.onPermissionResult(permission, true);
            return;
        }
        // Only the first tip is used; a null array, an empty array or an empty first string skips
        // the dialog.
        String tip = tipTexts != null && tipTexts.length > 0 ? tipTexts[0] : null;
        if (!TextUtils.isEmpty(tip)) {
            // The dialog cannot be dismissed by back or an outside tap, so the listener always
            // hears either OK (the system request) or Cancel (false).
            new AlertDialog.Builder(activity)
                    .setMessage(tip)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.ok, (d, w) -> ask(activity, permission, listener))
                    .setNegativeButton(android.R.string.cancel, (d, w) -> {
                        if (listener != null) listener.onPermissionResult(permission, false);
                    })
                    .show();
            return;
        }
        ask(activity, permission, listener);
    }

    private static void ask(Activity activity, String permission, OnePermissionListener listener) {
        FragmentManager fm = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitAllowingStateLoss lets the add go through even after the activity saved its
            // state, and executePendingTransactions attaches the fragment before request is called
            // on it.
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.request(permission, listener);
    }

    /** Headless fragment that carries the system request and its answer. */
    public static class RequestFragment extends Fragment {
        private String permission;
        private OnePermissionListener listener;

        /**
         * A new request overwrites the pending permission and listener, so only the latest caller
         * is answered.
         */
        void request(String permission, OnePermissionListener listener) {
            this.permission = permission;
            this.listener = listener;
            requestPermissions(new String[]{permission}, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            // An empty result array, as when the request is interrupted, counts as denied.
            boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            OnePermissionListener l = listener;
            // Clearing the listener before the call means a repeated result answers no one and the
            // fragment stops holding the caller.
            listener = null;
            if (l != null) l.onPermissionResult(permission, granted);
        }
    }
}
