/*
 * Runs a passport request built from PassportParams and reports the result to its
 * PassportResultCallback. It reuses BaseTask for the weak context, cancellation and progress
 * dialog, and fetches the response through the provider in doInBackground. In onPostExecute it
 * branches on the raw codes -1 and 0. Unlike LoginTask it has no invalid-token branch and no
 * option to silence the error toast.
 */
package com.evdavan.sdk.request.passport;

import android.content.Context;
import android.text.TextUtils;

import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.api.LoginHelper;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ToastUtil2;

public class PassportTask extends LoginHelper.BaseTask {


    public PassportTask(Context context, PassportParams params) {
        super(context, params);
    }

    @Override
    public Object doInBackground(Object... voids) {
        if (params.getFirstCallback() != null) {
            // Raw-type cast; a first callback of another type throws ClassCastException, and a
            // missing provider yields null, which is reported as a network error.
            return ((PassportParams.PassportResultProvider) params.getFirstCallback()).fetchResult();
        }
        return null;
    }


    public void showError(ApiResponse<?> response) {
        if (params.getSecondCallback() != null && !((PassportParams.PassportResultCallback) params.getSecondCallback()).shouldHandleError(response)) {
            return;
        }

        Context context = contextRef.get();
        if (null == context) return;

        // There is no showErrorToast flag here: any non-empty message is toasted unless
        // shouldHandleError returned false.
        if (null != response && !TextUtils.isEmpty(response.getMessage())) {
            ToastUtil2.show(context, response.getMessage());
        }
    }


    @Override
    public void onPostExecute(Object result) {
        super.onPostExecute(result);

        Context context = contextRef.get();
        // With the context gone, nothing further runs, including dialog dismissal and callbacks.
        if (null == context) return;

        dismissDialog();

        if (result == null) {
            onNetworkError();
            return;
        }

        ApiResponse<?> apiResponse = (ApiResponse<?>) result;
        int code = apiResponse.getCode();

        switch (code) {
            // Code -1 gets the network-error toast and callback and also onFailure, so the
            // callback hears of it twice.
            case -1:
                LogUtil2.logDebug("WanmeiPassportAsyncTask", "HttpResponseCode.NETWORK_ERROR");
                onNetworkError();
                if (params.getSecondCallback() != null) {
                    ((PassportParams.PassportResultCallback) params.getSecondCallback()).onFailure(apiResponse);
                }
                break;

            case 0:
                LogUtil2.logDebug("WanmeiPassportAsyncTask", "HttpResponseCode.SUCCEED");
                if (params.getSecondCallback() != null) {
                    ((PassportParams.PassportResultCallback) params.getSecondCallback()).onSuccess(apiResponse);
                }
                break;
            // Every other code toasts the message, subject to shouldHandleError, and then calls
            // onFailure.
            default:
                LogUtil2.logDebug("WanmeiPassportAsyncTask", "HttpResponseCode.default");
                showError(apiResponse);
                if (params.getSecondCallback() != null) {
                    ((PassportParams.PassportResultCallback) params.getSecondCallback()).onFailure(apiResponse);
                }
                break;
        }

        // Called after every non-null result, success included; the null-result path returned
        // before this.
        if (params.getSecondCallback() != null) {
            params.getSecondCallback().onHttpError();
        }
    }

}
