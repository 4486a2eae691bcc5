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

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.common.util.ClickGuard;
import com.evdavan.sdk.EvdavanPlatform;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import com.brimemex.cloudgame.LocalTestSupport;

import localserver.LocalBackend;

/**
 * Buying time against the local backend, reached through the hosts in the manifest
 * meta-data: CloudPayFragment lists the duration products, its pay button opens the pay-type
 * dialog, WeChat pay makes an order at the server, and after the WeChat page hands over the
 * order query answers it unpaid. The order URL is signed with the real backend's key, which
 * the local server does not have, so the test stands in for the WeChat page's redirect.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudPayOrderTest {

    @Test
    public void wechatOrderIsAnsweredUnpaid() throws Exception {
        LocalTestSupport.startNetwork();
        AppCompatActivity activity = LocalTestSupport.signIn("pay-test");
        // The order records hold the user id as a string, so it is turned into one here for
        // orderOf to match.
        String user = String.valueOf(EvdavanPlatform.getInstance().getCurrentAccount(activity).getUserId());
        CloudPayFragment pay = new CloudPayFragment();
        Bundle args = new Bundle();
        args.putInt("tab", 1);
        pay.setArguments(args);
        pay.show(activity.getSupportFragmentManager(), "pay_dialog");

        LocalTestSupport.waitFor(() -> pay.getChildFragmentManager().findFragmentById(R.id.container_view) instanceof PayDurationFragment
                && ((RecyclerView) pay.getChildFragmentManager().findFragmentById(R.id.container_view).requireView()
                .findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 3);
        click(pay.getChildFragmentManager().findFragmentById(R.id.container_view).requireView().findViewById(R.id.btnPay));

        LocalTestSupport.waitFor(() -> pay.getChildFragmentManager().findFragmentByTag("cloud_pay_type") != null);
        Fragment payType = pay.getChildFragmentManager().findFragmentByTag("cloud_pay_type");
        RecyclerView types = payType.requireView().findViewById(R.id.rvPayType);
        LocalTestSupport.waitFor(() -> types.getAdapter().getItemCount() == 2);
        // A fixed 1000 by 300 measure and layout make the list create view holders; without a
        // layout, findViewHolderForAdapterPosition returns null and click fails its assertNotNull.
        types.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        types.layout(0, 0, 1000, 300);
        click(types.findViewHolderForAdapterPosition(1).itemView);
        click(payType.requireView().findViewById(R.id.btnPay));

        LocalTestSupport.waitFor(() -> LocalBackend.orders().size() > 0 && orderOf(user) != null);
        JsonObject order = orderOf(user);
        assertEquals("com.brimemex.cloud.yh1", order.get("productId").getAsString());
        assertEquals("9", order.get("payType").getAsString());
        LocalTestSupport.waitFor(() -> findWebView((ViewGroup) payType.requireView()) != null);

        WebView web = findWebView((ViewGroup) payType.requireView());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "weixin://wap/pay?prepayid=local"));
        shadowOf(Looper.getMainLooper()).idle();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The negative button is found by its id name in the app's package, looked up on the
        // latest dialog's decor view.
        click(dialog.findViewById(dialog.getResources().getIdentifier("negative", "id", dialog.getContext().getPackageName())));

        LocalTestSupport.waitFor(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(orderOf(user).get("paid").getAsBoolean());
    }

    private static JsonObject orderOf(String user) {
        List<JsonObject> orders = LocalBackend.orders();
        for (JsonObject o : orders) {
            if (o.get("userId").getAsString().equals(user)) return o;
        }
        return null;
    }

    /**
     * Depth-first search that returns the first WebView. A branch holding one is searched twice,
     * once to test and once to return it, and null comes back when there is none.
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
        // Zeroing the static last click time means no earlier tap is on record when this one
        // fires.
        ClickGuard.lastClickTime = 0L;
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
