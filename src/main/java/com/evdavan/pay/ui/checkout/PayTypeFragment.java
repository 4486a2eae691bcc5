/*
 * Shows the pay types fetched from the server in a grid, lets the user pick one, and on the next
 * button creates an order for the chosen type, then passes that order to the hosting
 * PaySwitchListener to move to the matching page. createContentView injects the views and calls
 * initTitle, which wires up the grid and the button and then starts the list fetch. The adapter
 * holds both the list and the current selection. Each order request reports its outcome through
 * listener.setState and, on success, through listener.switchTo with a Bundle. setListener must
 * therefore be called before any response arrives, since no callback checks listener for null.
 */
package com.evdavan.pay.ui.checkout;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.evdavan.pay.bean.ApiResponse;
import com.evdavan.pay.bean.IapOrderInfo;
import com.evdavan.pay.bean.EvdavanCoinsOrder;
import com.evdavan.pay.bean.PayTypeItem;
import com.evdavan.pay.bean.QRCodeOrder;
import com.evdavan.pay.bean.QrCodeInfo;
import com.evdavan.pay.task.LoginRequest;
import com.evdavan.pay.task.RequestTask;
import com.evdavan.pay.task.ResultTaskManager;
import com.evdavan.pay.task.ResultTaskManager.ResultProvider;
import com.evdavan.pay.task.ResultTaskManager.SimpleResultCallback;
import com.evdavan.pay.ui.BaseFragment;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.pay.common.StatsParams;
import com.evdavan.pay.PayConfigHelper;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.util.ClickUtil;
import com.evdavan.sdk.util.ViewInjector;

import java.util.List;

public class PayTypeFragment extends BaseFragment {

    @ViewMapping(str_ID = "pay_type_layout")
    private GridView payTypeGrid;

    @ViewMapping(str_ID = "next")
    private TextView nextButton;

    /**
     * Holds the fetched pay types and the selected index; the grid click writes the selection and
     * the next button reads it, so the two handlers only meet through this adapter.
     */
    private PayTypeAdapter2 adapter;

    /**
     * Set through setListener; every request callback below dereferences it without a check, so it
     * must be non-null before the first response arrives.
     */
    private PaySwitchListener listener;

    private void initTitle() {
        adapter = new PayTypeAdapter2(context);
        payTypeGrid.setAdapter(adapter);
        payTypeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the choice; no request is made until the next button is pressed.
                adapter.setSelectedPosition(position);
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {//点击下一步
            @Override
            public void onClick(View v) {
                // 点击频繁，忽略本次点击
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // 根据选中的选项，做出下一步操作
                int position = adapter.getSelectedPosition();
                // A null item makes the click do nothing at all, including the tracking event
                // below.
                PayTypeItem item = (PayTypeItem) adapter.getItem(position);
                if (item != null) {
                    int payType = item.getType();
                    // The type code picks the request: 1 creates a coin order for the current user
                    // id, 8 asks for an IAP order without a user id, 1022 asks for a QR order with
                    // alternate set to true, and any other code asks for a QR order with alternate
                    // false; for example a type of 9 falls to the default branch.
                    switch (payType) {
                        case 1:
                            requestEvdavanCoinsOrder(payType, PayConfigHelper.getInstance(context).getUserId());
                            break;
                        case 8:
                            requestIapOrder(payType);
                            break;
                        case 1022:
                            requestQrCodeOrder(payType, true, PayConfigHelper.getInstance(context).getUserId());
                            break;
                        default:
                            requestQrCodeOrder(payType, false, PayConfigHelper.getInstance(context).getUserId());
                            break;
                    }
                    // Sent on each accepted click as soon as the request is started, whatever the
                    // order request later returns.
                    EventTracker.getInstance().track(context, "clickPCPayNextButton", StatsParams.create());
                }
            }
        });

        // Runs last so the adapter is already attached to the grid when the list arrives.
        fetchPayTypes();
    }

    /**
     * 获取列表数据
     */
    private void fetchPayTypes() {
        RequestTask.RequestBuilder builder = new RequestTask.RequestBuilder()
                .setProvider(new ResultProvider() {
                    @Override
                    public ApiResponse<List<PayTypeItem>> request() {
                        // The same "4" is passed as the first argument of createCoinsOrder below.
                        return new LoginRequest(context).fetchPayTypeList("4");
                    }
                })
                .setCallback(new SimpleResultCallback<List<PayTypeItem>>() {
                    @Override
                    public void onSuccess(ApiResponse<List<PayTypeItem>> result) {
                        super.onSuccess(result);
                        List<PayTypeItem> data = result.getData();
                        // A missing list leaves the grid as it was and keeps the page open.
                        if (data == null) {
                            return;
                        }
                        // 手机未绑定时，移除类型为8的支付方式
                        for (PayTypeItem item : data) {
                            if (item.getType() == 8 && TextUtils.isEmpty(PayConfigHelper.getInstance(context).getBindPhone())) {
                                data.remove(item);
                                break;
                            }
                        }

                        adapter.setData(result.getData());
                    }

                    @Override
                    public void onFailure(ApiResponse<List<PayTypeItem>> result) {
                        super.onFailure(result);
                        // A failed list fetch reports state 1 and closes the page, while the order
                        // requests below report the same state but leave the page open, so next
                        // can be pressed again.
                        listener.setState(1);
                        finishPage(null);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        // Treated the same as a server failure: state 1, then the page is closed.
                        listener.setState(1);
                        finishPage(null);
                    }
                })
                .setMessage(getString2("lib_pay_is_requesting_data"));
        ResultTaskManager.getInstance().execute(context, builder.build());
    }

    /**
     * 请求IAP订单信息
     */
    private void requestIapOrder(final int payType) {

        RequestTask task = new RequestTask.RequestBuilder()
                .setProvider(new ResultProvider() {
                    @Override
                    public ApiResponse<IapOrderInfo> request() {
                        return new LoginRequest(context).fetchIapOrder();
                    }
                })
                .setCallback(new SimpleResultCallback<IapOrderInfo>() {
                    @Override
                    public void onSuccess(ApiResponse<IapOrderInfo> result) {
                        super.onSuccess(result);
                        // State 0 is reported before the activity check, so it is sent even when
                        // the page switch below is skipped.
                        listener.setState(0);
                        IapOrderInfo orderInfo = result.getData();
                        // No page switch happens on a detached or finishing activity, and the
                        // order info is then dropped.
                        if (getActivity() != null && !getActivity().isFinishing()) {

                            Bundle bundle = new Bundle();
                            // Uses the same "qr_code_order" key and QRCodeOrder wrapper as the QR
                            // path, with the IAP info inside; orderInfo is wrapped even when null.
                            bundle.putParcelable("qr_code_order", new QRCodeOrder(payType, orderInfo));
                            listener.switchTo(PayPage.Type.IAP, bundle);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<IapOrderInfo> result) {
                        super.onFailure(result);
                        // The selection is kept on failure, so pressing next again repeats the
                        // same request.
                        listener.setState(1);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        listener.setState(1);
                    }
                })
                .setMessage(getString2("lib_pay_loading"))
                .build();
        ResultTaskManager.getInstance().execute(context, task);
    }

    /**
     * 请求代币订单信息
     */
    private void requestEvdavanCoinsOrder(final int payType, final String openId) {
        RequestTask.RequestBuilder builder = new RequestTask.RequestBuilder()
                .setProvider(new ResultProvider() {
                    @Override
                    public ApiResponse<EvdavanCoinsOrder> request() {
                        return new LoginRequest(context).createCoinsOrder("4", payType, openId);
                    }
                })
                .setCallback(new SimpleResultCallback<EvdavanCoinsOrder>() {

                    @Override
                    public void onSuccess(ApiResponse<EvdavanCoinsOrder> result) {
                        super.onSuccess(result);
                        // State 0 is reported even when the returned order is null, and in that
                        // case no page switch follows.
                        listener.setState(0);
                        EvdavanCoinsOrder data = result.getData();
                        if (data != null) {
                            Bundle bundle = new Bundle();
                            // The page reached through EVDAVAN_COINS gets the order under this
                            // key.
                            bundle.putParcelable("evdavan_coins_order", data);
                            listener.switchTo(PayPage.Type.EVDAVAN_COINS, bundle);
                        }
                    }

                    @Override
                    public void onFailure(ApiResponse<EvdavanCoinsOrder> result) {
                        super.onFailure(result);
                        listener.setState(1);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        listener.setState(1);
                    }
                })
                .setMessage(getString2("lib_pay_is_requesting_data"));
        ResultTaskManager.getInstance().execute(context, builder.build());
    }

    /**
     * 请求生成二维码
     */
    private void requestQrCodeOrder(final int payType, boolean alternate, final String openId) {
        RequestTask.RequestBuilder builder = new RequestTask.RequestBuilder()
                .setProvider(new ResultProvider() {
                    @Override
                    public ApiResponse<QrCodeInfo> request() {
                        // The anonymous provider can read alternate because the parameter is never
                        // reassigned and so is effectively final.
                        return new LoginRequest(context)
                                .createQrCodeOrder(payType, alternate, openId);
                    }
                })
                .setCallback(new SimpleResultCallback<QrCodeInfo>() {

                    @Override
                    public void onSuccess(ApiResponse<QrCodeInfo> result) {
                        super.onSuccess(result);
                        // This path has no null or activity check, unlike the IAP path; a null
                        // QrCodeInfo is still wrapped and passed on.
                        QrCodeInfo orderInfo = result.getData();
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("qr_code_order", new QRCodeOrder(payType, orderInfo));
                        listener.setState(0);
                        // The key matches the one QRCodeDisplayFragment reads from its arguments
                        // in onPrepare.
                        listener.switchTo(PayPage.Type.QR_CODE, bundle);
                    }

                    @Override
                    public void onFailure(ApiResponse<QrCodeInfo> result) {
                        super.onFailure(result);
                        listener.setState(1);
                    }

                    @Override
                    public void onNetworkError() {
                        super.onNetworkError();
                        listener.setState(1);
                    }
                })
                .setMessage(getString2("lib_pay_is_requesting_data"));
        ResultTaskManager.getInstance().execute(context, builder.build());
    }

    @Override
    public View createContentView(View view) {
        // The view passed in is ignored and replaced by a fresh inflation of the layout.
        view = LayoutInflater.from(context).inflate(getLayoutId("pay_fragment_select_type"), null);
        // Injection fills the @ViewMapping fields, so it must run before initTitle, which uses
        // payTypeGrid and nextButton.
        ViewInjector.inject(this, view);
        initTitle();
        return view;
    }

    /**
     * 传入切换所需的listener
     */
    public void setListener(PaySwitchListener listener) {
        this.listener = listener;
    }
}
