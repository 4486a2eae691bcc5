/*
 * Sends a WeChat pay request built from the server's signed parameter string. The constructor
 * registers the SDK with the WeChat app id from PayConfigHelper. init must run before
 * sendPayRequest for a refused request to reach a listener. Only a refused send is reported from
 * here, always as a failure with code -1.
 */
package com.evdavan.pay.e;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.PayConfigHelper;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat payment of the native cashier (pay type 9): the pay parameters the server signed
 * ("appid=..&partnerId=..&prepayId=..&nonceStr=..&timeStamp=..&package=..&sign=..") go to WeChat.
 */
public class PayManager {
    private static final int PAY_TYPE_WECHAT = 9;

    private final IWXAPI wxApi;
    private PayResultListener listener;

    public PayManager(Context context) {
        String appId = PayConfigHelper.getInstance(context).getWxAppId();
        // The true flag makes the SDK check the WeChat app's signature.
        wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        wxApi.registerApp(appId);
    }

    public boolean isWeChatInstalled() {
        return wxApi.isWXAppInstalled();
    }

    /**
     * The activity is not kept; only the listener is stored, replacing any earlier one.
     */
    public void init(Activity activity, PayResultListener listener) {
        this.listener = listener;
    }

    /** A request WeChat does not take is reported as a failure. */
    public void sendPayRequest(String orderParams) {
        PayReq request = new PayReq();
        // Each pair is split on its first '=', so a value holding '=' keeps it: "sign=ab=" gives
        // name "sign" and value "ab=". Pairs without '=' are skipped, names match ignoring case,
        // unknown names are ignored, and a repeated name keeps its last value.
        for (String pair : orderParams.split("&")) {
            int index = pair.indexOf('=');
            if (index < 0) {
                continue;
            }
            String name = pair.substring(0, index);
            String value = pair.substring(index + 1);
            if ("appid".equalsIgnoreCase(name)) {
                request.appId = value;
            } else if ("partnerId".equalsIgnoreCase(name)) {
                request.partnerId = value;
            } else if ("prepayId".equalsIgnoreCase(name)) {
                request.prepayId = value;
            } else if ("nonceStr".equalsIgnoreCase(name)) {
                request.nonceStr = value;
            } else if ("timeStamp".equalsIgnoreCase(name)) {
                request.timeStamp = value;
            } else if ("package".equalsIgnoreCase(name)) {
                // The SDK names this field packageValue because package is a Java keyword.
                request.packageValue = value;
            } else if ("sign".equalsIgnoreCase(name)) {
                request.sign = value;
            }
        }
        // sendReq returns false when the request is not handed to WeChat; with no listener set,
        // that outcome is not reported.
        if (!wxApi.sendReq(request) && listener != null) {
            listener.onFailure(PAY_TYPE_WECHAT, -1, "WeChat did not take the pay request");
        }
    }
}
