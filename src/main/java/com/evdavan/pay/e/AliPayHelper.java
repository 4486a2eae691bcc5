/*
 * Runs an Alipay payment on a new thread for each call, because PayTask.pay blocks until Alipay
 * answers. It parses the answer with PayResultParser and posts the outcome to the listener through
 * a handler on the main looper.
 */
package com.evdavan.pay.e;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.evdavan.pay.bean.PayResult;
import com.evdavan.pay.request.PayResultParser;

/**
 * Pays an Alipay order (pay type 6) with the Alipay SDK off the main thread and reports the result
 * on the main thread.
 */
public class AliPayHelper {
    private static final int PAY_TYPE_ALIPAY = 6;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public void pay(final String orderInfo, final Activity activity, final PayResultListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The true argument asks Alipay to show its own loading view while it pays. The
                // parsed result is final so that the posted runnable can read it.
                final PayResult result = PayResultParser.parse(new PayTask(activity).pay(orderInfo, true));
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // With no listener the parsed result is dropped and nothing is reported.
                        if (listener == null) {
                            return;
                        }
                        // Success is checked before cancel. A status that is neither 9000 nor 6001
                        // goes to onFailure with its raw code, so 4000 reports code 4000 with the
                        // memo text.
                        if (result.isSuccess()) {
                            listener.onSuccess(PAY_TYPE_ALIPAY);
                        } else if (result.isCanceled()) {
                            listener.onCancel(PAY_TYPE_ALIPAY);
                        } else {
                            listener.onFailure(PAY_TYPE_ALIPAY, result.getCode(), result.getMessage());
                        }
                    }
                });
            }
        }).start();
    }
}
