/*
 * Resting-state behaviour for a float view, installed as its StateHandler. onInit shows the idle
 * logo and queues timed messages on the view's own Handler. A click or a drag cancels those
 * messages and moves the view to its unfold or fold state. The Handler is read once in the
 * constructor, so the view must already return a non-null one at that point.
 */
package com.evdavan.sdk.floatwindow;

import android.os.Handler;

import com.evdavan.sdk.common.CommonParams;

public class DefaultStateHandler implements StateHandler {

    private AbstractFloatView floatView;
    private Handler handler;

    public DefaultStateHandler(AbstractFloatView view) {
        floatView = view;
        handler = view.getHandler();
    }

    @Override
    public void onInit() {
        // Nothing happens when the view has no logo view, so no timers are queued in that case.
        if (floatView.getFloatView() != null) {
            floatView.setCanClick(true);
            if (floatView.smallType()) {
                floatView.getFloatView().setBackgroundResource(CommonParams.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_small_logo_selector"));
            } else {
                floatView.getFloatView().setBackgroundResource(CommonParams.getDrawableId(floatView.getFloatView().getContext(), "lib_floatview_logo_selector"));
            }
            AbstractFloatView.sCurrentState = AbstractFloatView.FloatViewState.INACTIVE_STATE;
            // Clearing message 2 before queuing it again stops repeated onInit calls from stacking
            // timers. Message 2 fires after 60 s (SmallFloatView replays its pulse then) and
            // message 5 after 3 s.
            handler.removeMessages(2);
            handler.sendMessageDelayed(handler.obtainMessage(2), 60000);
            handler.sendMessageDelayed(handler.obtainMessage(5), 3000L);
        }
    }

    @Override
    public void onUp(boolean isClick) {
        // A release that is not a click changes neither state nor timers. After a click, touch
        // stays off until SmallFloatViewGroup.hideAll turns it back on.
        if (isClick) {
            if (floatView.getFloatViewGroup().isExpanded()) floatView.getFloatViewGroup().onDelayedHide();
            handler.removeMessages(2);
            handler.removeMessages(5);
            floatView.setState(floatView.getActiveUnfoldMenuState());
            floatView.setCanTouch(false);
            floatView.spread();
        }
    }

    @Override
    public void onDrag() {
        if (floatView.getFloatViewGroup().isExpanded()) floatView.getFloatViewGroup().onDelayedHide();
        handler.removeMessages(2);
        handler.removeMessages(5);
        floatView.setState(floatView.getActiveFoldMenuState());
    }

}
