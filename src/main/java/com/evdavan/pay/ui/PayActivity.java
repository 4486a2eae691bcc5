/*
 * Hosts a payment fragment stack and handles the return from an external payment app through
 * onNewIntent. For PaymentFragment and PayNavigator it copies payType, url and evdavanOrderId from
 * the intent into the fragment arguments, and exit resets PayConfigHelper when payType is 1. The
 * current fragment is always popped by posting a message to the activity's handler, either
 * directly or 3000 ms after a return link arrives.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.fragment.app.Fragment;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.common.StringResolver;
import com.evdavan.pay.ui.checkout.PayNavigator;
import com.evdavan.sdk.util.ToastUtil2;

public class PayActivity extends BasePayActivity {
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            // arg1 equal to 1 is the only message this handler acts on. It pops with no bundle, so
            // the revealed fragment gets no onRestore call.
            if (message.arg1 == 1) {
                PayActivity.this.popFragment((Bundle) null);
            }

        }
    };
    private int payType;
    private Runnable resumeRunnable = new Runnable() {
        @Override
        public void run() {
            // Goes through triggerBack to this class's initLayout, which only posts the pop
            // message.
            PayActivity.triggerBack(PayActivity.this);
        }
    };

    public static Intent createIntent(Context context, Class<? extends Fragment> clazz) {
        Intent intent = new Intent(context, PayActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("fragmentClazz", clazz);
        return intent;
    }

    public static void triggerBack(PayActivity activity) {
        activity.initLayout();
    }

    private void initFromIntent(Intent intent) {
        // Relies on fragmentClass, so readIntent sets it first. Only these two classes get payType
        // (default 1), url and evdavanOrderId (default 0); for others payType stays 0.
        if (PaymentFragment.class.equals(this.fragmentClass) || PayNavigator.class.equals(this.fragmentClass)) {
            this.payType = intent.getIntExtra("payType", 1);
            this.arguments.putInt("payType", this.payType);
            this.arguments.putString("url", intent.getStringExtra("url"));
            this.arguments.putLong("evdavanOrderId", intent.getLongExtra("evdavanOrderId", 0L));
        }

    }

    // Posts a message that pops the current fragment
    private void initLayout() {
        Message msg = Message.obtain();
        msg.arg1 = 1;
        this.handler.sendMessage(msg);
    }

    @Override
    public void showInitialFragment() {
        this.pushFragment(this.fragmentClass, this.arguments);
    }

    @Override
    public void readIntent(Intent intent) {
        this.fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        this.initFromIntent(intent);
    }

    @Override
    public void exit() {
        super.exit();
        // payType is 0 for any other fragment class, so only a payment flow launched with payType
        // 1, the default, resets the shared config.
        if (payType == 1) {
            PayConfigHelper.getInstance(context).reset();
        }

    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A link without data, or the goback=0 link, does nothing. The goback=1 link shows a tip
        // and pops the current fragment 3000 ms later. Any other URI is ignored.
        if (intent.getDataString() == null || !intent.getDataString().equals("laohupay://alipay/fastpay/settings?goback=0")) {
            if (intent.getDataString() != null && intent.getDataString().equals("laohupay://alipay/fastpay/settings?goback=1")) {
                ToastUtil2.show(this, StringResolver.resolve(this.context, "lib_pay_activity_tips"));
                this.handler.postDelayed(this.resumeRunnable, 3000L);
            }
        }

    }

    @Override
    public void onDestroy() {
        // Cleared before super.onDestroy so that a delayed pop cannot run against a destroyed
        // activity.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
