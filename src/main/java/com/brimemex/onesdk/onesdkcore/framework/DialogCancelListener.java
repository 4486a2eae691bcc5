/*
 * Handles the dialog being cancelled instead of answered by a button. It logs the same event as
 * the remain button and ends the flow with no activity or message, so no toast appears but the
 * flag is cleared and the callback fires.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import android.content.DialogInterface;

import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;

public class DialogCancelListener implements DialogInterface.OnCancelListener {

    public final CancellationDialogTask dialogTask;

    public DialogCancelListener(CancellationDialogTask dialogTask) {
        this.dialogTask = dialogTask;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        InnerAnalyticsAPI.getInstance().logCancellationDialogClickRemain(dialogTask.userId);
        CancellationHelper.finishVia(dialogTask.helper, null, null, dialogTask.callback);
    }
}
