/*
 * Hosts the one order fragment named in the launch intent. When destroyed, it records an analytics
 * event for how the flow ended and stores the final result code in PayConfigHelper. readIntent
 * takes the fragment class and an optional argument bundle, and showInitialFragment pushes that
 * fragment. setStatus updates the code that the destroy step reports.
 */
package com.evdavan.pay.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.common.StatsParams;
import com.evdavan.pay.util.EventTracker;
import com.brimemex.support.skin.annotation.Skinnable;

import java.util.HashMap;

@Skinnable
public class OrderActivity extends BasePayActivity implements ActivityDelegate {
    /**
     * Stays -1 unless setStatus is called; -1 and 0 are both tracked as a cancel.
     */
    private int resultCode = -1;

    public static Intent createIntent(Context context, Class<? extends Fragment> clazz) {
        Intent intent = new Intent(context, OrderActivity.class);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, so the activity can be started from a
        // Context that is not an activity.
        intent.setFlags(268435456);
        intent.putExtra("fragmentClazz", clazz);
        return intent;
    }

    public static Intent createIntent(Context context, Class<? extends Fragment> clazz, Bundle bundle) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.setFlags(268435456);
        intent.putExtra("fragmentClazz", clazz);
        intent.putExtra("KEY_BUNDLE", bundle);
        return intent;
    }

    private void initFromIntent(Intent intent) {
        // Without KEY_BUNDLE, the base class's empty arguments bundle is kept.
        Bundle args = intent.getBundleExtra("KEY_BUNDLE");
        if (args != null) {
            arguments = args;
        }
    }

    @Override
    public void showInitialFragment() {
        pushFragment(fragmentClass, arguments);
    }

    @Override
    public void setStatus(int resultCode) {
        this.resultCode = resultCode;
    }

    @Override
    public void readIntent(Intent intent) {
        fragmentClass = (Class) intent.getSerializableExtra("fragmentClazz");
        initFromIntent(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        HashMap<String, String> params = StatsParams.getParams(this);
        // money is read from the shared config at destroy time and attached to whichever event is
        // tracked.
        params.put("money", String.valueOf(PayConfigHelper.getInstance(context).getMoney()));
        // 1 and 3 both track a failure and 2 tracks a success. A code outside -1 to 3 tracks
        // nothing but is still stored below.
        switch(this.resultCode) {
            case -1:
            case 0:
                EventTracker.getInstance().track(context, "monitorEvdavanPayCancel", params);
                break;
            case 1:
                EventTracker.getInstance().track(context, "monitorEvdavanPayFail", params);
                break;
            case 2:
                EventTracker.getInstance().track(context, "monitorEvdavanPaySuccess", params);
                break;
            case 3:
                EventTracker.getInstance().track(context, "monitorEvdavanPayFail", params);
        }

        // Stored on every destroy, including the default -1 when setStatus was never called.
        PayConfigHelper.getInstance(this.context).setResultCode(this.resultCode);
    }
}
