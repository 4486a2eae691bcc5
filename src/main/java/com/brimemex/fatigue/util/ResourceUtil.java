package com.brimemex.fatigue.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.WindowManager;

/**
 * Resources looked up by name (the module ships no R of its own), dp conversion, and window
 * checks.
 */
public final class ResourceUtil {
    private ResourceUtil() {
    }

    /**
     * 0 when the resource does not exist.
     */
    public static int getIdentifier(Context context, String name, String type) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getResourceId(Context context, String name, String type) {
        return getIdentifier(context, name, type);
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    /**
     * The dialogs' title font; null (the default font) as no font of their own is packaged.
     */
    public static Typeface getTypeface(Context context) {
        return null;
    }

    /**
     * True when the activity's window lays out into the short edges of a display cutout.
     */
    public static boolean isCutoutModeEdges(Activity activity) {
        if (activity == null || activity.getWindow() == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        return activity.getWindow().getAttributes().layoutInDisplayCutoutMode
                == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
    }
}
