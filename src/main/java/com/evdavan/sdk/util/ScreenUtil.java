package com.evdavan.sdk.util;

import android.app.Dialog;
import android.view.Window;

/**
 * Dialog windows over the game: system bars hidden; see DisplayUtil.
 */
public final class ScreenUtil {
    private ScreenUtil() {
    }

    public static void fitDialog(Dialog dialog) {
        DisplayUtil.setupDialog(dialog);
    }

    public static void hideSystemBars(Window window) {
        DisplayUtil.hideNavigationBar(window);
    }
}
