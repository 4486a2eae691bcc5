package com.evdavan.sdk.util;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/**
 * Window type of the floating ball, liveness checks before a page touches its activity, and the
 * clipboard.
 */
public final class WindowTypeUtil {

    private WindowTypeUtil() {
    }

    /** The ball is a panel of the game's own window, so it needs no overlay permission. */
    public static int getWindowType() {
        return WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
    }

    public static boolean isActivityAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        return Build.VERSION.SDK_INT < 17 || !activity.isDestroyed();
    }

    public static boolean isActivityValid(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isActivityAvailable(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isAlive(Activity activity) {
        return isActivityAlive(activity);
    }

    public static boolean isWindowAvailable(Activity activity) {
        return isActivityAlive(activity) && activity.getWindow() != null;
    }

    /** True for a landscape activity window. */
    public static boolean checkWindowType(Context context) {
        return context != null && context.getResources().getConfiguration().orientation
                == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
    }
}
