package com.evdavan.sdk.util;

import android.content.Context;

/**
 * Colour of the SDK's skin by resource name.
 */
public final class ColorUtil {

    private ColorUtil() {
    }

    public static int getColor(Context context, String name) {
        return ThemeResourceUtil.getColor(context, name);
    }
}
