/*
 * Converts dp to pixels, reads system bar heights and screen sizes, detects cutouts, and puts
 * activity and dialog windows into sticky immersive mode. Most window methods are aliases that end
 * in hideNavigationBar, which overwrites the decor view's system UI flags with IMMERSIVE_FLAGS.
 * adjustForDisplay separately lets an activity lay out into a cutout on API 28 and later.
 */
package com.evdavan.sdk.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

/**
 * Sizes in pixels and the immersive window setup of the SDK's pages and dialogs (system bars
 * hidden while a game runs behind them).
 */
public final class DisplayUtil {

    /** A screen size in pixels. */
    public static class Size {
        public final float width;
        public final float height;

        public Size(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

    /**
     * The layout flags let content sit under the bars, and the hide flags remove both bars.
     * IMMERSIVE_STICKY brings the bars back only briefly on a swipe before they hide again.
     */
    private static final int IMMERSIVE_FLAGS = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
            | View.SYSTEM_UI_FLAG_FULLSCREEN
            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    private DisplayUtil() {
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 is 27.5,
        // plus 0.5 gives 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dip2px(context, dp);
    }

    public static int getStatusBarHeight(Context context) {
        // Reads the platform's own dimension resource; an id of 0 means the platform has none, and
        // 0 is returned.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static int getNavigationBarHeight(Context context) {
        int id = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Size of the whole display, system bars included. */
    public static Size getRealScreenSize(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        // getRealSize is not reduced by system decorations, unlike getMetrics in getScreenSize.
        display.getRealSize(point);
        return new Size(point.x, point.y);
    }

    /** Size of the area apps draw in, system bars excluded. */
    public static Size getScreenSize(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new Size(metrics.widthPixels, metrics.heightPixels);
    }

    public static boolean hasNavigationBar(Activity activity) {
        Size real = getRealScreenSize(activity);
        Size shown = getScreenSize(activity);
        // True when the app area differs from the real display size in either dimension; the code
        // does not check which decoration causes the difference.
        return real.width != shown.width || real.height != shown.height;
    }

    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < 28 || activity.getWindow() == null) {
            return false;
        }
        // Root insets are null until the decor view is attached, so before the first layout this
        // reports false even on a notched device.
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }

    public static boolean isActivityReady(Activity activity) {
        return activity != null && !activity.isFinishing() && activity.getWindow() != null;
    }

    public static void hideNavigationBar(Window window) {
        if (window != null) {
            // Replaces all system UI flags on the decor view instead of adding to them, so flags
            // set elsewhere are dropped.
            window.getDecorView().setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    public static void setupWindow(Window window) {
        hideNavigationBar(window);
    }

    public static void adjustDialogWindow(Window window) {
        hideNavigationBar(window);
    }

    public static void setupDialog(Dialog dialog) {
        if (dialog != null) {
            setupWindow(dialog.getWindow());
        }
    }

    public static void adjustSystemUi(View view) {
        if (view != null) {
            // Sets the same flags as hideNavigationBar, but on the given view instead of a
            // window's decor view.
            view.setSystemUiVisibility(IMMERSIVE_FLAGS);
        }
    }

    public static void restoreSystemUi(Context context) {
        // A context that is not an activity, such as the application, does nothing here.
        if (context instanceof Activity) {
            hideNavigationBar(((Activity) context).getWindow());
        }
    }

    public static void refreshWindow(Context context) {
        restoreSystemUi(context);
    }

    public static void applyFullScreen(Activity activity, boolean fullScreen) {
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        if (fullScreen) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            hideNavigationBar(window);
        } else {
            // Turning full screen off only clears FLAG_FULLSCREEN; the immersive system UI flags
            // set earlier stay on the decor view.
            window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Lets the page draw into a display cutout, as the game behind it does. */
    public static void adjustForDisplay(Activity activity) {
        Window window = activity.getWindow();
        if (window != null && Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams params = window.getAttributes();
            // SHORT_EDGES lets the window extend into a cutout on the short edges of the screen,
            // in both orientations.
            params.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(params);
        }
    }

    public static void applyDisplayOptions(Activity activity) {
        hideNavigationBar(activity.getWindow());
    }

    public static void initActivityWindow(Activity activity) {
        adjustForDisplay(activity);
        // The cutout mode goes in first through setAttributes, and the system UI flags are then
        // set on the decor view.
        hideNavigationBar(activity.getWindow());
    }

    public static void initDisplay(Context context) {
        // Changes only the cutout setting and leaves the system bars as they are.
        if (context instanceof Activity) {
            adjustForDisplay((Activity) context);
        }
    }

    public static void applyDisplaySettings(Activity activity) {
        hideNavigationBar(activity.getWindow());
    }
}
