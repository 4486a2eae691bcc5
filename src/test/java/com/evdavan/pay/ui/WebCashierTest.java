/*
 * Runs a coins payment end to end against the local backend. The test logs in a cached account by
 * token, starts a payment of 300, and builds the order activity from the intent the application
 * recorded. It then picks the third pay type and confirms, and checks the order the backend stored
 * and the URL the web view loaded. Finally it calls the page's JavaScript bridge directly. One
 * code list serves both the login and the payment listener, and it is cleared in between so only
 * the payment's result is checked.
 */
package com.evdavan.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.pay.PayTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.util.ClickUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalBackend;

/**
 * The web cashier: the game pays through the SDK (EvdavanPlatform.payment) and picks the
 * SDK's coins in the cashier, which opens the web cashier on the coins order; the page's "pay"
 * bridge reports the coins paid and closes the page, the cashier closes and the game hears "paid"
 * (2).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebCashierTest {

    @Test
    public void coinsPaidOnTheWebCashierReachTheGame() throws Exception {
        LocalBackend.start();
        Activity game = OneSdkTestSupport.init(new ArrayList<>());
        // A real username login against the backend yields the account; caching it lets
        // loginForGame log in by its token without showing a login page.
        AccountCache.getInstance().save(game, new AccountApi(game).loginByUserName("coins-user", "secret").getData());
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(game, codes::add);
        // Waits up to 10000 ms for the login callback; the clear that follows leaves the list for
        // the payment's code alone.
        OneSdkTestSupport.await(() -> !codes.isEmpty(), 10000);
        codes.clear();
        // The clock starts again in each test; an earlier test's tap must not count as a double tap.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);

        EvdavanPlatform.getInstance().payment(game, PayTestSupport.order(300), codes::add);
        // payment only records the start of the order activity under Robolectric, so the test
        // builds that activity from the recorded intent.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        OrderActivity activity = controller.get();
        final ListView types = activity.findViewById(activity.getResId("lvPayType", "id"));
        // The pay types load asynchronously; all three must be present before one is picked by
        // position.
        PayTestSupport.waitFor(() -> types.getAdapter().getCount() == 3);

        // Position 2 is the third entry, the one that leads to the coins fragment awaited below.
        types.performItemClick(null, 2, 2);
        activity.findViewById(activity.getResId("btnConfirm", "id")).performClick();
        PayTestSupport.waitFor(() -> activity.getCurrentFragment() instanceof CoinsFragment);
        WebView page = activity.findViewById(activity.getResId("lib_pay_webview", "id"));
        // The newest order on the backend is the one this payment created.
        JsonObject order = LocalBackend.orders().get(LocalBackend.orders().size() - 1);
        String orderId = order.get("orderId").getAsString();
        assertEquals(300, order.get("amount").getAsInt());
        assertTrue(order.get("gameOrder").getAsString().contains("game-order-1"));
        // The web page is opened with the backend's order id and the price, 300.
        assertTrue(shadowOf(page).getLastLoadedUrl().endsWith("/m/charge/coins?orderId=" + orderId + "&price=300"));

        // The object registered under the JavaScript name "pay"; calling its methods here plays
        // the part of the page's script.
        PaymentFragment.ObjectForJS bridge = (PaymentFragment.ObjectForJS) shadowOf(page).getJavascriptInterface("pay");
        bridge.readEvdavanPayState("notice success");
        bridge.callGoBack();
        assertTrue(activity.isFinishing());
        // The code list is checked only after the activity runs through destroy, and must then
        // hold exactly one code, 2.
        controller.pause().stop().destroy();
        assertEquals(List.of(2), codes);
    }
}
