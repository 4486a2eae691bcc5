/*
 * Runs one POST request through RequestSender with an optional cancellable loading dialog. start
 * shows the dialog and checks connectivity, then either reports onNetworkError or posts the
 * subclass's buildRequest and parses the reply into responseClass. Success goes to onSuccess and
 * failure to onError; each first dismisses the dialog and then finishRequest stops the sender.
 * Request errors, except those of ChannelUserInfoTask, are also reported to InnerAnalyticsAPI and
 * may switch DownloadParams to the fallback domain.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.net.LibNetworkUtil;
import com.brimemex.onesdk.onesdkcore.net.RequestSender;
import com.brimemex.onesdk.onesdkcore.util.DialogHelper;
import com.brimemex.onesdk.onesdkcore.util.LogUtil;
import com.brimemex.onesdk.onesdkcore.util.VolleyErrors;

import java.util.HashMap;
import java.util.Map;

public abstract class DialogRequestTask {
    /**
     * Package-private so that subclasses in this package, such as ChannelUserInfoTask, can use it
     * as their Context.
     */
    Activity activity;
    private RequestSender requestSender;
    private Dialog loadingDialog;
    private Class responseClass;
    private String url;
    /**
     * Never reset, so after a cancel every later reply on this instance is ignored.
     */
    private boolean cancelled;

    public DialogRequestTask(Activity activity, String url, Class responseClass, String loadingMessage) {
        this.activity = activity;
        this.url = url;
        this.responseClass = responseClass;
        requestSender = new RequestSender(this.activity);
        // A null message means no dialog at all. Cancelling the dialog stops this sender's
        // requests and reports an error through onError; a reply that still arrives is dropped.
        if (loadingMessage != null) {
            loadingDialog = DialogHelper.createLoadingDialog(this.activity, loadingMessage, true,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            cancelled = true;
                            finishRequest();
                            onError(new VolleyError());
                        }
                    });
        }
    }

    private void dismissDialog() {
        // Exceptions and Errors from dismiss are caught and printed, so the callback that follows
        // still runs.
        try {
            if (loadingDialog != null && loadingDialog.isShowing() && !activity.isFinishing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    private void sendRequest() {
        // buildRequest runs here, after the connectivity check, so it is never called when the
        // network is down.
        requestSender.post(url, buildRequest(), responseClass, new Response.Listener() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResponse(Object response) {
                if (cancelled) {
                    return;
                }
                dismissDialog();
                onSuccess(response);
                finishRequest();
            }
        }, new Response.ErrorListener() {

            // connection-level failures move requests to the fallback domain
            public final void switchDomainOnCode(int errorCode) {
                // E.g. code -3 switches the domain, while -1, -4 or any code not listed leaves it
                // as it is.
                switch (errorCode) {
                    case -6:
                    case -5:
                    case -3:
                    case -2:
                        DownloadParams.switchDomain();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (cancelled) {
                    return;
                }
                if (error != null) {
                    String statusCode = "";
                    if (error.networkResponse != null) {
                        LogUtil.d("OneSDKRequest", "");

                        // Without an HTTP response statusCode stays ""; with one it becomes the
                        // status as text, e.g. "404", which is what analytics receives.
                        statusCode += error.networkResponse.statusCode;
                    }

                    LogUtil.d("OneSDKRequest", "statusCode = " + statusCode);

                    LogUtil.d("OneSDKRequest", "volleyError = " + error.getMessage());
                    Map<String, String> map = new HashMap<>(1);
                    // getMessage may return null, and HashMap stores that null as is.
                    map.put("VolleyErrorMessage", error.getMessage());
                    int volleyErrorCode = VolleyErrors.toErrorCode(error);
                    LogUtil.d("OneSDKRequest", "volleyErrorCode = " + volleyErrorCode);

                    // ChannelUserInfoTask failures are only logged; they reach neither analytics
                    // nor the domain switch.
                    if (!(DialogRequestTask.this instanceof ChannelUserInfoTask)) {
                        InnerAnalyticsAPI.getInstance().uploadNetError(url, statusCode, volleyErrorCode + "", map);
                        InnerAnalyticsAPI.getInstance().logNetError(url, statusCode, volleyErrorCode + "");
                        switchDomainOnCode(volleyErrorCode);
                    }

                }
                // These steps also run for a null error, so onError can receive null.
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
        // -1 is treated as no connection, as the note below says, and the dialog shown just above
        // is dismissed again right away.
        if (netWorkType == -1) {
            dismissDialog();
            //提示网络链接断开
            onNetworkError(OneSDKLocalConfig.getInstance().CORE_NET_ENV);
            finishRequest();
        } else {
            sendRequest();
        }
    }

    public abstract RequestCommon buildRequest();

    public abstract void onNetworkError(String message);

    /**
     * 成功回调如果在dialog内执行一些有Activity引用的操作，需要检查Activity是否结束
     */
    public abstract void onSuccess(Object response);

    public abstract void onError(VolleyError error);

    public void start() {
        checkNetworkAndSend();
    }

    public void finishRequest() {
        if (requestSender != null) {
            requestSender.stop();
        }
    }

}
