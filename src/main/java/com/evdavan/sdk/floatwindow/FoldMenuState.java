/*
 * Folded-ball state, which answers touch events by queueing messages on the float view's handler.
 * With VerticalFloatView, 0 runs a Runnable, 1 snaps the ball to a side edge, 5 adsorbs and 7
 * collapses an open menu. onInit arms a 2 s switch to the inactive state. A click moves to the
 * active unfold state and spreads the menu, while a non-click release snaps to the edge and
 * re-arms the 2 s switch.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.common.CommonParams;

/**
 * 收起状态。
 * 在这个状态下，悬浮球被点击后会打开悬浮窗口
 */

public class FoldMenuState implements FloatEventListener {
    private Handler handler;
    private AbstractFloatView floatView;

    /**
     * Sent as the obj of a what 0 message, which the handler runs; it makes the ball inactive
     * after 2 s without input.
     */
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            floatView.setState(floatView.getInactiveState());
        }
    };

    public FoldMenuState(AbstractFloatView view) {
        floatView = view;
        handler = floatView.getHandler();
    }

    @Override
    public void onDrag() {
        // Collapses an open menu (7) and cancels the edge snap (1) and the inactive switch (0), so
        // neither fires mid-drag.
        handler.sendEmptyMessage(7);
        handler.removeMessages(1);
        handler.removeMessages(0);
    }

    @Override
    public void onInit() {
        if (null != floatView.getFloatView()) {
            if (floatView.smallType()) {
                floatView.getFloatView().setBackgroundResource(CommonParams.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_small_press"));
            } else {
                floatView.getFloatView().setBackgroundResource(CommonParams.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_logo_press"));
                handler.removeMessages(5);
            }
            handler.sendMessageDelayed(handler.obtainMessage(0, hideRunnable), 2000);
            AbstractFloatView.sCurrentState = AbstractFloatView.FloatViewState.FOLDMENU_STATE;
        }
    }

    @Override
    public void onUp(boolean canClick) {
        if (canClick) {
            handler.removeMessages(1);
            handler.removeMessages(0);
            floatView.setState(floatView.getActiveUnfoldMenuState());
            floatView.setCanTouch(false);
            floatView.spread();
        } else {
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(1), 100);
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(0, hideRunnable), 2000);
            floatView.setCanClick(false);
        }
    }


}
