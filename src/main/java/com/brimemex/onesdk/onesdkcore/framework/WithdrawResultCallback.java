/*
 * Receives the result of the withdraw request and ends the cancellation flow, reaching the shared
 * CancellationDialogTask through the click listener it was built with. Failures toast the local
 * network-error text. A response toasts the server's message and logs success for code 0, failure
 * otherwise.
 */
package com.brimemex.onesdk.onesdkcore.framework;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.task.CancellationCancelTask;

public class WithdrawResultCallback implements CancellationCancelTask.CancellationCancelListener {

    public final WithdrawClickListener clickListener;

    public WithdrawResultCallback(WithdrawClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onNetworkError(String message) {
        CancellationDialogTask task = clickListener.dialogTask;
        CancellationHelper.finishVia(task.helper, task.activity, OneSDKLocalConfig.getInstance().CORE_NETWORK_ERROR, task.callback);
    }

    @Override
    public void onError(VolleyError error) {
        CancellationDialogTask task = clickListener.dialogTask;
        CancellationHelper.finishVia(task.helper, task.activity, OneSDKLocalConfig.getInstance().CORE_NETWORK_ERROR, task.callback);
    }

    @Override
    public void onResponse(NewApiResponseCommon response) {
        CancellationDialogTask task = clickListener.dialogTask;
        // A finishing activity gets the caller's finishMessage, and neither the success nor the
        // failure event is logged.
        if (task.activity.isFinishing()) {
            CancellationHelper.finishVia(task.helper, task.activity, task.finishMessage, task.callback);
            return;
        }

        String message = response.getMessage();
        // The flow is finished before analytics, so the flag is cleared and the callback has run
        // whatever the code turns out to be.
        CancellationHelper.finishVia(task.helper, task.activity, message, task.callback);
        if (response.getCode() == 0) {
            InnerAnalyticsAPI.getInstance().logWithdrawCancellationSuccess(task.userId);
        } else {
            InnerAnalyticsAPI.getInstance().logWithdrawCancellationFail(task.userId);
        }
    }

}
