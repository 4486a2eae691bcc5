package com.evdavan.sdk.util.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Colour of the status bar's text.
 */
public final class WindowStatusBarUtils {

    private WindowStatusBarUtils() {
    }

    /** Dark mode draws the status bar's text and icons dark, for a light page behind them. */
    public static void setDarkMode(Window window, boolean dark) {
        if (window == null || Build.VERSION.SDK_INT < 23) {
            return;
        }
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
