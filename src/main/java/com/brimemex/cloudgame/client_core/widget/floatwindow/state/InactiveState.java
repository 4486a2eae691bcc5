/*
 * Handles the float view in its inactive state. onInit turns touch on and schedules message 5
 * after 3000 ms. Dragging, or a release with isMoveData, cancels messages 2 and 5 and leaves this
 * state, either for the adsorb state or through a click.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow.state;

import android.os.Handler;

import com.brimemex.cloudgame.client_core.widget.floatwindow.AbstractFloatView;

/**
 * 失活状态
 */
public class InactiveState implements FloatState {
    public final AbstractFloatView floatView;
    public final Handler handler;

    public InactiveState(AbstractFloatView abstractFloatView){
        this.floatView = abstractFloatView;
        handler = abstractFloatView.getHandler();
    }
    @Override
    public void onDrag() {
        if(floatView.isFoldable()){//支持隐藏，处理隐藏任务
            // Runs only when the view is foldable. The message removal and state change below
            // happen either way.
            floatView.onDestroy();
        }
        //移除失活和图标隐藏任务
        handler.removeMessages(2);
        handler.removeMessages(5);
        //悬浮窗变为吸附状态
        floatView.changeState(floatView.getAdsorbState());
    }

    @Override
    public void onUp(boolean isMoveData) {
        if (isMoveData){
            //支持隐藏悬浮窗，将悬浮窗隐藏。
            if(floatView.isFoldable()){
                floatView.onDestroy();
            }
            //移除失活和图标隐藏任务
            handler.removeMessages(2);
            handler.removeMessages(5);
            floatView.setDragEnabled(false);//悬浮窗不可拖拽
            // Drag is switched off before onClick, matching the release handling in the other
            // states.
            floatView.onClick();
        }
    }

    @Override
    public void onInit() {
        if(floatView.getFloatView() != null) {
            floatView.setTouchEnabled(true);//悬浮窗手势监听触摸
            AbstractFloatView.state = AbstractFloatView.State.INACTIVE_STATE;
            //3s后隐藏失活状态
            handler.sendMessageDelayed(handler.obtainMessage(5),3000);
        }
    }
}
