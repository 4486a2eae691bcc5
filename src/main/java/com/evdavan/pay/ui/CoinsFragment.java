package com.evdavan.pay.ui;

import android.os.Bundle;

import com.evdavan.pay.PayConfigHelper;
import com.evdavan.pay.api.PayServerUrls;
import com.evdavan.pay.bean.EvdavanCoinsOrder;

/**
 * Pays an order with the SDK's coins: the web cashier (PaymentFragment) on the pay host's coins
 * page for that order; the page reports "notice success" when the coins are paid.
 */
public class CoinsFragment extends PaymentFragment {

    @Override
    public void onPrepare() {
        Bundle args = getArguments();
        if (args != null) {
            EvdavanCoinsOrder order = args.getParcelable("evdavan_coins_order");
            long orderId = order == null ? 0 : order.getOrderId();
            args.putInt("payType", 1);
            args.putLong("evdavanOrderId", orderId);
            args.putString("url", PayServerUrls.getCurrentHost() + "/m/charge/coins?orderId=" + orderId
                    + "&price=" + args.getInt("price"));
        }
        super.onPrepare();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Coins the page reported paid end the cashier paid (2), as the other pay types do.
        if (PayConfigHelper.getInstance(context).getPayState() == 2 && getActivity() instanceof ActivityDelegate) {
            ((ActivityDelegate) getActivity()).setStatus(2);
            finishActivity();
        }
    }
}
