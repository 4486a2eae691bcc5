package com.brimemex.cloudgame.client_core.widget.floatwindow.state;

/**
 * 悬浮窗状态，使用状态模式。
 */
public interface FloatState {
    /**
     * 拖拽回调
     */
    void onDrag();

    /**
     * 手指放开回调
     */
    void onUp(boolean isMoveData);

    /**
     * 状态初始化
     */
    void onInit();
}
