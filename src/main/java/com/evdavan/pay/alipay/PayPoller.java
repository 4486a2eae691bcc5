package com.evdavan.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.alipay.sdk.app.PayTask;

/**
 * Runs an Alipay payment off the main thread and hands Alipay's answer to the page's handler as
 * the message "what" it gives.
 */
public class PayPoller {

    public void start(final String orderInfo, final Handler handler, final int what, final Activity activity) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String answer = new PayTask(activity).pay(orderInfo, true);
                Message message = handler.obtainMessage(what, answer);
                handler.sendMessage(message);
            }
        }).start();
    }
}
