/*
 * Rounds dp times the screen density to the nearest pixel, so 10 dp at density 2.75 gives 27.5 +
 * 0.5, which is 28.
 */
package com.brimemex.userterm.util;

import android.content.Context;

/**
 * dp to pixels.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    public static int dipToPx(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
