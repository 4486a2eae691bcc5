/*
 * All three entry points share one guard; showToast and showTip give the same short toast, and
 * showLongToast gives the long one. The context is passed to Toast as given, not swapped for the
 * application context.
 */
package com.brimemex.fatigue.certify.verify;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the anti-addiction dialogs; a null context or empty text shows nothing.
 */
public final class ToastUtil {
    private ToastUtil() {
    }

    public static void showToast(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showTip(Context context, String text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, String text) {
        show(context, text, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String text, int duration) {
        if (context == null || text == null || text.isEmpty()) {
            return;
        }
        Toast.makeText(context, text, duration).show();
    }
}
