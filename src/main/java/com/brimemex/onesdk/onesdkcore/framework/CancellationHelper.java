/*
 * Runs one cancellation check at a time and turns its result into a toast, a choice dialog or an
 * immediate finish. requestCancellation sets a static busy flag and starts CancellationCheckTask.
 * Each outcome either calls finishWithToast, which clears the flag, toasts and fires the Callback,
 * or hands off to CancellationDialogTask, whose listeners later finish through the static Via
 * methods. The flag therefore stays set from the check until the dialog flow ends.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.task.CancellationCheckTask;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class CancellationHelper {

    // Guards against starting a second cancellation check while one is in flight
    private static final AtomicBoolean sRequesting = new AtomicBoolean(false);

    /**
     * Private, so the only instance is the one InstanceHolder creates.
     */
    private CancellationHelper() {

    }

    public static CancellationHelper getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Checks isFinishing both before posting and again on the UI thread, because the activity can
     * start finishing in between; a null activity or an empty message means no toast.
     */
    private void showToast(final Activity activity, final String message) {
        if (activity != null && !TextUtils.isEmpty(message) && !activity.isFinishing()) {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (!activity.isFinishing()) {
                        ToastUtil.makeToast(activity, message, false);
                    }
                }
            });
        }
    }

    /**
     * Clears the flag before invoking the callback, so a callback that starts a new request is not
     * rejected as still in flight.
     */
    private void finishWithToast(Activity activity, String message, Callback callback) {
        sRequesting.set(false);
        showToast(activity, message);
        callback.onComplete();
    }

    /**
     * Leaves the flag set; it is cleared only when the dialog task or one of its listeners calls
     * finishVia.
     */
    private void openCancellationDialog(Activity activity, String url, String mainMessage, String message, String userId, String cancellationId, Callback callback) {
        activity.runOnUiThread(new CancellationDialogTask(this, activity, mainMessage, callback, message, userId, url, cancellationId));
    }

    /**
     * Static bridges that let the listener classes reach the private methods of a given helper.
     */
    public static void showToastVia(CancellationHelper helper, Activity activity, String message) {
        helper.showToast(activity, message);
    }

    public static void finishVia(CancellationHelper helper, Activity activity, String message, Callback callback) {
        helper.finishWithToast(activity, message, callback);
    }

    public static void openCancellationDialogVia(CancellationHelper helper, Activity activity, String url, String mainMessage, String message, String userId, String cancellationId, Callback callback) {
        helper.openCancellationDialog(activity, url, mainMessage, message, userId, cancellationId, callback);
    }

    /**
     * A finishing activity, an empty url or a check already running ends the call at once with
     * mainMessage, without touching the flag owned by the running check.
     */
    public synchronized void requestCancellation(Activity activity, String userId, String url, String mainMessage, Callback callback) {
        if (activity.isFinishing() || TextUtils.isEmpty(url) || sRequesting.get()) {
            showToast(activity, mainMessage);
            callback.onComplete();
            return;
        } else {
            sRequesting.set(true);
        }

        new CancellationCheckTask(activity, userId, url, new CancellationCheckTask.CancellationCheckListener() {
            @Override
            public void onResponse(NewApiResponseCommon response) {
                if (activity.isFinishing()) {
                    finishWithToast(activity, mainMessage, callback);
                    return;
                }

                if (response.getCode() == 0) {
                    Map<String, String> result = response.getResult();
                    if (result == null || result.isEmpty()) {
                        finishWithToast(activity, mainMessage, callback);
                        return;
                    }

                    // This userId shadows the parameter, so the dialog and its analytics use the
                    // id the server returned.
                    String cancellationId = result.get("cancellationId");
                    String message = result.get("msg");
                    String userId = result.get("userId");
                    String cancellable = result.get("cancelable");
                    // A missing cancellationId, the value "0" or a missing userId all fall back to
                    // mainMessage, the same as an empty result.
                    if (TextUtils.isEmpty(cancellationId) || "0".equals(cancellationId) || TextUtils.isEmpty(userId)) {
                        finishWithToast(activity, mainMessage, callback);
                        return;
                    }

                    // Example: cancellationId "42", userId "u1" and cancelable "1" open the
                    // dialog; the same result with cancelable "0" toasts the server's msg and
                    // finishes.
                    if ("1".equals(cancellable)) {
                        openCancellationDialog(activity, url, mainMessage, message, userId, cancellationId, callback);
                        return;
                    }

                    finishWithToast(activity, message, callback);
                } else {
                    // Any non-zero code is handled like a failed call, with mainMessage rather
                    // than server text.
                    finishWithToast(activity, mainMessage, callback);
                }
            }

            // Network and Volley errors also end with mainMessage, not with the error text they
            // receive.
            @Override
            public void onNetworkError(String message) {
                finishWithToast(activity, mainMessage, callback);
            }

            @Override
            public void onError(VolleyError error) {
                finishWithToast(activity, mainMessage, callback);
            }
        }).start();
    }

    /**
     * The JVM creates INSTANCE when this class is first initialized, which happens on the first
     * get call or INSTANCE access.
     */
    public static abstract class InstanceHolder {

        public static final CancellationHelper INSTANCE = new CancellationHelper();

        public static CancellationHelper get() {
            return INSTANCE;
        }
    }

    /**
     * Called on rejection as well as on each path shown here that ends a started check or its
     * dialog.
     */
    public static interface Callback {

        void onComplete();
    }
}
