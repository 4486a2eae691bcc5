/*
 * Measures the status and navigation bars and shifts a view's top margin down by the status bar
 * height. The navigation bar height comes from the platform dimen resource. getNavBarHeight
 * reports it only when the activity's navigation bar background view is visible.
 * getVisibleNavBarHeight also returns 0 when a brand-specific global setting holds a nonzero
 * value.
 */
package com.brimemex.cloudgame.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

public class NavigationBarUtil {

    public static void offsetTopMargin(View view) {
        if (view != null) {
            // Each call adds the height again, so calling it twice on one view doubles the offset.
            int statusBarHeight = DisplayUtil.getStatusBarHeightCompat(view.getContext());
            ViewParent parent = view.getParent();
            // Only linear, relative and frame layout parents are handled. Any other parent leaves
            // the view unchanged.
            if (parent instanceof LinearLayout) {
                LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams)view.getLayoutParams();
                params1.topMargin += statusBarHeight;
                view.setLayoutParams(params1);
            } else if (parent instanceof RelativeLayout) {
                RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams)view.getLayoutParams();
                params1.topMargin += statusBarHeight;
                view.setLayoutParams(params1);
            } else if (parent instanceof FrameLayout) {
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams)view.getLayoutParams();
                params1.topMargin += statusBarHeight;
                view.setLayoutParams(params1);
            }
        }
    }

    public static int getNavBarHeight(Activity activity) {
        int height = 0;
        if (hasNavigationBar(activity)) {
            height = getNavBarHeightByContext(activity);
        }
        return height;
    }

    public static String getNavBarSettingKey() {
        String key;
        // An empty brand and any brand not listed fall back to the same default key.
        if (TextUtils.isEmpty(Build.BRAND)) {
            key = "navigationbar_is_min";
        } else if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
            key = "navigationbar_is_min";
        } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
            key = "force_fsg_nav_bar";
        } else if (Build.BRAND.equalsIgnoreCase("VIVO")) {
            key = "navigation_gesture_on";
        } else if (Build.BRAND.equalsIgnoreCase("OPPO")) {
            key = "navigation_gesture_on";
        } else {
            key = "navigationbar_is_min";
        }

        return key;
    }

    public static int getSystemNavBarHeight() {
        int ret = 0;
        final Resources resources = Resources.getSystem();
        // getIdentifier returns 0 when the dimen is absent, which maps to a height of 0.
        final int id = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (id != 0) {
            ret = resources.getDimensionPixelSize(id);
        }
        return ret;
    }

    public static int getNavBarHeightByContext(Context context) {
        int resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return resourceId > 0 ? context.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    public static int getVisibleNavBarHeight(Context context) {
        // The context must be an Activity, because it is cast for the navigation bar view lookup.
        return isNavBarHidden(context)
                ? 0
                : getNavBarHeight((Activity) context);
    }

    public static int getStatusBarHeight() {
        final Resources resources = Resources.getSystem();
        final int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(id);
    }

    public static boolean hasNavigationBar(Activity activity) {
        // The navigation bar background view is looked up in the activity's window. When it is
        // absent, gone or invisible, the bar counts as missing.
        final View view = activity.findViewById(android.R.id.navigationBarBackground);
        if (view == null) {
            return false;
        }
        final int visibility = view.getVisibility();
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isNavBarHidden(Context context) {
        // A missing setting reads as the default 0, meaning not hidden.
        int result = Settings.Global.getInt(context.getContentResolver(), getNavBarSettingKey(), 0);
        return result != 0;
    }

}
