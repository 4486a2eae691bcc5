package com.brimemex.cloudgame.client_core.ui.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.cloudgame.LocalTestSupport;
import com.brimemex.cloudgame.client_core.AppState;
import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.common.util.ClickGuard;
import com.evdavan.sdk.EvdavanPlatform;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import localserver.LocalBackend;

/**
 * The monthly card: CloudPayFragment opens on its first tab, PayMonthlyCardFragment lists
 * the card (type 2) products, its pay button hands the card to the pay-type dialog, which orders
 * it at the local backend. The billing stand-in leaves the order unpaid until the test marks it
 * paid; then the order query succeeds, the pay dialog reloads the user info and the card page
 * shows the card active with its days. (The WeChat page's redirect is stood in for as in
 * CloudPayOrderTest: the order URL is signed by the real backend's key.)
 */
@RunWith(RobolectricTestRunner.class)
public class PayMonthlyCardTest {

    @Test
    public void paidCardOrderActivatesTheCard() throws Exception {
        LocalTestSupport.startNetwork();
        AppCompatActivity activity = LocalTestSupport.signIn("card-test");
        String user = String.valueOf(EvdavanPlatform.getInstance().getCurrentAccount(activity).getUserId());
        CloudPayFragment pay = new CloudPayFragment();
        pay.show(activity.getSupportFragmentManager(), "pay_dialog");

        LocalTestSupport.waitFor(() -> pay.getChildFragmentManager().findFragmentById(R.id.container_view) instanceof PayMonthlyCardFragment);
        View card = pay.getChildFragmentManager().findFragmentById(R.id.container_view).requireView();
        RecyclerView cards = card.findViewById(R.id.recyclerView);
        // Two card products must be bound before the list is sized and laid out, so that position
        // 0 has a view holder.
        LocalTestSupport.waitFor(() -> cards.getAdapter().getItemCount() == 2);
        cards.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        cards.layout(0, 0, 1000, 300);
        View item = cards.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("30天", ((TextView) item.findViewById(R.id.tv_time)).getText().toString());
        // The per-day figure 1.0 times the 30 days matches the 30.0 amount the pay-type dialog
        // shows below.
        assertEquals("1.0元/天", ((TextView) item.findViewById(R.id.tv_amount_desc)).getText().toString());
        click(card.findViewById(R.id.btnPay));

        LocalTestSupport.waitFor(() -> pay.getChildFragmentManager().findFragmentByTag("cloud_pay_type") != null);
        Fragment payType = pay.getChildFragmentManager().findFragmentByTag("cloud_pay_type");
        // The chosen card's amount is carried into the pay-type dialog, shown with one decimal
        // place.
        assertEquals("30.0", ((TextView) payType.requireView().findViewById(R.id.tvAmount)).getText().toString());
        RecyclerView types = payType.requireView().findViewById(R.id.rvPayType);
        LocalTestSupport.waitFor(() -> types.getAdapter().getItemCount() == 2);
        types.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1000, 300);
        click(types.findViewHolderForAdapterPosition(1).itemView);
        click(payType.requireView().findViewById(R.id.btnPay));

        LocalTestSupport.waitFor(() -> orderOf(user) != null);
        JsonObject order = orderOf(user);
        assertEquals("com.brimemex.cloud.yh.buy.30day", order.get("productId").getAsString());
        // The fresh order is unpaid. markPaid must return true, and it runs before the WebView
        // hand-off so the query that follows finds the order paid.
        assertFalse(order.get("paid").getAsBoolean());
        assertTrue(LocalBackend.markPaid(order.get("orderId").getAsString()));

        LocalTestSupport.waitFor(() -> findWebView((ViewGroup) payType.requireView()) != null);
        WebView web = findWebView((ViewGroup) payType.requireView());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=local"));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(dialog.findViewById(dialog.getResources().getIdentifier("negative", "id", dialog.getContext().getPackageName())));

        TextView title = card.findViewById(R.id.tvCardTitle);
        TextView days = card.findViewById(R.id.tvCardRemainDays);
        // The card page is the same view as before; the wait lasts until the reloaded user info
        // makes the days label visible with 30.
        LocalTestSupport.waitFor(() -> days.getVisibility() == View.VISIBLE && "30".contentEquals(days.getText()));
        assertEquals(card.getContext().getString(R.string.cg_tips_pay_monthly_card_activated), title.getText().toString());
        assertEquals(1, AppState.getInstance().getUserInfo().getVip());
        // After the paid query the pay-type dialog is no longer added.
        assertFalse(payType.isAdded());
    }

    /** The in-game drawer opens the pay dialog in entry mode 1: only the duration tab, no card. */
    @Test
    public void inGameEntryOffersNoCard() throws Exception {
        LocalTestSupport.startNetwork();
        // No sign-in here: the test only counts tabs.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CloudPayFragment pay = new CloudPayFragment();
        Bundle args = new Bundle();
        args.putInt("tab", 1);
        args.putInt("entry_mode", 1);
        pay.setArguments(args);
        pay.show(activity.getSupportFragmentManager(), "pay_dialog");

        LocalTestSupport.waitFor(() -> pay.getChildFragmentManager().findFragmentById(R.id.container_view) instanceof PayDurationFragment);
        // With entry_mode 1 the tab layout holds one tab, the duration page.
        assertEquals(1, ((TabLayout) pay.requireView().findViewById(R.id.tabLayout)).getTabCount());
    }

    /**
     * Returns the first order whose userId matches, or null while the backend has none for this
     * user.
     */
    private static JsonObject orderOf(String user) {
        for (JsonObject o : LocalBackend.orders()) {
            if (o.get("userId").getAsString().equals(user)) return o;
        }
        return null;
    }

    /**
     * Depth-first search for the first WebView; a matching branch is walked twice, once to test
     * and once to return.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
            if (child instanceof ViewGroup && findWebView((ViewGroup) child) != null) return findWebView((ViewGroup) child);
        }
        return null;
    }

    private static void click(View view) {
        assertNotNull(view);
        // Clears the static last click time before each tap, then drains the main looper so the
        // tap's posted work runs.
        ClickGuard.lastClickTime = 0L;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
