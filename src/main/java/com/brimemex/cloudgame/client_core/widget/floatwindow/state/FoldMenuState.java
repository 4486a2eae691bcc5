/*
 * Handles the float view while it shows the folded menu icon, cancelling or scheduling handler
 * messages as the user drags or releases. onInit swaps the background and cancels the pending
 * message 5 that InactiveState schedules. It then queues message 0, which carries
 * autoHideRunnable, and that runnable moves the view to its inactive state.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow.state;

import android.os.Handler;

import com.brimemex.cloudgame.client_core.R;
import com.brimemex.cloudgame.client_core.R2;
import com.brimemex.cloudgame.client_core.widget.floatwindow.AbstractFloatView;

/**
 * 折叠菜单状态
 */
public class FoldMenuState implements FloatState {
    public final AbstractFloatView floatView;
    public final Handler handler;

    public FoldMenuState(AbstractFloatView abstractFloatView){
        this.floatView = abstractFloatView;
        handler = abstractFloatView.getHandler();
    }
    @Override
    public void onDrag() {
        // Sends message 7 at once and cancels queued messages 1 and 0, so the message carrying
        // autoHideRunnable is dropped while dragging.
        handler.sendEmptyMessage(7);
        handler.removeMessages(1);
        handler.removeMessages(0);
    }

    @Override
    public void onUp(boolean isMoveData) {
        if (isMoveData){
            handler.removeMessages(1);
            handler.removeMessages(0);
            floatView.setDragEnabled(false);
            floatView.onClick();
        }else {
            // Without isMoveData, message 1 follows in 100 ms and a fresh message 0 with
            // autoHideRunnable follows in 2000 ms. Touch stays off until another state's onInit
            // turns it back on.
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(1), 100);
            floatView.getHandler().sendMessageDelayed(handler.obtainMessage(0, autoHideRunnable), 2000);
            floatView.setTouchEnabled(false);
        }
    }

    public final Runnable autoHideRunnable = new Runnable() {
        @Override
        public void run() {
            floatView.changeState(floatView.getInactiveState());
        }
    };

    @Override
    public void onInit() {
        // When the view has no float view, nothing happens, not even the static state update.
        if(floatView.getFloatView() != null) {
            //背景修改为图标，并且2s后自动恢复浮点win
            floatView.getFloatView().setBackgroundResource(R.drawable.cg_ic_float_menu);
            handler.removeMessages(5);
            handler.sendMessageDelayed(handler.obtainMessage(
                    0,autoHideRunnable),2000);
            AbstractFloatView.state = AbstractFloatView.State.FOLD_MENU_STATE;
        }
    }
}
