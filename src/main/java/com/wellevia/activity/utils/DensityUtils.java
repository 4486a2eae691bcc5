/*
 * Converts between dp and pixels and reads the screen size, all from the display metrics.
 */
package com.wellevia.activity.utils;

import android.content.Context;

public class DensityUtils {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to nearest for positive input: 10 dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
