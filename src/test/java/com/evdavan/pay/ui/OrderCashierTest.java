package com.evdavan.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.evdavan.pay.PayManager;
import com.evdavan.pay.PayTestSupport;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalBackend;

/**
 * Job 23, the native cashier: paying an order opens the cashier with the server's pay types; the
 * chosen type creates the server order; Alipay's pay data from the stand-in server is not signed,
 * so nothing is paid and the game hears "ordered" (0) when the cashier closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderCashierTest {

    @Test
    public void payingCreatesTheOrderAndTheGameHearsItUnpaid() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<Integer> results = new ArrayList<>();
        PayManager payManager = PayManager.getInstance(app);
        payManager.setQrCodeEnabled(false);
        payManager.pay(app, PayTestSupport.order(600), PayTestSupport.signIn("cashier-user"), null, results::add);

        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        OrderActivity activity = controller.get();
        final ListView types = activity.findViewById(activity.getResId("lvPayType", "id"));
        PayTestSupport.waitFor(() -> types.getAdapter().getCount() == 3);

        int before = LocalBackend.orders().size();
        activity.findViewById(activity.getResId("btnConfirm", "id")).performClick();
        PayTestSupport.waitFor(() -> LocalBackend.orders().size() == before + 1);
        JsonObject order = LocalBackend.orders().get(before);
        assertEquals("6", order.get("payType").getAsString());
        assertEquals(600, order.get("amount").getAsInt());
        assertEquals(false, order.get("paid").getAsBoolean());

        controller.pause().stop().destroy();
        assertEquals(List.of(0), results);
    }
}
