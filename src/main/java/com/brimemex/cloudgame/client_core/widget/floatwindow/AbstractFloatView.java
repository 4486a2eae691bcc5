/*
 * Base for a draggable floating view whose behaviour is delegated to swappable FloatState objects.
 * touchListener turns raw touch events into onDrag and onUp calls, which, like onInit, forward to
 * currentState. changeState swaps the state and immediately calls onInit on the new one.
 * Subclasses supply the Handler and view and override moveTo, onClick and the lifecycle hooks.
 * initStates must run before any touch or forwarded call, because currentState stays null until
 * then.
 */
package com.brimemex.cloudgame.client_core.widget.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.brimemex.cloudgame.client_core.widget.floatwindow.state.AdsorbState;
import com.brimemex.cloudgame.client_core.widget.floatwindow.state.FloatState;
import com.brimemex.cloudgame.client_core.widget.floatwindow.state.FoldMenuState;
import com.brimemex.cloudgame.client_core.widget.floatwindow.state.InactiveState;
import com.brimemex.cloudgame.common.util.DisplayUtil;

public abstract class AbstractFloatView implements FloatState {
    /**
     * Static, so one value is shared by every float view instance.
     */
    public static State state = State.INACTIVE_STATE;
    public Context context;
    // 手指按下时的x和y坐标值
    public float downX = 0;
    public float downY = 0;
    // 用于按住操作，跟随手指移动的操作
    public int viewX = 0;
    public int viewY = 0;
    /**
     * A fixed 5 px threshold, set in the constructor rather than read from ViewConfiguration.
     */
    public int touchSlop;
    /**
     * dragArmed starts false. ACTION_MOVE follows the finger only while dragArmed and dragEnabled
     * are both true.
     */
    public boolean touchEnabled, dragEnabled, dragArmed;
    /**
     * The long-press threshold in milliseconds. For example, with a pressed duration of 64 and a
     * tap timeout of 100, a release after 164 ms or more is not a click.
     */
    public int pressDuration;
    public Direction direction;
    public float screenWidth;
    public float screenHeight;
    public boolean foldable;
    public FloatState foldMenuState;
    public AdsorbState adsorbState;
    public FloatState inactiveState;
    public FloatState idleState;
    public FloatState currentState;

    /**
     * Message codes for the subclass Handler. cancelPendingMessages removes 0, 1, 2, 4, 5, 6 and
     * 7.
     */
    public static final byte MSG_WHAT_0 = 0;
    public static final byte MSG_WHAT_1 = 1;
    public static final byte MSG_WHAT_2 = 2;
    public static final byte MSG_WHAT_3 = 3;
    public static final byte MSG_WHAT_4 = 4;
    public static final byte MSG_WHAT_5 = 5;
    public static final byte MSG_WHAT_6 = 6;
    public static final byte MSG_WHAT_7 = 7;
    public static final byte MSG_WHAT_8 = 8;

    /**
     * These delays are in milliseconds: 8 s, 60 s and 3 s.
     */
    public static final int FOLD_DELAY_MS = 8000;
    public static final String URL_KEY = "URL";
    public static final int ADSORB_DELAY_MS = 60000;
    public static final int DRAG_DELAY_MS = 3000;

    public AbstractFloatView(Context context) {
        this.context = context;
        touchSlop = 5;
        pressDuration = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        dragEnabled = true;
        touchEnabled = true;
    }

    public abstract Handler getHandler();

    public abstract View getFloatView();

    public void onClick() {
    }

    public FloatState getFoldMenuState() {
        return foldMenuState;
    }

    public void moveTo(int x, int y) {
    }

    public AdsorbState getAdsorbState() {
        return adsorbState;
    }

    public FloatState getInactiveState() {
        return inactiveState;
    }

    public void onDestroy() {
    }

    public Context getContext() {
        return context;
    }

    public void onAttach() {
    }

    public void onDetach() {
    }

    /**
     * Each state receives this view as its owner. onInit is not called here, so the inactive
     * state's setup runs only once onInit or changeState is called.
     */
    public void initStates() {
        inactiveState = new InactiveState(this);
        foldMenuState = new FoldMenuState(this);
        adsorbState = new AdsorbState(this);
        // 初始状态为 inactive
        currentState = inactiveState;
    }

    /**
     * Returns false regardless of the foldable field.
     */
    public boolean isFoldable() {
        return false;
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    /**
     * Returns false in every case, so the view's own onTouchEvent still runs. MOVE and UP events
     * reach this listener only if the view consumes ACTION_DOWN, for example by being clickable.
     */
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int mx = (int) event.getRawX();
            int my = (int) event.getRawY();
            // Centres the view on the finger. Raw x 500 with a width of 100 gives viewX 450.
            viewX = mx - getFloatView().getMeasuredWidth() / 2;
            viewY = my - getFloatView().getMeasuredHeight() / 2;

            // Either axis reaching the slop counts. A 50 px horizontal move with 2 px vertical
            // counts as moved.
            boolean isOveredTouchSlop = Math.abs(mx - downX) >= touchSlop || Math.abs(my - downY) >= touchSlop;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // Stored as whole pixels, matching the int-cast mx and my used in the slop
                    // check.
                    downX = (int) event.getRawX();
                    downY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (dragArmed && dragEnabled && isOveredTouchSlop) {
                        // 跟随手指移动
                        moveTo(viewX, viewY);
                        onDrag();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchEnabled) {
                        // Example: with a threshold of 164 ms, a 200 ms hold gives onUp(false). An
                        // 80 ms tap that stays within the slop gives onUp(true).
                        float duration = event.getEventTime() - event.getDownTime();
                        if (isOveredTouchSlop || duration >= pressDuration) {
                            onUp(false);
                        } else {
                            onUp(true);
                            return false;
                        }
                    } else {
                        // While touch is disabled, every release is reported as not a click.
                        onUp(false);
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    public void onInit() {
        currentState.onInit();
    }

    @Override
    public void onDrag() {
        currentState.onDrag();
    }

    @Override
    public void onUp(boolean clicked) {
        currentState.onUp(clicked);
    }

    /**
     * Synchronized so the state swap and the new state's onInit run together under one lock on
     * this view.
     */
    public synchronized void changeState(FloatState newState) {
        currentState = newState;
        onInit();
    }

    public enum State {
        INACTIVE_STATE,
        FOLD_MENU_STATE,
        ADSORB_STATE,
    }

    public enum Location {
        LEFT_TOP,
        LEFT_EDGE,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_EDGE,
        RIGHT_BOTTOM,
    }

    // View朝向
    public enum Direction {
        LEFT,
        RIGHT,
    }

    /**
     * 读取当前Activity的屏幕尺寸，用于后续计算
     */
    public void loadScreenSize(Context context) {
        // Throws ClassCastException for a non-Activity context. adjustScale checks the type before
        // calling.
        Activity activity = ((Activity) context);
        DisplayUtil.ScreenSize screenSize;
        // Picks between two DisplayUtil size readings depending on what FloatWindowManager.canShow
        // returns for the activity.
        if (FloatWindowManager.canShow(activity)) {
            screenSize = DisplayUtil.getRealScreenSize(activity);
        } else {
            screenSize = DisplayUtil.getScreenSize(activity);
        }
        // The long side always becomes the width and the short side the height, whatever the
        // current orientation.
        screenWidth = screenSize.longSide;
        screenHeight = screenSize.shortSide;
    }

    public final void adjustScale(float scale) {
        Context context = this.context;
        if (context instanceof Activity) {
            loadScreenSize(context);
        } else {
            Log.e("floatView", "!!! context not Activity type!!!");
        }
        // Example: screenHeight 1080 and scale 0.8 give viewY 864. With a non-Activity context the
        // last loaded height is used, which is 0 if none was ever loaded.
        this.viewY = (int) (screenHeight * scale);
    }

    /**
     * Removes queued messages by their what code from the subclass-supplied Handler.
     */
    public void cancelPendingMessages() {
        getHandler().removeMessages(MSG_WHAT_1);
        getHandler().removeMessages(MSG_WHAT_5);
        getHandler().removeMessages(MSG_WHAT_0);
        getHandler().removeMessages(MSG_WHAT_2);
        getHandler().removeMessages(MSG_WHAT_4);
        getHandler().removeMessages(MSG_WHAT_6);
        getHandler().removeMessages(MSG_WHAT_7);
    }
}
