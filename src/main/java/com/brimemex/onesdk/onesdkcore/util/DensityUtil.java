package com.brimemex.onesdk.onesdkcore.util;

import android.content.Context;

/**
 * dp to pixels for views built in code.
 */
public final class DensityUtil {
    private DensityUtil() {
    }

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
