/*
 * Exercises PayManager's QR-code pay mode against the local backend. Each test turns QR codes on
 * in the shared PayManager, calls pay with a signed-in payer, and builds PayActivity from the
 * intent the application recorded. The first test polls until the backend marks the order paid.
 * Another checks the size sent with the scan-code image request, and another checks that a
 * recreated activity holds a single navigator fragment. The last stops the backend so the pay
 * types never arrive. Results reach the test through the callback passed to pay, collected into a
 * list where the test needs them.
 */
package com.evdavan.pay.ui.checkout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.evdavan.pay.PayManager;
import com.evdavan.pay.PayTestSupport;
import com.evdavan.pay.bean.PayParams;
import com.evdavan.pay.ui.PayActivity;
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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import localserver.LocalBackend;

/**
 * The checkout of QR-code pay mode: the pay-type list, then the pay QR code, polled every
 * five seconds; once the order is paid the checkout closes and the game hears "paid" (2). Without
 * the pay types the checkout closes and the game hears "failed" (1).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CheckoutTest {

    @Test
    public void qrCodeIsPolledUntilTheOrderIsPaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> results = new ArrayList<>();
        PayManager payManager = PayManager.getInstance(app);
        // The flag is set on the shared instance before pay, so that pay starts PayActivity, as
        // the next assertion checks.
        payManager.setQrCodeEnabled(true);
        payManager.pay(app, PayTestSupport.order(600), PayTestSupport.signIn("checkout-user"), null, results::add);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        final GridView types = activity.findViewById(activity.getResId("pay_type_layout", "id"));
        // The three pay types arrive asynchronously from the backend and must be shown before next
        // is tapped.
        PayTestSupport.waitFor(() -> types.getAdapter().getCount() == 3);

        // The order count before the tap is the index the new order will get, so
        // orders().get(before) is the order this tap creates.
        int before = LocalBackend.orders().size();
        activity.findViewById(activity.getResId("next", "id")).performClick();
        // The QR image view exists only once the order has been created and the code fetched, so
        // the test waits for it before reading it.
        PayTestSupport.waitFor(() -> activity.findViewById(activity.getResId("lib_pay_qr_code", "id")) != null);
        ImageView qrCode = activity.findViewById(activity.getResId("lib_pay_qr_code", "id"));
        assertNotNull(qrCode.getDrawable());
        JsonObject order = LocalBackend.orders().get(before);
        String orderId = order.get("orderId").getAsString();
        // The game's order and amount, as the cashier's createOrder posts them; unpaid until paid.
        assertEquals(600, order.get("amount").getAsInt());
        assertTrue(order.get("gameOrder").getAsString().contains("game-order-1"));
        assertFalse(order.get("paid").getAsBoolean());

        // While the order is unpaid, nothing has reached the game yet.
        assertTrue(results.isEmpty());
        LocalBackend.markPaid(orderId);
        // Moves the main looper's clock on by five seconds so the next poll runs and finds the
        // order paid.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        PayTestSupport.waitFor(() -> activity.isFinishing());
        assertEquals(List.of(2), results);
    }

    /** The WeChat code is drawn by the server at the size the code's view has on screen. */
    @Test
    public void weChatCodeIsAskedAtTheViewsSize() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayManager payManager = PayManager.getInstance(app);
        payManager.setQrCodeEnabled(true);
        // The payer here is a separate user, and the result callback ignores its code.
        payManager.pay(app, PayTestSupport.order(600), PayTestSupport.signIn("checkout-user-4"), null, code -> { });
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        final GridView types = activity.findViewById(activity.getResId("pay_type_layout", "id"));
        PayTestSupport.waitFor(() -> types.getAdapter().getCount() == 3);

        // The clock starts again in each test; an earlier test's tap must not count as a double tap.
        Field lastClick = ClickUtil.class.getDeclaredField("lastClick");
        lastClick.setAccessible(true);
        lastClick.setLong(null, 0L);
        // Position 1 is the second pay type, picked before next is tapped.
        types.performItemClick(null, 1, 1);
        activity.findViewById(activity.getResId("next", "id")).performClick();
        // A one-element array lets the lambda keep the query it finds.
        final JsonObject[] asked = new JsonObject[1];
        PayTestSupport.waitFor(() -> {
            // Scans every request the backend recorded; if several hit the scan-code image path,
            // the last one's query is kept.
            for (JsonObject r : LocalBackend.records("request")) {
                if ("/m/newApi/pay/scanCodeImage".equals(r.get("path").getAsString())) asked[0] = r.getAsJsonObject("query");
            }
            return asked[0] != null;
        });
        // The query's text is the failure message; width and height must both be above zero.
        assertTrue(asked[0].toString(), asked[0].get("width").getAsInt() > 0 && asked[0].get("height").getAsInt() > 0);
    }

    /** A rotation re-creates the pay activity: the checkout shows once, with its pay types. */
    @Test
    public void checkoutShowsOnceAfterTheActivityIsRecreated() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PayManager payManager = PayManager.getInstance(app);
        payManager.setQrCodeEnabled(true);
        payManager.pay(app, PayTestSupport.order(600), PayTestSupport.signIn("checkout-user-3"), null, code -> { });
        Intent intent = shadowOf(app).getNextStartedActivity();
        ActivityController<PayActivity> controller = Robolectric.buildActivity(PayActivity.class, intent).setup();
        // The first instance must have its pay types before the recreation, so the test compares
        // against a loaded checkout.
        PayTestSupport.waitFor(() -> ((GridView) controller.get().findViewById(controller.get().getResId("pay_type_layout", "id"))).getAdapter().getCount() == 3);

        // recreate tears the activity down and builds a new one as a configuration change does;
        // controller.get() then returns the new instance.
        controller.recreate();
        PayActivity activity = controller.get();
        List<Fragment> shown = activity.getSupportFragmentManager().getFragments();
        // Exactly one fragment may be attached; a count of two would mean the checkout was added
        // again on top of the restored one.
        assertEquals(1, shown.size());
        assertTrue(shown.get(0) instanceof PayNavigator);
        final GridView types = activity.findViewById(activity.getResId("pay_type_layout", "id"));
        // The new instance's grid may have no adapter until its pay types load again, hence the
        // null check.
        PayTestSupport.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3);
    }

    @Test
    public void checkoutClosesAsFailedWhenNoPayTypesCome() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> results = new ArrayList<>();
        PayManager payManager = PayManager.getInstance(app);
        payManager.setQrCodeEnabled(true);
        // Signs in while the backend still runs, so that only the checkout's own requests find no
        // server.
        PayParams payer = PayTestSupport.signIn("checkout-user-2");
        LocalBackend.stop();
        payManager.pay(app, PayTestSupport.order(600), payer, null, results::add);
        Intent intent = shadowOf(app).getNextStartedActivity();
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();

        // With no server the pay types never come; the activity finishes and the callback gets
        // exactly one code, 1.
        PayTestSupport.waitFor(activity::isFinishing);
        assertEquals(List.of(1), results);
    }
}
