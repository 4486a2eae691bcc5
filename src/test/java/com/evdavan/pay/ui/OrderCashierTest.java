/*
 * Drives the native cashier against the local backend: each test signs a user in through
 * AccountApi, caches the account, completes loginForGame, then calls payment and builds
 * OrderActivity from the intent the SDK started. One test confirms and checks the server order and
 * the code the game gets; the other selects a row and checks row backgrounds. Waiting goes through
 * PayTestSupport.waitFor, which moves the main-looper clock on, because pay types and orders are
 * fetched in the background.
 */
package com.evdavan.pay.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;

import com.brimemex.onesdk.OneSdkTestSupport;
import com.evdavan.pay.PayTestSupport;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import localserver.LocalBackend;

/**
 * The native cashier: the game pays an order through the SDK (EvdavanPlatform.payment);
 * the cashier opens with the server's pay types, the chosen type creates the server order, and
 * as the stand-in server's Alipay pay data is not signed nothing is paid: the game hears
 * "ordered" (0) when the cashier closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrderCashierTest {

    @Test
    public void payingCreatesTheOrderAndTheGameHearsItUnpaid() throws Exception {
        LocalBackend.start();
        Activity game = OneSdkTestSupport.init(new ArrayList<>());
        // Signs in at the backend directly; caching the account lets loginForGame find a signed-in
        // user.
        ApiResponse<Account> login = new AccountApi(game).loginByUserName("cashier-user", "secret");
        AccountCache.getInstance().save(game, login.getData());
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(game, codes::add);
        // Waits up to 10 s for the login answer, then clears it so only payment codes remain.
        OneSdkTestSupport.await(() -> !codes.isEmpty(), 10000);
        codes.clear();

        EvdavanPlatform.getInstance().payment(game, PayTestSupport.order(600), codes::add);
        Application app = RuntimeEnvironment.getApplication();
        // payment starts the cashier by intent; the test takes that intent and builds the activity
        // itself.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OrderActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<OrderActivity> controller = Robolectric.buildActivity(OrderActivity.class, intent).setup();
        OrderActivity activity = controller.get();
        // Views are looked up by resource name through getResId.
        final ListView types = activity.findViewById(activity.getResId("lvPayType", "id"));
        // The server offers three pay types; the list is ready once the adapter holds all three.
        PayTestSupport.waitFor(() -> types.getAdapter().getCount() == 3);

        // Counting first keeps the check right when earlier tests in the JVM already created
        // orders.
        int before = LocalBackend.orders().size();
        activity.findViewById(activity.getResId("btnConfirm", "id")).performClick();
        // The waiting dialog closes when the answer is handled.
        final android.app.Dialog waiting = ShadowDialog.getLatestDialog();
        // Both must hold: the order reached the server and its answer was handled, closing the
        // dialog.
        PayTestSupport.waitFor(() -> LocalBackend.orders().size() > before && !waiting.isShowing());
        assertEquals(before + 1, LocalBackend.orders().size());
        JsonObject order = LocalBackend.orders().get(before);
        assertEquals("6", order.get("payType").getAsString());
        assertEquals(600, order.get("amount").getAsInt());
        // The order stays unpaid because the pay data cannot be signed here.
        assertEquals(false, order.get("paid").getAsBoolean());

        // Closing the cashier is what sends the game its result, so the code is checked only after
        // destroy.
        controller.pause().stop().destroy();
        assertEquals(List.of(0), codes);
    }

    /** The pay type the player chose is the one the cashier marks. */
    @Test
    public void theChosenPayTypeIsMarked() throws Exception {
        LocalBackend.start();
        Activity game = OneSdkTestSupport.init(new ArrayList<>());
        // Same sign-in as above, in one line.
        AccountCache.getInstance().save(game, new AccountApi(game).loginByUserName("cashier-user", "secret").getData());
        final List<Integer> codes = new ArrayList<>();
        EvdavanPlatform.getInstance().loginForGame(game, codes::add);
        OneSdkTestSupport.await(() -> !codes.isEmpty(), 10000);
        EvdavanPlatform.getInstance().payment(game, PayTestSupport.order(600), codes::add);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        OrderActivity activity = Robolectric.buildActivity(OrderActivity.class, intent).setup().get();
        final ListView types = activity.findViewById(activity.getResId("lvPayType", "id"));
        // Child rows, not adapter count, because the test reads the row views' backgrounds.
        PayTestSupport.waitFor(() -> types.getChildCount() == 3);

        // Chooses the second row; no view is passed, only position and id.
        types.performItemClick(null, 1, 1);
        // Waits until the list has laid out again after the selection changed.
        PayTestSupport.waitFor(() -> !types.isLayoutRequested());

        // The rows' background: the chosen one's colour, the others white.
        assertEquals(0xFFFFE0CC, ((GradientDrawable) types.getChildAt(1).getBackground().getCurrent()).getColor().getDefaultColor());
        assertEquals(0xFFFFFFFF, ((GradientDrawable) types.getChildAt(0).getBackground().getCurrent()).getColor().getDefaultColor());
    }
}
