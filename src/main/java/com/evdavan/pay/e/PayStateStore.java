package com.evdavan.pay.e;

import android.content.Context;

/**
 * The pay type last confirmed in the native cashier, preselected the next time it opens.
 */
public final class PayStateStore {
    private static final String PREFERENCES = "evdavan_pay_state";
    private static final String KEY_PAY_TYPE = "last_pay_type";
    private static final PayStateStore INSTANCE = new PayStateStore();

    private PayStateStore() {
    }

    public static PayStateStore getInstance() {
        return INSTANCE;
    }

    public void save(Context context, int payType) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putInt(KEY_PAY_TYPE, payType).apply();
    }

    /** -1 when no type was saved. */
    public int load(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getInt(KEY_PAY_TYPE, -1);
    }
}
