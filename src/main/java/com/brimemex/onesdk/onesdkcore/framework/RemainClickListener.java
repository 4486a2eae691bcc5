/*
 * Click handler for the dialog's remain button. It logs the remain event for the task's userId,
 * then ends the flow with null activity and message, which skips the toast but clears the flag and
 * runs the callback.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.view.View;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;

public class RemainClickListener implements View.OnClickListener {

    public final CancellationDialogTask dialogTask;

    public RemainClickListener(CancellationDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onClick(View view) {
        InnerAnalyticsAPI.getInstance().logCancellationDialogClickRemain(dialogTask.userId);
        CancellationHelper.finishVia(dialogTask.helper, null, null, dialogTask.callback);
    }
}
