/*
 * Static helpers for screen measurements: converting dp to pixels, checking orientation, and
 * reading the system navigation bar's presence and height from framework resources.
 */
package com.wellevia.activity.panel.view.panel.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Window;

public class DisplayUtils {
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density
        // 2.625 is 26.25, which becomes 26.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static boolean isPortrait(Context context) {
        // Any orientation other than landscape, including undefined, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean hasNavigationBar(Context context) {
        int id = context.getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        // An identifier of 0 means the framework has no such resource, which is treated as no
        // navigation bar.
        return id != 0 && context.getResources().getBoolean(id);
    }

    /** The navigation bar's height, or 0 when the device shows none. */
    public static int getNavigationBarHeight(Activity activity, Window window) {
        if (activity == null || !hasNavigationBar(activity)) return 0;
        // The height is read only when the bar is reported as shown, and is 0 when the dimension
        // resource is missing.
        int id = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
    }
}
