/*
 * Reads cut-out and status-bar settings from an activity's window, returning false for a null
 * activity or window.
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Display cut-out (notch) checks on the activity's window.
 */
public class CutoutUtils {
    /** The window draws into the short-edge cut-out area. */
    public static boolean isCutoutModeEdges(Activity activity) {
        // Cut-out modes and insets exist only from API 28, so earlier versions report false.
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < 28) return false;
        return activity.getWindow().getAttributes().layoutInDisplayCutoutMode
                == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }

    public static boolean isNotchScreen(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < 28) return false;
        // Root insets are null until the decor view is attached, which also gives false.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean isLightStatusBarMode(Activity activity) {
        if (activity == null || activity.getWindow() == null) return false;
        // Unlike the checks above, this one has no API level gate.
        return (activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0;
    }
}
