/*
 * Handles the folded state of a floating view through the view's handler. On entry it sets the
 * icon background, removes message 5 and queues message 0, carrying a runnable that switches the
 * view to its inactive state, two seconds later. A drag sends message 7 and drops pending messages
 * 1 and 0. A normal release queues message 1 after 100 ms and queues message 0 again, while a
 * cancelled release drops both and passes the release to the view unadsorbed.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow.state;

import android.os.Handler;

import com.brimemex.cloudgame.client_core.DrawableRes;
import com.brimemex.cloudgame.client_core.widget.floatwindow.AbstractFloatView;

public class FoldState implements FloatState {

    private final AbstractFloatView floatView;
    private final Handler handler;

    public FoldState(AbstractFloatView floatView) {
        this.floatView = floatView;
        this.handler = floatView.getFloatHandler();
    }

    @Override
    public void onDrag() {
        handler.sendEmptyMessage(7);
        handler.removeMessages(1);
        handler.removeMessages(0);
    }

    @Override
    public void onInit() {
        // Without an icon view nothing is queued and currentState stays unchanged.
        if (floatView.getIconView() == null) {
            return;
        }
        floatView.getIconView().setBackgroundResource(DrawableRes.cg_ic_float_menu);
        handler.removeMessages(5);
        handler.sendMessageDelayed(handler.obtainMessage(0, foldRunnable), 2000);
        AbstractFloatView.currentState = AbstractFloatView.State.FOLD_MENU_STATE;
    }

    @Override
    public void onUp(boolean actionCancel) {
        if (actionCancel) {
            handler.removeMessages(1);
            handler.removeMessages(0);
            floatView.setAdsorbed(false);
            floatView.handleActionUp();
        } else {
            floatView.getFloatHandler().sendMessageDelayed(handler.obtainMessage(1), 100);
            floatView.getFloatHandler().sendMessageDelayed(handler.obtainMessage(0, foldRunnable), 2000);
            floatView.setDimmed(false);
        }
    }

    private final Runnable foldRunnable = new Runnable() {
        @Override
        public void run() {
            floatView.changeState(floatView.getInactiveState());
        }
    };
}
