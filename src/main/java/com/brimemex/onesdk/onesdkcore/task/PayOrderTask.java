/*
 * Asks the server to create a payment order from the game's order parameters and passes the result
 * to the channel pay listener. buildRequest combines account data from OneSDKCore with the order
 * and role details, and the base task routes the reply to onSuccess, onError or onNetworkError. On
 * code 0, handleOrderResponse stores the server order id in the shared order info before calling
 * onOneSDKPayOrderSucceed. Otherwise the stored id is cleared and the server code and message are
 * reported.
 */
package com.brimemex.onesdk.onesdkcore.task;

import android.app.Activity;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.brimemex.onesdk.onesdkcore.bean.RequestCommon;
import com.brimemex.onesdk.onesdkcore.bean.RequestOrder;
import com.brimemex.onesdk.onesdkcore.bean.ResponseOrder;
import com.brimemex.onesdk.onesdkcore.framework.IOneSDKChannelPay;
import com.brimemex.onesdk.onesdkcore.framework.OneSDKCore;
import com.brimemex.onesdk.onesdkcore.locale.OneSDKLocalConfig;
import com.brimemex.onesdk.onesdkcore.net.DownloadParams;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKOrderParams;
import com.brimemex.onesdk.onesdkcore.param.BaseOrderParams;
import com.brimemex.onesdk.onesdkcore.util.SdkInfoHelper;

import java.util.HashMap;

/**
 * 请求订单信息给服务器，从服务器换回订单信息。
 */
public final class PayOrderTask extends DialogRequestTask {
    private OneSDKOrderParams orderParams;
    private BaseOrderParams baseOrderParams;
    private IOneSDKChannelPay channelPay;

    public PayOrderTask(Activity activity, OneSDKOrderParams orderParams, BaseOrderParams baseOrderParams, IOneSDKChannelPay channelPay) {
        super(activity, DownloadParams.getPayUrl(), ResponseOrder.class, OneSDKLocalConfig.getInstance().CORE_ORDER);
        this.orderParams = orderParams;
        this.baseOrderParams = baseOrderParams;
        this.channelPay = channelPay;
    }

    @Override
    public void onError(final VolleyError error) {
        // The failure is posted to the UI thread with code -20 and the error's message, which may
        // be null.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                channelPay.onOneSDKPayOrderFailed(-20, error.getMessage());
            }
        });
    }

    @Override
    public void onSuccess(Object object) {
        ResponseOrder response = (ResponseOrder) object;

        handleOrderResponse(response);
    }

    public void handleOrderResponse(ResponseOrder response) {
        if (response.getCode() == 0) {
            String onr = response.getOrderId();
            // Stored before the callback so the listener and later steps can read the current
            // order id.
            OneSDKCore.getInstance().getOrderInfo().setOrderId(onr);

            String extraOne = null;
            if (response.getExtraOne() != null) {
                // extraOne goes back to the listener as a JSON string, or as null when absent.
                extraOne = new Gson().toJson(response.getExtraOne());
            }

            channelPay.onOneSDKPayOrderSucceed(extraOne, onr);
        } else {
            // Clearing to an empty string keeps an earlier order's id from being taken for this
            // one.
            OneSDKCore.getInstance().getOrderInfo().setOrderId("");
            channelPay.onOneSDKPayOrderFailed(response.getCode(), response.getMsg());
        }
    }

    @Override
    public void onNetworkError(String reason) {
        // Network failures report -1000 with the reason, without switching to the UI thread.
        channelPay.onOneSDKPayOrderFailed(-1000, reason);
    }

    @Override
    public RequestCommon buildRequest() {
        RequestOrder request = new RequestOrder();
        request.setUid(OneSDKCore.getInstance().getAccount().getUserId());
        request.setAmount(baseOrderParams.getPrice());
        request.setServerId(baseOrderParams.getServerId());
        request.setAppOrder(baseOrderParams.getOrderNum());
        request.setExtraGame(baseOrderParams.getExtraGame());
        HashMap<String, String> extraParams = baseOrderParams.getExtraParams();
        // A null extra map is replaced. The role id and name come from the OneSDK order params,
        // and the other entries come from core state.
        if(extraParams==null){
            extraParams = new HashMap<String, String>();
        }
        extraParams.put("channelVersion", String.valueOf(OneSDKCore.getInstance().getChannelVersion()));
        extraParams.put("one_roleId", orderParams.getRoleId());
        extraParams.put("one_roleName", orderParams.getRoleName());
        extraParams.put("subchannelId", String.valueOf(OneSDKCore.getInstance().getCpsId()));
        extraParams.put("uchannel", SdkInfoHelper.getUchannel());
        request.setExtraJson(extraParams);
        request.setProductName(baseOrderParams.getProductName());
        request.setProductId(baseOrderParams.getProductId());
        request.setToken(OneSDKCore.getInstance().getAccount().getToken());
        // The pay scheme version; the login request sends the login scheme version.
        request.setVersion(OneSDKCore.getInstance().getPaySchemeVersion());
        return request;
    }
}
