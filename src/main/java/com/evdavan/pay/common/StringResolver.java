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
}
