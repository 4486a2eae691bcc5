/*
 * Runs one API request against a given url. start shows the optional loading dialog and checks
 * connectivity, then either reports onNetworkError or asks the subclass for buildRequest and sends
 * it through ApiRequestSender. The reply is parsed into responseClass and handed to onSuccess, and
 * failures go to onError. Each outcome dismisses the dialog first and calls finishRequest last.
 * Subclasses supply the request body and the three callbacks.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.onesdk.onesdkcore.bean.NewApiRequestCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.ApiRequestSender;
import com.brimemex.onesdk.onesdkcore.net.LibNetworkUtil;
import com.brimemex.onesdk.onesdkcore.util.DialogHelper;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.VolleyErrors;

@SuppressWarnings("rawtypes")
public abstract class BaseRequestTask {
    private final Activity activity;
    private final ApiRequestSender requestSender;
    private final String url;
    private final Class responseClass;
    /**
     * Stays null when no loading message is given, and every use checks for null.
     */
    private Dialog loadingDialog;

    public BaseRequestTask(Activity activity, String url, Class responseClass, String loadingMessage) {
        this.activity = activity;
        this.url = url;
        this.responseClass = responseClass;
        requestSender = new ApiRequestSender(activity);
        if (loadingMessage != null) {
            // Cancelling this dialog only stops the sender's requests; none of the onSuccess,
            // onError or onNetworkError callbacks runs for the cancel.
            loadingDialog = DialogHelper.createLoadingDialog(this.activity, loadingMessage, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            finishRequest();
                        }
                    });
        }
    }

    private void dismissDialog() {
        // The isFinishing check avoids dismissing a dialog whose activity is already being torn
        // down.
        if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    private void sendRequest() {
        // buildRequest is called here at send time, not in the constructor, so subclass fields
        // assigned after super() are already set.
        requestSender.sendRequest(url, buildRequest(), responseClass, new Response.Listener() {
            @SuppressWarnings("unchecked")
            @Override
            public void onResponse(Object response) {
                dismissDialog();
                onSuccess(response);
                finishRequest();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A null error skips the logging but still reaches onError as null.
                if (error != null) {
                    String statusCode = "";
                    if (error.networkResponse != null) {
                        LogUtil.d("OneSDKRequest", "");

                        // statusCode stays "" when there is no HTTP response; with one it becomes
                        // the status number as text, e.g. "500".
                        statusCode += error.networkResponse.statusCode;
                    }
                    LogUtil.d("OneSDKRequest", "statusCode = " + statusCode);
                    LogUtil.d("OneSDKRequest", "volleyError = " + error.getMessage());
                    int volleyErrorCode = VolleyErrors.toErrorCode(error);
                    LogUtil.d("OneSDKRequest", "volleyErrorCode = " + volleyErrorCode);
                }
                dismissDialog();
                onError(error);
                finishRequest();
            }
        });
    }

    private void checkNetworkAndSend() {
        if (loadingDialog != null && !loadingDialog.isShowing() && !activity.isFinishing()) {
            loadingDialog.show();
        }
        int netWorkType = LibNetworkUtil.getInstance(activity).getNetworkType();
        // -1 is treated as no connection, as the note below says, and in that case buildRequest is
        // never called.
        if (netWorkType == -1) {
            dismissDialog();
            //提示网络链接断开
            onNetworkError(OneSDKLocalConfig.getInstance().CORE_NET_ENV);
            finishRequest();
        } else {
            sendRequest();
        }
    }

    public abstract NewApiRequestCommon buildRequest();

    public abstract void onNetworkError(String message);

    public abstract void onError(VolleyError error);

    /**
     * 成功回调如果在dialog内执行一些有Activity引用的操作，需要检查Activity是否结束
     */
    public abstract void onSuccess(Object response);

    public void start() {
        checkNetworkAndSend();
    }

    /**
     * Called after every outcome and when the loading dialog is cancelled.
     */
    public void finishRequest() {
        if (requestSender != null) {
            requestSender.stopRequests();
        }
    }

}
