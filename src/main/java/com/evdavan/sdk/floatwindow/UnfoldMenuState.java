/*
 * Open-menu state. onInit sets the pressed background, cancels a pending adsorb (what 5) and
 * queues unfoldRunnable in a what 0 message for 10 s later, which returns to the active fold state
 * and folds the views. A drag cancels that timer, a click folds at once, and a non-click release
 * queues it again.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.common.CommonParams;

/**
 * 展开状态。
 * 在这个状态下，悬浮窗口被点击后会收回
 */

public class UnfoldMenuState implements FloatEventListener {
    private Handler handler;
    private AbstractFloatView floatView;

    /**
     * Touch is turned back on here because FoldMenuState.onUp turns it off when it spreads the
     * menu.
     */
    private Runnable unfoldRunnable = new Runnable() {
        @Override
        public void run() {
            floatView.setState(floatView.getActiveFoldMenuState());
            floatView.setCanTouch(true);
            floatView.fold();
        }
    };

    public UnfoldMenuState(AbstractFloatView view) {
        floatView = view;
        handler = floatView.getHandler();
    }

    @Override
    public void onDrag() {
        handler.removeMessages(0);
    }

    @Override
    public void onInit() {
        if (floatView.smallType()) {
            floatView.getFloatView().setBackgroundResource(CommonParams.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_small_press"));
        } else {
            floatView.getFloatView().setBackgroundResource(CommonParams.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_logo_press"));
        }
        handler.removeMessages(5);
        //延迟关闭悬浮框
        handler.sendMessageDelayed(handler.obtainMessage(0, unfoldRunnable), 10000);
        AbstractFloatView.sCurrentState = AbstractFloatView.FloatViewState.UNFOLDMENU_STATE;
    }

    @Override
    public void onUp(boolean canClick) {
        if (canClick) {
            handler.removeMessages(0);
            floatView.fold();
        } else {
            floatView.getHandler().sendMessageDelayed(floatView.getHandler().obtainMessage(0, unfoldRunnable), 10000);
        }
    }
}
