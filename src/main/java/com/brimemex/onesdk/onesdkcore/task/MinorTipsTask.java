/*
 * Runs a pre-payment check against the minor-tips endpoint and decides whether the payment flow
 * may go on, reporting through PreOrderListener. buildRequest sends the current account's user id
 * and token with the order details. handleResponse reads status, tips and userId from the reply's
 * result map. A status of "0" continues, either straight away when tips is empty or after the user
 * confirms a two-button dialog, and then checkLoginUser compares the returned user with the
 * logged-in one. Any other status, a non-zero code or a request error ends in onFail, with
 * analytics logged on each path.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import com.android.volley.VolleyError;
import com.brimemex.onesdk.analytics.InnerAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.bean.NewApiRequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.NewApiRequestMinorOrderTips;
import com.brimemex.onesdk.onesdkcore.bean.NewApiResponseCommon;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.util.DialogHelper;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoHelper;
import com.brimemex.onesdk.onesdkcore.util.ToastUtil;

import java.util.HashMap;

/**
 * 充值前网络请求
 */
public final class MinorTipsTask extends BaseRequestTask {
    /**
     * May be null; notifyFailure and notifySuccess then do nothing.
     */
    private final PreOrderListener listener;
    private final OneSDKOrderParams oneOrderParams;
    private BaseOrderParams baseOrderParams;
    /**
     * The activity that hosts the dialogs and the logout toast.
     */
    private Activity activity2;

    public MinorTipsTask(Activity activity, OneSDKOrderParams oneOrderParams, BaseOrderParams baseOrderParams, PreOrderListener listener) {
        super(activity, DownloadParams.getMinorTipsUrl(), NewApiResponseCommon.class, OneSDKLocalConfig.getInstance().CORE_NET_REQUEST);
        this.activity2 = activity;
        this.oneOrderParams = oneOrderParams;
        this.baseOrderParams = baseOrderParams;
        this.listener = listener;
    }

    @Override
    public NewApiRequestCommon buildRequest() {
        NewApiRequestMinorOrderTips request = new NewApiRequestMinorOrderTips();
        request.setUserId(OneSDKCore.getInstance().getAccount().getUserId());
        request.setToken(OneSDKCore.getInstance().getAccount().getToken());
        request.setAppOrder(baseOrderParams.getOrderNum());
        request.setAmount(baseOrderParams.getPrice());
        request.setServerId(baseOrderParams.getServerId());
        request.setProductId(baseOrderParams.getProductId());
        request.setProductName(baseOrderParams.getProductName());
        // Only uchannel is sent as extra data, unlike the login and pay requests.
        HashMap<String, String> extraParams = new HashMap<String, String>(1);
        extraParams.put("uchannel", SdkInfoHelper.getUchannel());
        request.setExtraJson(extraParams);
        return request;
    }

    @Override
    public void onError(VolleyError error) {
        // Request errors show no dialog or toast; they only log and report failure.
        InnerAnalyticsAPI.getInstance().logOrder_PreOrderFail(oneOrderParams, "VolleyError");
        notifyFailure();
    }

    @Override
    public void onSuccess(Object object) {
        NewApiResponseCommon response = (NewApiResponseCommon) object;

        handleResponse(response);
    }

    public void handleResponse(NewApiResponseCommon response) {
        // A non-zero code fails before the result map is read, so the map is only touched on code
        // 0.
        if (response.getCode() != 0) {
            InnerAnalyticsAPI.getInstance().logOrder_PreOrderFail(oneOrderParams,
                    "server's response: code = " + response.getCode());
            notifyFailure();
            return;
        }
        // The result map is expected to be present, holding a String or nothing under each of
        // these keys; the casts fail on other types.
        final String userId = (String) response.getResult().get("userId");
        final String tips = (String) response.getResult().get("tips");
        final String continuePay = (String) response.getResult().get("status");
        // Only the exact string "0" lets payment go on; null, "1" or any other status takes the
        // blocking branch.
        boolean isTipsOK = "0".equals(continuePay);
        if (!isTipsOK) {
            InnerAnalyticsAPI.getInstance().logOrder_PreOrderFail(oneOrderParams,
                    "server's response: continuePay = " + continuePay);
            // 提醒信息弹窗：点击按钮或返回后，流程中止
            InnerAnalyticsAPI.getInstance().logOrder_PreOrderProhibitAlert(oneOrderParams,
                    "server's response: continuePay = " + continuePay);
            // The one-button dialog shows the tips. Both the button and cancelling the dialog end
            // in failure, so the blocked flow never reaches notifySuccess.
            DialogHelper.showOneButtonDialog(
                    activity2,
                    "",
                    tips,
                    "知道了",
                    false,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            invokeFailure(MinorTipsTask.this);
                        }
                    },
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            invokeFailure(MinorTipsTask.this);
                        }
                    });
        } else {
            InnerAnalyticsAPI.getInstance().logOrder_PreOrderSuccess(oneOrderParams);
            // Empty or null tips skip the dialog and go straight to the user check.
            if (TextUtils.isEmpty(tips)) {
                checkLoginUser(userId);
            } else {
                // 提醒信息弹窗：点击关闭按钮或返回键，流程中止
                // 点击继续支付按钮，继续下一步流程
                InnerAnalyticsAPI.getInstance().logOrder_PreOrderContinueAlert(oneOrderParams);
                DialogHelper.showTwoButtonDialog(
                        activity2,
                        "",
                        tips,
                        "关闭",
                        "继续支付",
                        false,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InnerAnalyticsAPI.getInstance().logOrder_PreOrderContinueCancel(oneOrderParams);
                                invokeFailure(MinorTipsTask.this);
                            }
                        },
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                InnerAnalyticsAPI.getInstance().logOrder_PreOrderContinueConfirm(oneOrderParams);
                                // Confirming does not pass at once; it still runs checkLoginUser
                                // with the userId from the reply.
                                continuePayWithUser(MinorTipsTask.this, userId);
                            }
                        },
                        new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface dialog) {
                                InnerAnalyticsAPI.getInstance().logOrder_PreOrderContinueCancel(oneOrderParams);
                                invokeFailure(MinorTipsTask.this);
                            }
                        });
            }
        }
    }

    // passes when the returned user is empty or matches the logged-in user
    private void checkLoginUser(String userId) {
        // The check runs only while logged in. Otherwise the logout toast is shown
        // and the flow fails. An empty id on either side counts as a match.
        if (OneSDKCore.getInstance().isLoggedIn()) {
            String accountUserId = OneSDKCore.getInstance().getAccount().getUserId();
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accountUserId) || userId.equals(accountUserId)) {
                notifySuccess();
                return;
            }
        }
        // Reached when not logged in, or when both ids are non-empty and differ, e.g. reply "u1"
        // against account "u2".
        ToastUtil.makeToast(activity2, OneSDKLocalConfig.getInstance().CORE_LOGOUT_PAY, false);
        notifyFailure();
    }

    /**
     * Static entry that the dialog listeners use to run the private user check on the given task.
     */
    public static void continuePayWithUser(MinorTipsTask task, String userId) {
        task.checkLoginUser(userId);
    }

    /**
     * Static entry that the dialog listeners use to report failure on the given task.
     */
    public static void invokeFailure(MinorTipsTask task) {
        task.notifyFailure();
    }

    @Override
    public void onNetworkError(String reason) {
        // Logged with the reason NetworkError, distinct from the VolleyError reason in onError,
        // then failed the same way.
        InnerAnalyticsAPI.getInstance().logOrder_PreOrderFail(oneOrderParams, "NetworkError");
        notifyFailure();
    }

    private void notifyFailure() {
        if (listener != null) {
            listener.onFail();
        }
    }

    private void notifySuccess() {
        if (listener != null) {
            listener.onPreOrderPassed();
        }
    }

    /**
     * Static accessor for the order params held by the given task.
     */
    public static OneSDKOrderParams getOneOrderParams(MinorTipsTask task) {
        return task.oneOrderParams;
    }

    /**
     * onPreOrderPassed is called only from checkLoginUser when the user check passes; onFail
     * covers every other outcome.
     */
    public interface PreOrderListener {
        void onPreOrderPassed();

        void onFail();
    }
}
