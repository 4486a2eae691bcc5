package com.evdavan.pay.ui.checkout;

import android.content.Context;

import com.evdavan.pay.bean.PayTypeItem;
import com.evdavan.pay.ui.PayTypeAdapter;

import java.util.List;

/**
 * The checkout's pay types: the cashier's adapter, filled under the name the checkout uses.
 */
public class PayTypeAdapter2 extends PayTypeAdapter {

    public PayTypeAdapter2(Context context) {
        super(context);
    }

    public void setData(List<PayTypeItem> list) {
        setItems(list);
    }
}
