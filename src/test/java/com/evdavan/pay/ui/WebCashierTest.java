package com.evdavan.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.PayManager;
import com.evdavan.pay.PayTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import localserver.LocalBackend;

/**
 * Job 24, the web cashier: paying with the SDK's coins opens the web cashier on the coins order;
 * the page's "pay" bridge reports the coins paid and closes the page, which leaves the pay state
 * "paid" (2) for the cashier.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCashierTest {

    @Test
    public void coinsPageReportsPaidThroughItsJsBridge() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayManager payManager = PayManager.getInstance(app);
        payManager.setQrCodeEnabled(false);
        payManager.pay(app, PayTestSupport.order(300), PayTestSupport.signIn("coins-user"), null, code -> { });
        Intent intent = shadowOf(app).getNextStartedActivity();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        final ListView types = activity.findViewById(activity.getResId("lvPayType", "id"));
        PayTestSupport.waitFor(() -> types.getAdapter().getCount() == 3);

        types.performItemClick(null, 2, 2);
        activity.findViewById(activity.getResId("btnConfirm", "id")).performClick();
        PayTestSupport.waitFor(() -> activity.getCurrentFragment() instanceof CoinsFragment);
        WebView page = activity.findViewById(activity.getResId("lib_pay_webview", "id"));
        String orderId = LocalBackend.orders().get(LocalBackend.orders().size() - 1).get("orderId").getAsString();
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/m/charge/coins?orderId=" + orderId + "&price=300"));

        PaymentFragment.ObjectForJS bridge = (PaymentFragment.ObjectForJS) shadowOf(page).getJavascriptInterface("pay");
        bridge.readEvdavanPayState("notice success");
        bridge.callGoBack();
        assertTrue(activity.getCurrentFragment() instanceof OrderFragment);
        assertEquals(2, PayConfigHelper.getInstance(app).getPayState());
    }
}
