/*
 * Compact float view whose windows and menus are built by SmallFloatViewGroup and whose touch
 * events are passed to the current state object. A Handler bound to the constructing thread's
 * looper drives edge snapping (message 1), queued runnables (0) and the repeating new-message
 * pulse (2). The snap writes the final side and height ratio to FloatServiceManager, and spread
 * later reads them to place the menu. destroyView removes the windows and drops queued messages.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.common.CommonParams;

public class SmallFloatView extends AbstractFloatView {

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // When adsorption is on, click and touch stay off for the whole slide and come
                    // back only at the edge. The side is chosen by the centre line: on a 1080-px
                    // screen, x = 540 goes left and x = 541 goes right.
                    if (mCanAdsorbMove) {
                        setCanClick(false);
                        setCanTouch(false);
                        if(mCurrentX <= (float)mScreenWidth / 2){
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    // Steps 20 px every 5 ms after a 10 ms start, so x can pass
                                    // below 0: from 50 it goes 30, 10, -10 and then stops.
                                    if (mCurrentX > 0) {
                                        mCurrentX -= 20;
                                        getViewGroup().updatePosition(mCurrentX, mCurrentY);
                                        postDelayed(this, 5);
                                    } else {
                                        mCurrentDirection = Direction.LEFT;
                                        setCanClick(true);
                                        setCanTouch(true);
                                        FloatServiceManager.getInstance().setDirection(mCurrentDirection);
                                        FloatServiceManager.getInstance().setRatio(mCurrentY / mScreenHeight);
                                    }
                                }
                            }, 10);
                        } else {
                            new Handler().postDelayed(new Runnable(){
                                public void run() {
                                    // Mirror of the left slide: it runs until x reaches or passes
                                    // mScreenWidth, then records RIGHT.
                                    if (mCurrentX < mScreenWidth) {
                                        mCurrentX += 20;
                                        getViewGroup().updatePosition(mCurrentX, mCurrentY);
                                        postDelayed(this, 5);
                                    } else {
                                        mCurrentDirection = Direction.RIGHT;
                                        setCanClick(true);
                                        setCanTouch(true);
                                        FloatServiceManager.getInstance().setDirection(mCurrentDirection);
                                        FloatServiceManager.getInstance().setRatio(mCurrentY / mScreenHeight);
                                    }
                                }
                            }, 10);
                        }
                    }
                    break;
                case 0:
                    ((Runnable) msg.obj).run();
                    break;
                case 2:
                    // While getNewMessage stays true, this requeues itself every 60 s, replaying
                    // the pulse and returning to the fold state. Once it is false, the cycle ends
                    // at the next delivery.
                    if (getNewMessage()) {
                        getViewGroup().playSpreadAnimation();
                        removeMessages(2);
                        sendMessageDelayed(obtainMessage(2), 60000L);
                        setState(mActiveFoldMenuState);
                    }
                    break;
            }
        }
    };

    public SmallFloatView(Context context, Direction direction, float ratio,
                          boolean isAdsorbable, FloatEventListener touchListener) {
        initFloatView(context, direction, ratio, isAdsorbable, touchListener);
        initStates();
    }

    /**
     * 初始化常量
     *
     * @param context
     * @param direction
     * @param isAdsorbable
     * @param touchListener
     */
    private void initFloatView(Context context, Direction direction, float ratio, boolean isAdsorbable,
                               FloatEventListener touchListener) {
        mContext = context;
        mCurrentDirection = direction;
        final WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Fixed touch slop of 5, and a click window equal to the pressed-state duration plus the
        // tap timeout.
        mTouchSlop = 5;
        mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        mCanAdsorbMove = isAdsorbable;
        initScreenInfo(ratio);
        // The group adds its windows inside its own constructor, so the touch listener is attached
        // to a root view that is already in place.
        mFloatViewGroup = new SmallFloatViewGroup(this, mContext, windowManager, mCurrentDirection, ratio, touchListener);
        getViewGroup().getRootView().setOnTouchListener(mTouchListener);
    }

    @Override
    public boolean smallType() {
        return true;
    }

    @Override
    public View getFloatView() {
        // Finds the view with id name evdavan inside the root layout; DefaultStateHandler.onInit
        // skips its work when this returns null.
        return getViewGroup().getRootView().findViewById(CommonParams.getViewId(mContext, "evdavan"));
    }

    public SmallFloatViewGroup getViewGroup() {
        return (SmallFloatViewGroup) mFloatViewGroup;
    }

    @Override
    public void destroyView() {
        // The root window is removed first, then the six menu layouts, then any pending hide is
        // cancelled and the listed message codes are dropped.
        getViewGroup().removeFromWindow();
        getViewGroup().incrementAnimationCount();
        getViewGroup().cancelPendingHide();
        handler.removeMessages(1);
        handler.removeMessages(0);
        handler.removeMessages(2);
        handler.removeMessages(4);
        handler.removeMessages(7);
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public FloatViewAnimator getFloatViewGroup() {
        return getViewGroup();
    }

    @Override
    public void onInit() {
        mState.onInit();
    }

    @Override
    public void onUp(boolean isClick) {
        mState.onUp(isClick);
    }

    @Override
    public void onDrag() {
        mState.onDrag();
    }

    @Override
    public void fold() {
        // Hides every menu window and returns to the fold state with touch re-enabled.
        getViewGroup().hideAllViews();
    }

    @Override
    public void spread() {
        // Collapses an expanded menu first, then places the menu from the side and ratio saved by
        // the last snap.
        if (getViewGroup().isExpanded()) getViewGroup().onDelayedHide();
        getViewGroup().moveTo(FloatServiceManager.getInstance().getDirection(), FloatServiceManager.getInstance().getRatio());
    }

}
