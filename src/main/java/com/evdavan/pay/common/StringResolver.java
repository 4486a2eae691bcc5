package com.evdavan.pay.common;

import android.content.Context;

import com.evdavan.sdk.util.ResourceUtil;

/**
 * Texts of the pay pages by resource name.
 */
public final class StringResolver {

    private StringResolver() {
    }

    public static String resolve(Context context, String name) {
        return ResourceUtil.getString(context, name);
    }

    /** Action of the app-wide broadcast that carries a WeChat payment's result to the web cashier. */
    public static String getReceiverAction(Context context) {
        return context.getPackageName() + ".evdavan.PAY_RESULT";
    }
}
