/*
 * Floating log console. show wraps a new ConsoleView in a PopupWindow and, 500 ms later, places it
 * in a small size against the screen's right edge, above a bottom margin. The view's size-change
 * callback toggles between that and a full-width window half the screen tall. Entries arrive
 * through log, logWithModule and addLog. Before a view exists they are buffered, and the buffer is
 * handed to the view on the first addLog after it is created. Each entry is also added to the view
 * and reported on the main thread. A static showing flag gates dismissPopup and is cleared by
 * hide.
 */
package com.wellevia.activity.console;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.wellevia.activity.console.log.ConsoleLogger;
import com.wellevia.activity.console.model.LogEntry;
import com.wellevia.activity.console.utils.DisplayUtils;
import com.wellevia.activity.console.utils.LogReporter;
import com.wellevia.activity.console.widget.ConsoleView;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.thread.ThreadUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Log console 的悬浮窗口展示
 */
public class ConsolePopup {

    /**
     * Height of the collapsed window in px, set in show from 50 dp.
     */
    private int defaultHeight = 0;
    /**
     * Width of the collapsed window in px, set in show from 120 dp; also used to push the window
     * against the right edge.
     */
    private int width = 0;
    /**
     * Bottom offset in px, converted in show from the dp value passed to it.
     */
    private int marginBottom = 0;

    /**
     * Static although the other state is per instance; show sets it, hide clears it, and
     * dismissPopup acts only while it is true.
     */
    private static boolean sShowing = false;

    private PopupWindow popupWindow;
    private ConsoleView consoleView;

    private View anchorView;
    /**
     * Buffer that is non-null only while entries are waiting for a console view to exist.
     */
    private List<LogEntry> logs;

    private ConsoleView.ConsoleListener consoleListener = new ConsoleView.ConsoleListener() {
        @Override public void onClick() {
        }

        @Override public void onSizeChange(boolean isMax) {
            // The window is dismissed before its size changes and is then shown again at the new
            // position.
            dismissPopup();

            ConsoleLogger.log("screenHeight = " + DisplayUtils.getInstance().getScreenHeight());
            if (isMax) {
                popupWindow.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
                // Example: a screen 2000 px tall gives a window 1000 px tall, placed at x=0, y=0
                // against the bottom-left.
                popupWindow.setHeight(DisplayUtils.getInstance().getScreenHeight() / 2);

                showWindowAt(0, 0);
            } else {
                popupWindow.setWidth(width);
                popupWindow.setHeight(defaultHeight);

                // Example: screen width 1080 px and width 360 px (120 dp at density 3) give x =
                // 720, so the window's right edge meets the screen edge.
                showWindowAt(DisplayUtils.getInstance().getScreenWidth() - width, marginBottom);
            }
        }
    };
    /**
     * These labels match the ones LogPagerAdapter.applyFilter checks; "All" matches none of them,
     * so it gets an empty level filter.
     */
    private static final String[] TAB_NAMES = new String[] { "All", "Info", "Debug", "Warn", "Error" };
    private static final String[] MODULE_NAMES = new String[] { "Apk", "Act", "Js", "Dfga", "Push", "Space", "Fairy", "Apk" };

    /**
     * 显示窗口
     */
    public void show(final View anchorView, int marginBottom) {
        // Calling show again replaces the window; the old one is dismissed first so it does not
        // linger.
        dismissPopup();

        this.anchorView = anchorView;
        final Context context = anchorView.getContext();
        // DisplayUtils must be initialised before dp2px and the screen-size calls below use it.
        DisplayUtils.getInstance().init(context);

        consoleView = new ConsoleView(context);

        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);

        // A raw pixel margin, not converted from dp.
        layoutParams.bottomMargin = 100;
        consoleView.setLayoutParams(layoutParams);
        consoleView.setOnConsoleClickListener(consoleListener);

        consoleView.setModules(MODULE_NAMES);
        consoleView.setTabs(TAB_NAMES);
        popupWindow = new PopupWindow(consoleView);

        width = DisplayUtils.getInstance().dp2px(anchorView.getContext(), 120);
        defaultHeight = DisplayUtils.getInstance().dp2px(context, 50);
        // The parameter is in dp; the delayed show below reads the converted field, not the
        // parameter.
        this.marginBottom = DisplayUtils.getInstance().dp2px(context, marginBottom);

        ConsoleLogger.log("marginBottom = " + marginBottom + ", mMarginBottom = " + this.marginBottom);
        popupWindow.setWidth(width);

        ConsoleLogger.log("mDefaultHeight = " + defaultHeight);
        popupWindow.setHeight(defaultHeight);
        // 延迟显示窗口
        anchorView.postDelayed(new Runnable() {
            @Override public void run() {
                showWindowAt(DisplayUtils.getInstance().getScreenWidth() - width, ConsolePopup.this.marginBottom);
            }
        }, 500);
        // Set at once, before the delayed show has run.
        sShowing = true;
    }

    public static abstract class SingletonHolder {
        private final static ConsolePopup instance = new ConsolePopup();


        public static ConsolePopup getInstance() {
            return instance;
        }
    }

    public static ConsolePopup getInstance() {

        return SingletonHolder.getInstance();
    }

    /**
     * 添加log日志
     */
    public void addLog(final LogEntry entry) {
        // Once a view exists, buffered entries are passed to initData and the buffer is dropped;
        // the current entry then goes to the view only through the main-thread post.
        if (consoleView != null) {
            if (logs != null) {
                consoleView.initData(logs);
                logs = null;
            }
        } else {
            if (logs == null) {
                logs = new ArrayList<>();
            }
        }
        // With no view yet, the entry is kept for the later flush.
        if (logs != null) {
            logs.add(entry);
        }
        // Without a main handler, the entry is neither added to the view nor reported; at most it
        // stays in the buffer.
        if (SdkEnvironment.getInstance().getMainHandler() == null) {
            return;
        }
        SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
            @Override public void run() {
                if (consoleView != null) {
                    consoleView.addLog(entry);
                }
                // Reporting needs the application context, so it is skipped while that is null.
                if (SdkEnvironment.getInstance().getAppContext() != null) {
                    LogReporter.getInstance().report(SdkEnvironment.getInstance().getAppContext(), entry);
                }
            }
        });
    }

    /**
     * Uses module "sdk", the module LogPagerAdapter filters on.
     */
    public void log(String tag, String message) {
        logWithModule(tag, message, "sdk");
    }

    public void logWithModule(String tag, String message, String module) {
        // Entries with a null or empty tag are dropped.
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        LogEntry entry = new LogEntry(tag, message, module);
        addLog(entry);
    }

    public boolean isShowing() {
        return sShowing;
    }

    /**
     * 隐藏
     */
    public void hide() {
        // The flag is cleared at once, while the dismissal itself is posted to the main thread.
        sShowing = false;
        ThreadUtils.runOnMainThread(new Runnable() {
            @Override public void run() {
                ConsoleLogger.log("consoleWindow " + (popupWindow == null ? "= null" : "!= null"));
                try {
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                        // Clearing the reference means the next show builds a fresh window.
                        popupWindow = null;
                    }
                } catch (Exception e) {
                    ConsoleLogger.error(e.toString());
                }
            }
        });
    }

    private void dismissPopup() {
        // Unlike hide, this keeps popupWindow, so onSizeChange can resize and show the same window
        // again.
        if (sShowing && popupWindow != null) {
            ThreadUtils.runOnMainThread(new Runnable() {
                @Override public void run() {
                    ConsoleLogger.log("dissmiss");
                    try {
                        popupWindow.dismiss();
                    } catch (Exception e) {
                        ConsoleLogger.error(e.toString());
                    }
                }
            });
        }
    }

    /**
     * With BOTTOM|LEFT gravity, x is measured from the left edge and y from the bottom; a failure
     * is logged instead of thrown.
     */
    private void showWindowAt(int x, int y) {
        try {
            popupWindow.showAtLocation(anchorView, Gravity.BOTTOM | Gravity.LEFT, x, y);
        } catch (Exception e) {
            ConsoleLogger.error(e.toString());
        }
    }
}
