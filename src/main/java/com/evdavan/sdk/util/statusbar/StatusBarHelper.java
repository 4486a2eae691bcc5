/*
 * Static helpers that change an Activity's status bar: they make content draw beneath a
 * transparent bar or stop that, shift a view down by the bar height, and switch the bar's text
 * colour. setImmersive and offsetForStatusBar are typically used together, so content drawn under
 * the bar is not covered by it.
 */
package com.evdavan.sdk.util.statusbar;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdavan.sdk.util.DisplayUtil;

public class StatusBarHelper {
    /**
     * 启动状态栏全屏
     *
     * @param activity
     */
    public static void enableImmersive(Activity activity) {
        setImmersive(activity, true);
    }

    /**
     * 启动状态栏全屏/非全屏
     *
     * @param activity
     * @param enable   是否启动全屏
     */
    public static void setImmersive(Activity activity, boolean enable) {
        Window window = activity.getWindow();
        View decorView = window.getDecorView();
        // Starts from the current flags so unrelated system UI bits are kept.
        int option = decorView.getSystemUiVisibility();
        if (enable) {//内容延伸到状态栏下，状态栏透明
            // setStatusBarColor only takes effect with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set and
            // FLAG_TRANSLUCENT_STATUS cleared, which is why both flags are adjusted before the
            // colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            option = option | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        } else {//取消内容延伸到状态栏下
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Only the fullscreen bit is removed; LAYOUT_STABLE stays set, and the transparent
            // status bar colour is not restored.
            option &= (~View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            option |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        }
        window.getDecorView().setSystemUiVisibility(option);
    }

    /**
     * 根据状态栏高度，给特定View添加topMargin偏移,避免界面重叠问题
     *
     * @param view
     */
    public static void offsetForStatusBar(View view) {
        if (view == null) {
            return;
        }
        // The height is added to the existing margin, so each call shifts the view again. For
        // example, a height of 72 px on a margin of 10 gives 82, and a second call gives 154.
        int statusBarHeight = DisplayUtil.getStatusBarHeight(view.getContext());
        ViewParent parent = view.getParent();
        // Only these three parent types are handled; under any other parent the view is left
        // unchanged. The casts assume the view's layout params match its parent's type.
        if (parent instanceof LinearLayout) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.topMargin += statusBarHeight;
            view.setLayoutParams(params);
        } else if (parent instanceof RelativeLayout) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            params.topMargin += statusBarHeight;
            view.setLayoutParams(params);
        } else if (parent instanceof FrameLayout) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
            params.topMargin += statusBarHeight;
            view.setLayoutParams(params);
        }
    }

    /**
     * 设置状态栏是否为暗黑模式（状态栏文字颜色）
     *
     * @param dark
     */
    public static void setStatusBarDark(Activity activity, boolean dark) {
        WindowStatusBarUtils.setDarkMode(activity.getWindow(), dark);
    }
}
