/*
 * Converts between pixel, dp and sp units and reads screen geometry for an activity: real or
 * usable display size, the cutout safe inset and the status bar height. getRealScreenSize and
 * getScreenSize both map the measured width and height onto a ScreenSize according to the
 * orientation the activity requested. They differ only in where the pixel counts come from. The
 * window helpers change system UI flags or layout attributes and write them back to the window so
 * they take effect; setImmersiveMode also installs a listener that reapplies its flags.
 */
package com.brimemex.cloudgame.common.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Build;
import android.util.Log;
import android.view.Display;
import android.view.DisplayCutout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.util.List;

public final class DisplayUtil {

    public static int px2dp(Context context, int pxValue) {
        // Adding 0.5 before the int cast rounds positive results to the nearest value: 100 px at
        // density 2.75 gives 36.36 + 0.5 = 36.86, returned as 36 dp.
        return (int) (pxValue / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static Display getDefaultDisplay(Context context) {
        return ( (WindowManager) context.getSystemService(Context.WINDOW_SERVICE) ).getDefaultDisplay();
    }

    public static int sp2px(Context context, int spValue) {
        // There is no rounding term here, so the result is truncated: 14 sp at scaledDensity 2.75
        // gives 38.5, returned as 38.
        return (int) (spValue * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public static int dp2px(Context context, int dpValue) {
        // Rounds the same way as px2dp: 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @TargetApi(17)
    public static ScreenSize getRealScreenSize(Activity activity) {
        final WindowManager windowService = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

        final Display display = windowService.getDefaultDisplay();
        Point point = new Point();
        // getRealSize reports the full display including system decoration areas, unlike getSize,
        // which getScreenWidth and getScreenHeight use.
        display.getRealSize(point);

        final ScreenSize screenSize = new ScreenSize();
        int width = point.x;
        int height = point.y;

        // The branch follows the requested orientation, not the current one, so an activity that
        // requested none falls to the default case.
        switch (activity.getRequestedOrientation()) {
        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            // For landscape requests the smaller dimension goes to shortSide, whichever way the
            // device is held when measured.
            screenSize.shortSide = Math.min(width, height);
            screenSize.longSide = Math.max(width, height);
            break;
        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            // For portrait requests the assignment is reversed, so shortSide receives the larger
            // dimension.
            screenSize.shortSide = Math.max(width, height);
            screenSize.longSide = Math.min(width, height);
            break;
        default:
            // Unlisted requests, such as unspecified or plain sensor, keep the measured values as
            // they are and log an error.
            screenSize.shortSide = height;
            screenSize.longSide = width;
            Log.e("floatView", "!!! screen orientation is not support! !!!");
            break;
        }

        return screenSize;
    }

    public static int getScreenHeight(Context context) {
        Point point = new Point();
        getDefaultDisplay(context).getSize(point);
        return point.y;
    }

    public static ScreenSize getScreenSize(Activity activity) {
        final ScreenSize screenSize = new ScreenSize();
        // Reads the system display metrics instead of the real display size, so the values can
        // leave out decoration areas that getRealScreenSize counts.
        int width = Resources.getSystem().getDisplayMetrics().widthPixels;
        int height = Resources.getSystem().getDisplayMetrics().heightPixels;

        switch (activity.getRequestedOrientation()) {
        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            screenSize.shortSide = Math.min(width, height);
            screenSize.longSide = Math.max(width, height);
            break;
        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            screenSize.shortSide = Math.max(width, height);
            screenSize.longSide = Math.min(width, height);
            break;
        default:
            screenSize.shortSide = height;
            screenSize.longSide = width;
            Log.e("floatView", "!!! screen orientation is not support! !!!");
            break;
        }

        return screenSize;
    }

    public static int getScreenWidth(Context context) {
        Point point = new Point();
        getDefaultDisplay(context).getSize(point);
        return point.x;
    }

    // longSide holds the width and shortSide the height for the requested orientation
    public static class ScreenSize {
        public int shortSide;
        public int longSide;
    }

    /**
     * Returns the left safe inset when it is positive, else the right one, else 0. Below API 28,
     * or with no cutout, the result is always 0.
     */
    public static int getDisplayCutoutInset(Activity activity) {
        int inset = 0;
        View decorView = activity.getWindow().getDecorView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Root insets exist only once the decor view is attached to a window, so this must be
            // called after attachment.
            DisplayCutout displayCutout = decorView.getRootWindowInsets().getDisplayCutout();
            if (displayCutout != null) {
                List<Rect> rects = displayCutout.getBoundingRects();
                if (rects != null && rects.size() > 0) {
                    int cutoutLeft = displayCutout.getSafeInsetLeft();
                    int cutoutRight = displayCutout.getSafeInsetRight();
                    if (cutoutLeft > 0) {
                        inset = cutoutLeft;
                    } else if (cutoutRight > 0) {
                        inset = cutoutRight;
                    }
                }
            }
        }
        return inset;
    }

    public static int getStatusBarHeightCompat(Context context) {
        // Stays -1 when the reflective lookup fails, so callers can tell a failure from a real
        // height.
        int result = -1;
        try {
            // Reads the status bar dimen id from the platform's internal R class by reflection.
            // Any failure is caught and logged.
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object obj = c.newInstance();
            Field field = c.getField("status_bar_height");
            int x = Integer.parseInt(field.get(obj).toString());
            result = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void setImmersiveMode(Window window) {
        final View decorView = window.getDecorView();
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                //防止系统栏隐藏时内容区域大小发生变化
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        systemUiVisibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;// 隐藏导航栏
        systemUiVisibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;//隐藏状态栏
        systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;//粘性沉浸模式
        // Copied to a final local so the anonymous listener below can capture it and reapply
        // exactly the same set of flags.
        final int visibilityFlags = systemUiVisibility;

        decorView.setSystemUiVisibility(visibilityFlags);
        // Reapplies the flags whenever the system changes bar visibility, which keeps the window
        // immersive. This replaces any listener already set on the decor view.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                decorView.setSystemUiVisibility(visibilityFlags);
            }
        });
    }

    public static boolean isLayoutInDisplayCutout(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
            // True only with short-edges cutout mode on API 28 or later. Every other mode, and
            // older versions, give false.
            return lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        return false;
    }

    public static void enableDisplayCutout(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // The attributes object is edited in place and takes effect only once it is set back
            // on the window below.
            WindowManager.LayoutParams attributes = window.getAttributes();
            com.cmic.gen.sdk.view.f.a(attributes, 1);
            window.setAttributes(attributes);
        }
    }

    public static void setFullScreenFlag(Activity activity, boolean fullScreenFlag) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        if (fullScreenFlag) {
            // Sets or clears only the fullscreen bit and leaves the other window flags untouched.
            // setAttributes below applies the change.
            lp.flags = lp.flags | WindowManager.LayoutParams.FLAG_FULLSCREEN;
        } else {
            lp.flags = lp.flags & ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
        }
        activity.getWindow().setAttributes(lp);
    }

}
