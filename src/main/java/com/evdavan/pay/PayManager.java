package com.evdavan.pay;

import android.content.Context;
import android.os.Bundle;

import com.evdavan.pay.bean.EvdavanOrder;
import com.evdavan.pay.bean.PayParams;
import com.evdavan.pay.ui.OrderActivity;
import com.evdavan.pay.ui.OrderFragment;
import com.evdavan.pay.ui.PayActivity;
import com.evdavan.pay.ui.checkout.PayNavigator;
import com.google.gson.Gson;

/**
 * Starts a payment in the native cashier (OrderActivity with OrderFragment), or in QR-code pay
 * mode in the checkout (PayActivity with PayNavigator), and hands its result to the game.
 */
public class PayManager {

    /** The pay service found the login expired; the game should log out. */
    public interface LogoutCallback {
        void onLogout();
    }

    /** The cashier's result code. */
    public interface PayResultCallback {
        void onPayResult(int resultCode);
    }

    private static PayManager instance;

    private final Context appContext;
    private boolean qrCodeEnabled;

    private PayManager(Context context) {
        this.appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PayManager getInstance(Context context) {
        if (instance == null) {
            instance = new PayManager(context);
        }
        return instance;
    }

    /** Whether the cashier offers paying by a QR code scanned on another device. */
    public void setQrCodeEnabled(boolean enabled) {
        this.qrCodeEnabled = enabled;
    }

    public boolean isQrCodeEnabled() {
        return qrCodeEnabled;
    }

    public void pay(Context context, EvdavanOrder order, PayParams payParams, LogoutCallback logoutCallback,
                    PayResultCallback resultCallback) {
        PayConfigHelper.getInstance(context).start(order, payParams, logoutCallback, resultCallback);
        Bundle bundle = new Bundle();
        bundle.putString("app_order", new Gson().toJson(order));
        bundle.putString("product_id", order.getGoodId());
        bundle.putInt("order_amount", order.getPrice());
        if (qrCodeEnabled) {
            context.startActivity(PayActivity.createIntent(context, PayNavigator.class));
        } else {
            context.startActivity(OrderActivity.createIntent(context, OrderFragment.class, bundle));
        }
    }
}
