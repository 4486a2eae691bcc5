/*
 * Click handler for the dialog's withdraw button: logs the click and starts CancellationCancelTask
 * with the task's activity, user, url and cancellation id.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.view.View;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.task.CancellationCancelTask;

public class WithdrawClickListener implements View.OnClickListener {

    public final CancellationDialogTask dialogTask;

    public WithdrawClickListener(CancellationDialogTask task) {
        dialogTask = task;
    }

    @Override
    public void onClick(View view) {
        InnerAnalyticsAPI.getInstance().logCancellationDialogClickWithdraw(dialogTask.userId);

        // The busy flag stays set while this second request runs; WithdrawResultCallback ends the
        // flow.
        new CancellationCancelTask(
                dialogTask.activity,
                dialogTask.userId,
                dialogTask.url,
                dialogTask.cancellationId,
                new WithdrawResultCallback(this)
        ).start();
    }
}
