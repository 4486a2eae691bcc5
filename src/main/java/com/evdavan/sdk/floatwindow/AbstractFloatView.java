package com.evdavan.sdk.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.evdavan.sdk.FloatViewController;
import com.evdavan.sdk.util.DisplayUtil;

/**
 * Base of the floating ball views (FloatView, VerticalFloatView, SmallFloatView): where the ball
 * is, its screen, its touch handling, and the state it is in (inactive, menu folded, menu
 * unfolded, docked to an edge). Touches are turned into onDrag and onUp(isClick) for the current
 * state.
 */
public abstract class AbstractFloatView {

    /** Corner or edge the ball was last clipped to. */
    public enum Location {
        LEFT_TOP,
        LEFT_EDGE,
        LEFT_BOTTOM,
        RIGHT_TOP,
        RIGHT_EDGE,
        RIGHT_BOTTOM
    }

    /** Screen side the ball docks to. */
    public enum Direction {
        LEFT,
        RIGHT
    }

    /** State the ball is in. */
    public enum FloatViewState {
        INACTIVE_STATE,
        FOLDMENU_STATE,
        UNFOLDMENU_STATE,
        ADSORB_STATE
    }

    /** The party that created the ball and is told about it (FloatViewHelper). */
    public interface FloatEventListener {
    }

    /** The state of the ball shown last, shared by all balls of the process. */
    public static FloatViewState sCurrentState = FloatViewState.INACTIVE_STATE;

    protected Context mContext;
    protected Direction mCurrentDirection = Direction.LEFT;
    protected FloatViewAnimator mFloatViewGroup;
    protected com.evdavan.sdk.floatwindow.FloatEventListener mState;
    protected DefaultStateHandler mInactiveState;
    protected FoldMenuState mActiveFoldMenuState;
    protected UnfoldMenuState mActiveUnfoldMenuState;
    protected FloatAdsorber mAdsorbState;
    protected boolean mCanAdsorbMove;
    protected boolean mCanClick = true;
    protected boolean mCanTouch = true;
    protected int mClickTimeout;
    protected int mTouchSlop;
    protected int mCurrentX;
    protected int mCurrentY;
    protected float mScreenWidth;
    protected float mScreenHeight;
    protected boolean mHasNewMessage;

    public abstract View getFloatView();

    public abstract Handler getHandler();

    public abstract void destroyView();

    public abstract void fold();

    public abstract void spread();

    public abstract boolean smallType();

    public abstract void onDrag();

    public abstract void onUp(boolean isClick);

    public abstract void onInit();

    /** Puts the ball on the screen, inactive. */
    public void showFloatView() {
        mFloatViewGroup.addToWindow();
        setState(mInactiveState);
    }

    public FloatViewAnimator getFloatViewGroup() {
        return mFloatViewGroup;
    }

    public Context getFloatViewContext() {
        return mContext;
    }

    /** Creates the four states and starts inactive. */
    protected void initStates() {
        mInactiveState = new DefaultStateHandler(this);
        mActiveFoldMenuState = new FoldMenuState(this);
        mActiveUnfoldMenuState = new UnfoldMenuState(this);
        mAdsorbState = new FloatAdsorber(this);
        mState = mInactiveState;
    }

    /** Reads the screen size and places the ball at {@code verticalRatio} of its height. */
    protected void initScreenInfo(float verticalRatio) {
        readScreenSize(mContext);
        mCurrentY = (int) (mScreenHeight * verticalRatio);
    }

    /** The screen changed (rotation): the size is read again. */
    public void updateScreenParams(Context context) {
        readScreenSize(context);
    }

    private void readScreenSize(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            DisplayUtil.Size size = FloatViewController.canShowFloatView(activity)
                    ? DisplayUtil.getRealScreenSize(activity) : DisplayUtil.getScreenSize(activity);
            mScreenWidth = size.width;
            mScreenHeight = size.height;
        } else {
            mScreenWidth = context.getResources().getDisplayMetrics().widthPixels;
            mScreenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }
    }

    public void setState(com.evdavan.sdk.floatwindow.FloatEventListener state) {
        mState = state;
        state.onInit();
    }

    public DefaultStateHandler getInactiveState() {
        return mInactiveState;
    }

    public FoldMenuState getActiveFoldMenuState() {
        return mActiveFoldMenuState;
    }

    public UnfoldMenuState getActiveUnfoldMenuState() {
        return mActiveUnfoldMenuState;
    }

    public FloatAdsorber getAdsorbState() {
        return mAdsorbState;
    }

    /**
     * Whether the account has new messages; the ball pulses while it does. No message source is
     * joined to the ball yet, so it stays false.
     */
    public boolean getNewMessage() {
        return mHasNewMessage;
    }

    public void setCanClick(boolean canClick) {
        mCanClick = canClick;
    }

    public void setCanTouch(boolean canTouch) {
        mCanTouch = canTouch;
    }

    /**
     * Drags move the ball with the finger once it moved more than mTouchSlop; a release within
     * mClickTimeout without such a move is a click.
     */
    protected final View.OnTouchListener mTouchListener = new View.OnTouchListener() {
        private float downX;
        private float downY;
        private int startX;
        private int startY;
        private long downTime;
        private boolean dragging;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!mCanTouch) {
                return false;
            }
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = event.getRawX();
                    downY = event.getRawY();
                    startX = mCurrentX;
                    startY = mCurrentY;
                    downTime = SystemClock.uptimeMillis();
                    dragging = false;
                    return true;
                case MotionEvent.ACTION_MOVE:
                    float dx = event.getRawX() - downX;
                    float dy = event.getRawY() - downY;
                    if (!dragging && (Math.abs(dx) > mTouchSlop || Math.abs(dy) > mTouchSlop)) {
                        dragging = true;
                    }
                    if (dragging) {
                        mCurrentX = (int) (startX + dx);
                        mCurrentY = (int) (startY + dy);
                        mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                        onDrag();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    boolean click = event.getActionMasked() == MotionEvent.ACTION_UP
                            && !dragging && mCanClick
                            && SystemClock.uptimeMillis() - downTime <= mClickTimeout;
                    onUp(click);
                    return true;
                default:
                    return false;
            }
        }
    };
}
