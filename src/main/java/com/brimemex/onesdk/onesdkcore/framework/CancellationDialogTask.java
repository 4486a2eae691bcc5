/*
 * Runnable that CancellationHelper posts to the UI thread to show the cancellation choice dialog.
 * It carries every value the dialog's listeners later read back from it. If the activity is
 * already finishing, it ends the request at once. Otherwise it shows a two-button dialog whose
 * withdraw, remain and cancel listeners all share this task, then logs that the dialog opened.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.app.Activity;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.util.DialogHelper;

public class CancellationDialogTask implements Runnable {

    public final CancellationHelper helper;
    public final Activity activity;
    public final String finishMessage;
    public final CancellationHelper.Callback callback;
    public final String dialogMessage;
    public final String userId;
    public final String url;
    public final String cancellationId;

    /**
     * The helper passes its mainMessage as finishMessage and the server's msg text as
     * dialogMessage, so the argument order here matters.
     */
    public CancellationDialogTask(CancellationHelper helper, Activity activity, String finishMessage, CancellationHelper.Callback callback, String dialogMessage, String userId, String url, String cancellationId) {
        this.helper = helper;
        this.activity = activity;
        this.finishMessage = finishMessage;
        this.callback = callback;
        this.dialogMessage = dialogMessage;
        this.userId = userId;
        this.url = url;
        this.cancellationId = cancellationId;
    }

    @Override
    public void run() {
        // The activity may have started finishing between posting and running; finishVia still
        // clears the in-flight flag and fires the callback.
        if (activity.isFinishing()) {
            CancellationHelper.finishVia(helper, activity, finishMessage, callback);
            return;
        }

        // The listeners are passed in the same order as the two button labels, and each keeps a
        // reference to this task.
        DialogHelper.showTwoButtonDialog(activity,
                "", dialogMessage,
                "撤回注销", "仍然注销",
                true,
                new WithdrawClickListener(this),
                new RemainClickListener(this),
                new DialogCancelListener(this));

        InnerAnalyticsAPI.getInstance().logOpenCancellationDialog(userId);
    }
}
