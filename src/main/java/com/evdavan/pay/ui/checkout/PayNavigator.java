/*
 * The checkout's child-fragment host. It builds a FrameLayout whose id is generated once and kept
 * across recreation, and puts PayTypeFragment in it. When a page calls switchTo, it swaps that
 * page for the QR-code or coins page. Pages report their state through setState, which saves it
 * with PayConfigHelper, and each show replaces the container's current page.
 */
package com.evdavan.pay.ui.checkout;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.ui.BaseFragment;
import com.evdavan.pay.ui.CoinsFragment;
import com.evdavan.sdk.util.LogUtil2;

/**
 * The checkout (QR-code pay mode): shows the pay-type list, then the page that pays the order the
 * list created. The pages' state is kept as the pay state the game hears when the pay activity
 * ends.
 */
public class PayNavigator extends BaseFragment implements PaySwitchListener {
    private static final String TAG = "PayNavigator";

    private static final String KEY_CONTAINER_ID = "containerId";

    private int containerId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved id is restored so the child fragment manager, which restores children into
        // containers by id, finds the same container again.
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(KEY_CONTAINER_ID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_CONTAINER_ID, containerId);
    }

    @Override
    public View createContentView(View container) {
        FrameLayout layout = new FrameLayout(context);
        // 0 means no id yet, because generateViewId never returns 0; a restored id is kept.
        if (containerId == 0) {
            containerId = View.generateViewId();
        }
        layout.setId(containerId);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        PayTypeFragment fragment = new PayTypeFragment();
        fragment.setListener(this);
        // A fresh type list is shown each time the view is created, replacing any restored child
        // page.
        show(fragment);
    }

    @Override
    public void setState(int state) {
        PayConfigHelper.getInstance(context).savePayState(state);
    }

    @Override
    public void switchTo(PayPage.Type type, Bundle bundle) {
        switch (type) {
            case QR_CODE:
                QRCodeDisplayFragment qrCode = new QRCodeDisplayFragment();
                qrCode.setArguments(bundle);
                qrCode.setListener(this);
                show(qrCode);
                break;
            // The coins page gets no listener; it reports through the pay state and the host
            // activity when it is destroyed.
            case EVDAVAN_COINS:
                CoinsFragment coins = new CoinsFragment();
                coins.setArguments(bundle);
                show(coins);
                break;
            // Any other page type only logs and leaves the current page in place.
            default:
                LogUtil2.error(TAG, "no page for " + type);
                break;
        }
    }

    private void show(Fragment fragment) {
        // commitNow applies the replace at once, and allowing state loss lets a switch that
        // arrives after state is saved go through instead of throwing.
        getChildFragmentManager().beginTransaction().replace(containerId, fragment).commitNowAllowingStateLoss();
    }
}
