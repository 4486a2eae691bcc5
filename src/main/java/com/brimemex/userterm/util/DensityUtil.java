/*
 * Both methods give the same dp-to-pixel result, because each hands its arguments unchanged to
 * DisplayUtil.dipToPx.
 */
package com.brimemex.userterm.util;

import android.content.Context;

/**
 * dp to pixels for the dialogs' sizes.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dp2px(Context context, float dp) {
        return DisplayUtil.dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return DisplayUtil.dipToPx(context, dp);
    }
}
