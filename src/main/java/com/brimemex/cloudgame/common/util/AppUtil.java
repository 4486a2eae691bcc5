/*
 * Small helpers around an Android context or activity: a clipboard copy, a fixed delay value, an
 * orientation test, and liveness checks for an activity held directly or weakly.
 */
package com.brimemex.cloudgame.common.util;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

public class AppUtil {

    public static void copyToClipboard(Context context, String text) {
        // Null or empty text is ignored, so the clipboard keeps whatever it held before.
        if (!TextUtils.isEmpty(text)) {
            ClipboardManager cmb =
                    (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
            cmb.setText(text);
        }

    }

    public static int getDefaultDelayMillis() {
        return 1000;
    }

    public static boolean isPortrait(Context context) {
        // 1 is Configuration.ORIENTATION_PORTRAIT, so landscape or undefined orientation reads as
        // not portrait.
        return context.getResources().getConfiguration().orientation == 1;
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static boolean isWeakActivityAlive(WeakReference<Activity> weakReferenceActivity) {
        // The reference itself must be non-null. A cleared reference yields a null activity and so
        // false.
        Activity activity = weakReferenceActivity.get();
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

}
