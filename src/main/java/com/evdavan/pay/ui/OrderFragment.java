/*
 * Runs a payment screen that loads the available pay types from the server, lets the user pick
 * one, creates an order when they confirm, and passes the decrypted pay data to a native WeChat
 * request, a WebView page, Alipay or a coins page. createContentView reads amount, appOrder,
 * productId and payManager, which onPrepare fills in, so onPrepare must run first. The first order
 * that succeeds is kept in orderState and orderId. A later confirm with the same type resumes that
 * order through continuePay, and a confirm with a different type only shows a tip. Results go to
 * the hosting activity through listener.setStatus and to EventTracker.
 */
package com.evdavan.pay.ui;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.UserInfo;
import com.evdavan.pay.bean.ApiResponse;
import com.evdavan.pay.bean.GenerateOrderInfo;
import com.evdavan.pay.bean.EvdavanCoinsOrder;
import com.evdavan.pay.bean.OrderState;
import com.evdavan.pay.bean.PayTypeItem;
import com.brimemex.cloudgame.common.util.RsaUtil;
import com.evdavan.pay.common.StatsParams;
import com.evdavan.pay.common.StringResolver;
import com.evdavan.pay.e.AliPayHelper;
import com.evdavan.pay.e.PayManager;
import com.evdavan.pay.e.PayResultListener;
import com.evdavan.pay.e.PayStateStore;
import com.evdavan.pay.task.LoginRequest;
import com.evdavan.pay.task.RequestTask;
import com.evdavan.pay.task.ResultTaskManager;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.util.DialogUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.WindowTypeUtil;
import com.evdavan.sdk.view.TitleSampleLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OrderFragment extends BaseFragment {
    private static final String TAG = "OrderFragment";
    @ViewMapping(str_ID = "titleLayout")
    private TitleSampleLayout titleLayout2;
    @ViewMapping(str_ID = "tvAmount")
    private TextView amountView;
    @ViewMapping(str_ID = "lvPayType")
    private ListView payTypeList;
    @ViewMapping(str_ID = "btnConfirm")
    private Button confirmButton;
    /**
     * Prefix of the cancel warning text, set in onPrepare.
     */
    private String payTitle;
    private PayManager payManager;
    private PayTypeAdapter payTypeAdapter;
    /**
     * The hosting activity, cast in createContentView; this code sends it 0 on order creation, 1
     * on order request failure, 2 on paid and 3 on third-party failure.
     */
    private ActivityDelegate listener;
    private Dialog loadingDialog;
    /**
     * Amount in hundredths, read from the "order_amount" argument; it is sent as is to createOrder
     * and as "price" to the coins page, and divided by 100 only for display.
     */
    private int amount;
    private String productId;
    private String appOrder;
    /**
     * Stays -1 until an order request succeeds; queryWeChatH5Order sends whatever value it holds.
     */
    private long orderId = -1;
    /**
     * Null until the first order succeeds; the confirm button uses it to choose between creating a
     * new order and resuming this one.
     */
    private OrderState orderState;
    /**
     * May stay null if construction fails in createContentView, so every use checks it first.
     */
    private WebView webView;
    /**
     * Key handed to RsaUtil.decryptByPublicKey for every payData in this fragment.
     */
    private final String publicKey = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCXTAkqUPzu0iaMsL24ILRw3DMAPTT7sE68SVxRPcnpR4evM362BQU2oVUrSosME+rjNM0FGoM8Kcd5yOYPiWKp4qgkc5peE3kHLD/fC6GmvQTYp/6ALdUzplbtMn2xxndBWAOfV0w9CvBFaNtYUUTE66A630FEEnvTSw19Qw8VywIDAQAB";
    private final AliPayHelper aliPayHelper = new AliPayHelper();
    /**
     * One listener shared by payManager and aliPayHelper; only types 9 and 6 are tracked, under
     * "wechat" and "alipay".
     */
    private final PayResultListener payCallback = new PayResultListener() {

        @Override
        public void onSuccess(int payType) {
            LogUtil2.debug(TAG, "onSuccess: payType = " + payType);
            switch (payType) {
                case 9:
                    trackThirdPay("wechat", "thirdPaySuccess");
                    break;
                case 6:
                    trackThirdPay("alipay", "thirdPaySuccess");
                    break;
                default:
                    break;
            }
            // Reports success with status 2 before closing, so the activity has the status when it
            // finishes.
            listener.setStatus(2);
            finishActivity();
        }

        @Override
        public void onFailure(int payType, int code, String msg) {
            LogUtil2.debug(TAG, "onFail: payType = " + payType + ", code = " + code + ", msg = " + msg);
            HashMap<String, String> extra = new HashMap<>();
            extra.put("code", String.valueOf(code));
            extra.put("msg", msg);
            switch (payType) {
                case 9:
                    trackPayEvent("wechat", "thirdPayFailed", extra);
                    break;
                case 6:
                    trackPayEvent("alipay", "thirdPayFailed", extra);
                    break;
                default:
                    break;
            }
            // The screen stays open and orderState is kept, so choosing the same type again
            // resumes the same order.
            listener.setStatus(3);
        }

        @Override
        public void onCancel(int payType) {
            LogUtil2.debug(TAG, "onCancel: payType = " + payType);
            switch (payType) {
                case 9:
                    trackThirdPay("wechat", "thirdPayCancel");
                    break;
                case 6:
                    trackThirdPay("alipay", "thirdPayCancel");
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sends the same params under two event keys when loading the pay types fails.
     */
    private void reportQueryError(ApiResponse request) {
        HashMap<String, String> params = StatsParams.commonParams(context);
        params.put("money", String.valueOf(amount));
        params.put("error", request.getMessage());
        EventTracker.getInstance().track(context, "initSDKQueryOptionError", params);
        EventTracker.getInstance().track(context, "monitorEvdavanQueryOptionError", params);
    }

    private void reportOrderError(final ApiResponse request, int payType) {
        HashMap<String, String> params = StatsParams.commonParams(context);
        params.put("money", String.valueOf(amount));
        params.put("type", String.valueOf(payType));
        params.put("error", request.getMessage());
        EventTracker.getInstance().track(context, "initSDKEvdavanOrderError", params);
    }

    /**
     * The extra map is merged last, so its keys replace common params with the same names; null
     * extra adds nothing.
     */
    private void trackPayEvent(String type, String key, HashMap<String, String> extra) {
        HashMap<String, String> params = StatsParams.commonParams(context);
        params.put("money", String.valueOf(amount));
        params.put("type", type);
        if (extra != null) {
            params.putAll(extra);
        }
        EventTracker.getInstance().track(context, key, params);
    }

    private void continuePay(OrderState orderState) {
        // Resumes an existing order without a new request. The cast follows the type, so 9, 6 and
        // 1023 must hold a GenerateOrderInfo and 1 a EvdavanCoinsOrder.
        switch (orderState.type) {
            // Any other type, including the 0 that requestOrder leaves in orderState for types it
            // does not start, only logs.
            case 9:
                GenerateOrderInfo weChatH5Order = (GenerateOrderInfo) orderState.order;
                startWeChatPay(weChatH5Order);
                break;
            case 1:
                EvdavanCoinsOrder coinsOrder = (EvdavanCoinsOrder) orderState.order;
                openCoinsPage(coinsOrder);
                break;
            case 6:
            case 1023:
                GenerateOrderInfo aliOrder = (GenerateOrderInfo) orderState.order;
                startAliPay(aliOrder);
                break;
            default:
                Log.e(TAG, "continue pay failed : invalid pay type");
                break;
        }
    }

    private void startWeChatPay(final GenerateOrderInfo order) {
        String wechatSign = decrypt(order.payData); // decrypted pay data
        LogUtil2.info(TAG, "weChatPay: " + wechatSign);
        if (StringUtil.isEmpty(wechatSign)) {
            return;
        }
        if (!isValidPayUrl(wechatSign)) {
            return;
        }
        String originalUrl = stripQuery(wechatSign);
        LogUtil2.debug(TAG, "weChatPay: " + originalUrl);// pay data without the trailing LH_UID part
        if (payManager.isWeChatInstalled()) {
            if (!originalUrl.startsWith("https://") && !originalUrl.startsWith("http://")) {
                // Initialised right before each request so payCallback receives this request's
                // result.
                payManager.init(activity, payCallback);
                payManager.sendPayRequest(originalUrl);
            } else {
                Map<String, String> extraHeaders = new HashMap<String, String>();
                extraHeaders.put("Referer", "https://store.example");
                if (webView != null) {
                    webView.loadUrl(originalUrl, extraHeaders);
                }
            }
        }
        else {
            ToastUtil2.show(context, StringResolver.resolve(context, "lib_pay_please_install_new_version_weixin"));
        }
    }

    /**
     * Follows the same decrypt, LH_UID check and strip steps as the WeChat path, then hands the
     * result to aliPayHelper with payCallback.
     */
    private void startAliPay(final GenerateOrderInfo order) {
        String aliSign = decrypt(order.payData); // decrypted pay data
        LogUtil2.info(TAG, "aliPay: " + aliSign);
        if (StringUtil.isEmpty(aliSign)) {
            return;
        }

        if (!isValidPayUrl(aliSign)) {
            return;
        }
        final String orderInfo = stripQuery(aliSign);
        LogUtil2.debug(TAG, "aliPay: " + orderInfo);// pay data without the trailing LH_UID part
        aliPayHelper.pay(orderInfo, activity, payCallback);
    }

    /**
     * show order confirm pay page
     */
    private void initViewDataAndAction() {
        // Tracks that the screen opened, with the amount as it stood when the views were built.
        HashMap<String, String> params = StatsParams.commonParams(context);
        params.put("money", String.valueOf(amount));
        EventTracker.getInstance().track(context, "openPayView", params);

        titleLayout2.setTitle(getString2("lib_pay_pay"));
        titleLayout2.setReturnListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCancelWarning();
            }
        });
        titleLayout2.setCloseListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCancelWarning();
            }
        });
        payTypeAdapter = new PayTypeAdapter(context);
        payTypeList.setAdapter(payTypeAdapter);
        payTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                payTypeAdapter.setSelectedPosition(position);
            }
        });


        LogUtil2.debug(TAG, "initViewDataAndAction: amount = " + amount);
        // Example: amount 1999 gives 19.99 and shows "￥19.99"; because the default locale is used,
        // some locales print a comma as the decimal separator.
        float amountRmb = amount / 100.0f;
        amountView.setText("￥" + String.format(Locale.getDefault(), "%.2f", amountRmb));

        confirmButton.setOnClickListener(new View.OnClickListener() {// pay
            @Override
            public void onClick(View v) {
                final PayTypeItem payType = (PayTypeItem) payTypeAdapter
                        .getItem(payTypeAdapter
                                .getSelectedPosition());
                // With no item at the selected position, the click ends without tracking or
                // ordering.
                if (payType == null) {
                    return;
                }
                HashMap<String, String> params = StatsParams.commonParams(context);
                params.put("type", String.valueOf(payType.getType()));
                params.put("money", String.valueOf(amount));
                params.put("productid", productId);
                EventTracker.getInstance().track(context, "monitorEvdavanStartPay", params);
                if (orderState == null) { // new order
                    // Saved before the request, so the next loadPayTypes preselects this type even
                    // if the order fails.
                    PayStateStore.getInstance().save(context, payType.getType()); // remember the chosen pay type
                    if (payType.getType() == 1) { // coins page
                        requestCoinsOrder(payType);
                    } else {
                        requestOrder(payType);
                    }
                } else if (payType.getType() == orderState.type) { // continue pay
                    continuePay(orderState);
                } else { // orderState not null and type not equal
                    // The tip is formatted with the name of the type that created the existing
                    // order.
                    final String tips = String.format(getString2("lib_pay_payment_method_selected_tips"),
                            orderState.payTypeName);
                    if (!TextUtils.isEmpty(tips)) {
                        showPositiveDialog(tips, null);
                    }
                }
            }
        });
        // Called after payTypeAdapter exists, because its success callback fills the adapter.
        loadPayTypes();
        if (null != webView) {
            webView.setWebViewClient(new PayWebViewClient());
            webView.getSettings().setJavaScriptEnabled(true);
            // about:blank is skipped by onPageStarted, so this load shows no loading dialog.
            webView.loadUrl("about:blank");
        }
    }

    /**
     *  weChat h5 order
     */
    public class PayWebViewClient extends WebViewClient {
        private PayWebViewClient() {
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            LogUtil2.debug(TAG, "onPageStarted: " + url);
            if (!url.contains("about:blank")) {
                showLoadingDialog();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            hideLoadingDialog();
        }
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            LogUtil2.debug(TAG, "shouldOverrideUrlLoading: url = " + url);
            // Returning true keeps the WebView from loading the scheme itself. Both dialog buttons
            // query the order, and the dialog cannot be cancelled, so the query always runs once
            // the user taps a button.
            if (url.startsWith("weixin://")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    // query order result when wechat complete
                    Dialog dialog = createDialog(getString2("lib_pay_wechat_web_completed_tips"),
                            getString2("lib_pay_confirm_dialog_positive"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    queryWeChatH5Order();
                                }
                            }, getString2("lib_pay_confirm_dialog_negative"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    queryWeChatH5Order();
                                }
                            });
                    dialog.setCancelable(false);
                    dialog.show();
                } catch (ActivityNotFoundException e) {
                    ToastUtil2.show(activity, ResourceUtil.getStringByName(activity, "lib_not_install_webchat"));
                    LogUtil2.error(TAG, "start wechat scheme : ", e);
                } catch (Exception e) {
                    LogUtil2.error(TAG, "start wechat scheme : ", e);
                }
                return true;
            }
            // Returning false lets the WebView load every other URL itself.
            return false;
        }
    }

    /**
     * request all support pay type
     */
    private void loadPayTypes() {
        RequestTask.RequestBuilder builder = new RequestTask.RequestBuilder()
                .setProvider(new ResultTaskManager.ResultProvider<List<PayTypeItem>>() {
                    @Override
                    public ApiResponse<List<PayTypeItem>> request() {
                        return new LoginRequest(context).fetchPayTypes("2");
                    }
                })
                .setCallback(new ResultTaskManager.SimpleResultCallback<List<PayTypeItem>>() {

                    @Override
                    public void onSuccess(ApiResponse<List<PayTypeItem>> request) {
                        super.onSuccess(request);
                        List<PayTypeItem> list = request.getData();
                        if (null == list) {
                            return;
                        }
                        for (PayTypeItem type : list) {
                            // Type 8 is removed when no token is stored. The break stops iteration
                            // right after the removal, which avoids iterating a list that was just
                            // changed and removes only the first match.
                            if ((type.getType() == 8)
                                    && TextUtils.isEmpty(PayConfigHelper.getInstance(context).getToken())) {
                                list.remove(type);
                                break;
                            }
                        }
                        // The type saved by PayStateStore, -1 when none, is applied only after the
                        // items are set.
                        payTypeAdapter.setItems(request.getData());
                        /* load prev payType */
                        int prevPayType = PayStateStore.getInstance().load(context);
                        if (prevPayType != -1) {
                            payTypeAdapter.setSelectedType(prevPayType);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<List<PayTypeItem>> request) {
                        super.onFailure(request);
                        reportQueryError(request);
                        close();
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        close();
                    }
                });
        RequestTask task = builder.setLoadingMessage(getString2("lib_pay_is_requesting_data")).build();
        ResultTaskManager.getInstance().execute(context, task);
    }

    /**
     * Success stores orderState and orderId before payment starts. Only types 9, 6 and 1023 start
     * a payment here; any other type records the order but leaves orderState.type at 0. Both
     * failure paths set status 1 and leave orderState unchanged, so the next confirm creates a new
     * order.
     */
    private void requestOrder(final PayTypeItem payType) {
        RequestTask task = new RequestTask.RequestBuilder()
                .setProvider(new ResultTaskManager.ResultProvider<GenerateOrderInfo>() {

                    @Override
                    public ApiResponse<GenerateOrderInfo> request() {
                        return new LoginRequest(context).createOrder("2",
                                appOrder, productId, amount, payType.getType());
                    }
                })
                .setCallback(new ResultTaskManager.SimpleResultCallback<GenerateOrderInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<GenerateOrderInfo> request) {
                        super.onSuccess(request);
                        EventTracker.getInstance().track(context, "confirmSDKEvdavanOrder",
                                StatsParams.commonParams(context));
                        listener.setStatus(0);
                        GenerateOrderInfo order = request.getData();
                        orderState = new OrderState();
                        orderState.payTypeName = payType.getName();
                        orderState.order = order;
                        orderId = order.getOrderId();
                        int type = payType.getType();
                        switch (type) {
                            case 9: // weChatH5Order
                                orderState.type = type;
                                startWeChatPay(order);
                                break;
                            case 6:
                            case 1023:
                                orderState.type = type;
                                startAliPay(order);
                                break;
                            default:
                                break;
                        }

                    }

                    @Override
                    public void onFailure(ApiResponse<GenerateOrderInfo> request) {
                        super.onFailure(request);
                        reportOrderError(request, payType.getType());
                        listener.setStatus(1);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        listener.setStatus(1);
                    }
                }).setLoadingMessage(getString2("lib_pay_is_requesting_data"))
                .build();

        ResultTaskManager.getInstance().execute(context, task);
    }

    /**
     * Sends 1 and productId rather than amount; amount reaches the coins page only as the "price"
     * argument. orderState.type is set to 1, so a later confirm with type 1 reopens the page
     * through continuePay.
     */
    private void requestCoinsOrder(final PayTypeItem payType) {
        RequestTask task = new RequestTask.RequestBuilder()
                .setProvider(new ResultTaskManager.ResultProvider<EvdavanCoinsOrder>() {
                    @Override
                    public ApiResponse<EvdavanCoinsOrder> request() {
                        return new LoginRequest(context).createCoinsOrder("2",
                                1, productId);
                    }
                })
                .setCallback(new ResultTaskManager.SimpleResultCallback<EvdavanCoinsOrder>() {
                    @Override
                    public void onSuccess(ApiResponse<EvdavanCoinsOrder> request) {
                        super.onSuccess(request);
                        EventTracker.getInstance().track(context, "confirmSDKEvdavanOrder",
                                StatsParams.commonParams(context));
                        listener.setStatus(0);
                        EvdavanCoinsOrder order = request.getData();
                        orderState = new OrderState();
                        orderState.payTypeName = payType.getName();
                        orderState.type = 1;
                        orderState.order = order;
                        orderId = order.getOrderId();
                        openCoinsPage(order);
                    }

                    @Override
                    public void onFailure(ApiResponse<EvdavanCoinsOrder> request) {
                        super.onFailure(request);
                        reportOrderError(request, payType.getType());
                        listener.setStatus(1);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        listener.setStatus(1);
                    }
                }).setLoadingMessage(getString2("lib_pay_is_requesting_data"))
                .build();
        ResultTaskManager.getInstance().execute(context, task);
    }

    /**
     * Opens CoinsFragment with the order as a Parcelable under "evdavan_coins_order" and the
     * amount under "price".
     */
    private void openCoinsPage(EvdavanCoinsOrder order) {
        Bundle args = new Bundle();
        args.putParcelable("evdavan_coins_order", order);
        args.putInt("price", amount);
        startPage(CoinsFragment.class, args);
    }

    /**
     * Only the cancel button has a listener, tracking and then closing the screen; the continue
     * button passes null.
     */
    private void showCancelWarning() {
        showDialog(
                payTitle + getString2("lib_pay_cancel_payment_warn"),
                getString2("lib_pay_cancel_payment"),
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        EventTracker.getInstance().track(context, "clickCancelPayView",
                                StatsParams.commonParams(context));
                        close();
                    }
                },
                getString2("lib_pay_continue_payment"), null);
    }

    /**
     * The dialog is created once and reused. Its own click only hides it, and showing is skipped
     * or logged if the activity is no longer alive.
     */
    private void showLoadingDialog() {
        if (null == loadingDialog) {
            loadingDialog = DialogUtil.createLoadingDialog(context,
                    getString2("lib_pay_loading"),
                    new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            hideLoadingDialog();
                        }
                    });
        }
        if (!WindowTypeUtil.isAlive(activity)) {
            return;
        }
        try {
            loadingDialog.show();
        } catch (Exception e) {
            LogUtil2.error(TAG, "showLoading: ", e);
        }
    }

    /**
     * Skipped when the activity is gone, and dismissed only if the dialog exists and is showing.
     */
    private void hideLoadingDialog() {
        if (!WindowTypeUtil.isAlive(activity)) {
            return;
        }
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public View createContentView(View savedInstanceState) {
        // The hosting activity must implement ActivityDelegate, or this cast throws.
        listener = (ActivityDelegate) getActivity();
        setTransparentBackground();
        View contentView = LayoutInflater.from(context).inflate(getLayoutId("pay_fragment_order"), contentLayout, false);
        // A failed WebView construction is logged and leaves webView null; the WeChat URL path
        // then does nothing.
        try {
            webView = new WebView(context);
        } catch (Exception e) {
            LogUtil2.error(TAG, "onInitView: newWebView:", e);
        }
        // Injection must come before initViewDataAndAction, which uses the injected views.
        ViewInjector.inject(this, contentView);
        initViewDataAndAction();
        return contentView;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        // Without arguments, amount stays 0 and appOrder and productId stay null.
        Bundle data = getArguments();
        if (data != null) {
            amount = data.getInt("order_amount");
            appOrder = data.getString("app_order");
            productId = data.getString("product_id");
        }
        payTitle = getString2("lib_pay_pay");
        payManager = new PayManager(context);
    }

    @Override
    public void onReturnClicked() {
        showCancelWarning();
    }

    @Override
    public void onDestroy() {
        // Destroyed and cleared before the superclass call, so later null checks skip it.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    /**
     * Any exception gives "", which both pay paths treat as empty and stop on.
     */
    private String decrypt(String encrypted) {
        try {
            return RsaUtil.decryptByPublicKey(encrypted, publicKey);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * weChat h5 query order
     */
    private void queryWeChatH5Order() {
        RequestTask task = new RequestTask.RequestBuilder()
                .setProvider(new ResultTaskManager.ResultProvider<Void>() {
                    @Override
                    public ApiResponse<Void> request() {
                        return new LoginRequest(context).queryOrder(orderId);
                    }
                })
                .setCallback(new ResultTaskManager.SimpleResultCallback<Void>() {
                    @Override
                    public void onSuccess(ApiResponse<Void> request) {
                        super.onSuccess(request);
                        trackThirdPay("wechat_h5", "thirdPaySuccess");
                        listener.setStatus(2);
                        finishActivity();
                    }

                    @Override
                    public void onFailure(ApiResponse<Void> request) {
                        super.onFailure(request);
                        // The response can arrive after the fragment has left its activity; in
                        // that case nothing is shown or tracked.
                        if (getActivity() == null) {
                            return;
                        }
                        String message = request.getMessage();
                        if (!StringUtil.isEmpty(message)) {
                            showPositiveDialog(message, null);
                        }
                        // report query error
                        HashMap<String, String> extra = StatsParams.commonParams(context);
                        extra.put("code", String.valueOf(request.getCode()));
                        extra.put("msg", request.getMessage());
                        EventTracker.getInstance().track(getActivity(),
                                "queryEvdavanOrderFail", extra);
                    }

                    @Override
                    public boolean shouldShowError() {
                        return false;
                    }
                })

                .setSilent(true)
                .build();
        ResultTaskManager.getInstance().execute(context, task);
    }

    private void trackThirdPay(String payType, String key) {
        trackPayEvent(payType, key, null);
    }

    /**
     * Accepts the data only if the segment after the last "&" starts with LH_UID and its value
     * after "=" equals the current uid, ignoring case. Example: "x=1&LH_UID=42" with uid 42 gives
     * the segment "LH_UID=42" and the value "42", so it returns true. A null user info, or an
     * LH_UID that is not last, returns false. getActivity must be non-null here.
     */
    private boolean isValidPayUrl(String url) {
        if (!url.contains("LH_UID")) {
            return false;
        }
        UserInfo userInfo = PayConfigHelper.getInstance(getActivity().getApplicationContext()).getUserInfo();
        if (null != userInfo) {
            int idx = url.lastIndexOf("&");
            // If the data ends with "&", idx equals length - 1, so this fails and the method
            // returns false. With no "&", idx is -1 and the whole string is checked.
            if (idx < (url.length() - 1)) {
                String appendPart = url.substring(idx + 1);
                if (appendPart.startsWith("LH_UID")) {
                    int eqIdx = appendPart.indexOf("=");
                    String tempUid = appendPart.substring(eqIdx + 1);
                    return tempUid.equalsIgnoreCase(userInfo.getUid() + "");
                }
            }
        }
        return false;
    }

    /**
     * Cuts at the last "&", so "a=1&LH_UID=42" becomes "a=1". It returns "" when there is no "&"
     * or it sits at index 0.
     */
    private String stripQuery(String fullUrl) {
        int idx = fullUrl.lastIndexOf("&");
        if (idx > 0 && idx < fullUrl.length()) {
            return fullUrl.substring(0, idx);
        }
        return "";
    }
}
