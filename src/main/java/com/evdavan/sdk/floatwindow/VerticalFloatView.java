/*
 * Vertical floating ball that owns the message handler used by every state and slide path, and
 * wraps a VerticalFloatViewGroup holding the window. Message 6 slides the ball to a top or bottom
 * corner and then sends 5. Message 5 plays the adsorb animation for the stored side, or sends 6
 * when the ball sits just inside a top or bottom band. 1 slides sideways to the nearer edge, 0
 * runs a carried Runnable, 2 repeats the spread hint every 60 s while a new message exists, and 7
 * collapses an open menu. onInit, onDrag and onUp forward to the current state.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.DisplayUtil;

/**
 * 纵向的悬浮窗。
 */
public class VerticalFloatView extends AbstractFloatView implements Proguard {
    /**
     * 吸附系数
     */
    private static final float ADSORB_COEFFICIENT = 1.5f;

    /**
     * The no-arg Handler runs on the looper of the thread that creates the view. Each slide
     * Runnable schedules its first step on a fresh Handler and every later step through this
     * handler's postDelayed, because Runnable has no such method and the call binds to the
     * enclosing Handler.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) return;
            switch (msg.what) {
                case 0:     //6. 收起菜单
                    // A what 0 message without a Runnable in obj is ignored; both menu states put
                    // theirs there.
                    if(msg.obj == null) return;
                    Runnable runnable = (Runnable) msg.obj;
                    runnable.run();
                    break;
                case 1:     //4. 水平吸附到屏幕边缘
                    if (!mCanAdsorbMove) break;
                    //禁止悬浮窗的点击事件和滑动事件
                    setCanClick(false);
                    setCanTouch(false);
                    // The side is chosen by comparing X with half the width. The 20 px steps
                    // overshoot: from X = 130 the left slide goes 110, 90, …, 10, -10 and stops at
                    // -10. It then records LEFT and the ratio Y / height in FloatServiceManager (Y
                    // 480 on a 1920 px screen stores 0.25) and re-enables click and touch.
                    if (mCurrentX <= mScreenWidth / 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (mCurrentX > 0) {
                                    mCurrentX -= 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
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
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Mirrors the left slide, stopping at the first X at or past the
                                // screen width and recording RIGHT.
                                if (mCurrentX < mScreenWidth) {
                                    mCurrentX += 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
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
                    break;
                case 2:
                    //有新消息时才显示提示动画
                    if (VerticalFloatView.this.getNewMessage()) {
                        getFloatViewGroup().playSpreadAnimation();
                        // Removing earlier 2 messages leaves this path with one queued repeat.
                        // Once getNewMessage is false, nothing queues it again and the loop ends.
                        removeMessages(2);
                        sendMessageDelayed(obtainMessage(2), 60000);
                    }
                    break;
                case 5:     //2.吸附移动
                    if (!mCanAdsorbMove) break;
                    //当前是展开状态则不进行收起处理
                    if (getFloatViewGroup().isExpanded()) {
                        // While the menu is open, adsorbing waits and retries every 3 s.
                        sendMessageDelayed(obtainMessage(5), 3000L);
                        break;
                    }
                    //如果小窗的坐标接近屏幕上下沿则需要把小窗进行任意位置吸附移动时需要排除这种情况
                    if (mCurrentY > (0 - DisplayUtil.getStatusBarHeight(mContext)) && mCurrentY < (144f - DisplayUtil.getStatusBarHeight(mContext)) ||
                            ((mCurrentY < mScreenHeight - 48f) && (mCurrentY > mScreenHeight - 192f))) {
                        sendEmptyMessage(6);
                        break;
                    }
                    //禁止悬浮窗的点击事件和滑动事件
                    setCanClick(false);
                    setCanTouch(false);

                    try {
                        // The side comes from FloatServiceManager's stored direction, not
                        // mCurrentDirection. The top variant applies at or above -statusBarHeight,
                        // the bottom one at or below height - 48, and the edge one otherwise.
                        if (FloatServiceManager.getInstance().getDirection() == Direction.LEFT) {
                            if (mCurrentY <= (0 - DisplayUtil.getStatusBarHeight(mContext))) {
                                getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, -40F, 0, -40F, mAdsorbState.getLeftTopClipper());
                            } else if (mCurrentY >= mScreenHeight - 48f) {
                                getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, -20F, 0, 20F, mAdsorbState.getLeftBottomClipper());
                            } else {
                                getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, -40F, 0, .0F, mAdsorbState.getLeftEdgeClipper());
                            }
                        } else {
                            if (mCurrentY <= (0 - DisplayUtil.getStatusBarHeight(mContext))) {
                                getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, 30F, 0, -30F, mAdsorbState.getRightTopClipper());
                            } else if (mCurrentY >= mScreenHeight - 48f) {
                                getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, 20F, 0, 20F, mAdsorbState.getRightBottomClipper());
                            } else {
                                getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, 20F, 0, .0F, mAdsorbState.getRightEdgeClipper());
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    break;
                case 6:     //1.任意位置吸附移动
                    if (!mCanAdsorbMove) break;
                    //响应边界
                    if (mCurrentY <= 0 - DisplayUtil.getStatusBarHeight(mContext)) {
                        mHandler.sendEmptyMessage(5);
                        break;
                    }
                    //响应边界
                    if (mCurrentY >= mScreenHeight) {
                        mHandler.sendEmptyMessage(5);
                        break;
                    }
                    //禁止悬浮窗的点击事件和滑动事件
                    setCanClick(false);
                    setCanTouch(false);
                    // Slides toward the nearer of top and bottom, 20 px every 5 ms, then snaps to
                    // the corner on the side of the current X and sends 5. The snap moves the
                    // window and mCurrentX and mCurrentY with it.
                    if (mCurrentY <= mScreenHeight / 2) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Upward steps stop once Y ≤ -statusBarHeight. With a 72 px bar, Y
                                // = 300 takes 19 steps to -80, then snaps to exactly -72.
                                if (mCurrentY > 0 - DisplayUtil.getStatusBarHeight(mContext)) {
                                    mCurrentY -= 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    if (mCurrentX <= mScreenWidth / 2) {
                                        mCurrentX = 0;
                                        mCurrentY = 0 - DisplayUtil.getStatusBarHeight(mContext);
                                        mFloatViewGroup.updatePosition(0, 0 - DisplayUtil.getStatusBarHeight(mContext));
                                    } else {
                                        mCurrentX = (int) (mScreenWidth);
                                        mCurrentY = 0 - DisplayUtil.getStatusBarHeight(mContext);
                                        mFloatViewGroup.updatePosition((int) (mScreenWidth), 0 - DisplayUtil.getStatusBarHeight(mContext));
                                    }
                                    mHandler.sendEmptyMessage(5);
                                }
                            }
                        }, 10);
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Downward steps stop at Y ≥ screen height, then snap to exactly
                                // the height.
                                if (mCurrentY < mScreenHeight) {
                                    mCurrentY += 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);
                                } else {
                                    if (mCurrentX <= mScreenWidth / 2) {
                                        mCurrentX = 0;
                                        mCurrentY = (int) (mScreenHeight);
                                        mFloatViewGroup.updatePosition(0, (int) (mScreenHeight));
                                    } else {
                                        mCurrentX = (int) (mScreenWidth);
                                        mCurrentY = (int) (mScreenHeight);
                                        mFloatViewGroup.updatePosition((int) (mScreenWidth), (int) (mScreenHeight));
                                    }
                                    mHandler.sendEmptyMessage(5);
                                }
                            }
                        }, 10);
                    }
                    break;
                case 7:     //7.延时消失
                    VerticalFloatViewGroup group = (VerticalFloatViewGroup) mFloatViewGroup;
                    // Only an open menu is collapsed; FoldMenuState.onDrag sends this on every
                    // drag.
                    if (!group.isExpanded()) {
                        break;
                    }
                    group.onDelayedHide();
                    break;
            }
        }
    };

    public VerticalFloatView(Context context, Direction direction,
            float ratio, boolean canAdsorbMove, AbstractFloatView.FloatEventListener listener) {
        super();
        // init fills the screen size, position and view group before initStates builds the state
        // objects.
        init(context, direction, ratio, canAdsorbMove, listener);
        initStates();
    }

    private void init(Context context, Direction direction,
            float ratio, boolean canAdsorbMove, AbstractFloatView.FloatEventListener listener) {
        mContext = context;
        mCurrentDirection = direction;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Touch slop is a fixed 5 px; the click timeout adds the platform's pressed-state duration
        // to its tap timeout.
        mTouchSlop = 5;
        mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        mCanAdsorbMove = canAdsorbMove;

        //获取屏幕尺寸
        initScreenInfo(ratio);
        // Needs mScreenWidth from initScreenInfo just above. A LEFT ball starts at X 0 and any
        // other direction at the right edge.
        mCurrentX = mCurrentDirection == Direction.LEFT ? 0 : (int) mScreenWidth;
        mFloatViewGroup = new VerticalFloatViewGroup(this, mContext, windowManager, mCurrentDirection, ratio, listener);

        mFloatViewGroup.getRootView().setOnTouchListener(mTouchListener);

    }

    @Override
    public void destroyView() {
        // Detaches the window, stops the pulse sets and the animator's pending hide, then clears
        // message codes 0, 1, 2, 4, 5, 6 and 7.
        getFloatViewGroup().removeFromWindow();
        getFloatViewGroup().clearAnimations();
        getFloatViewGroup().cancelPendingHide();
        mHandler.removeMessages(1);
        mHandler.removeMessages(5);
        mHandler.removeMessages(0);
        mHandler.removeMessages(2);
        mHandler.removeMessages(4);
        mHandler.removeMessages(6);
        mHandler.removeMessages(7);
    }

    @Override
    public VerticalFloatViewGroup getFloatViewGroup() {
        return (VerticalFloatViewGroup) mFloatViewGroup;
    }

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public View getFloatView() {
        // Finds the ball view in the root by the resource id named "evdavan", resolved at runtime
        // through CommonParams.getResId.
        return mFloatViewGroup.getRootView().findViewById(
                CommonParams.getResId(mContext, "evdavan"));
    }

    @Override
    public void fold() {
        getFloatViewGroup().hideAllViews();
    }

    @Override
    public void spread() {
        // An already open menu is collapsed first; then the side for the stored direction and
        // ratio is shown.
        if (getFloatViewGroup().isExpanded()) {
            getFloatViewGroup().onDelayedHide();
        }
        getFloatViewGroup().showSide(FloatServiceManager.getInstance().getDirection(), FloatServiceManager.getInstance().getRatio());
    }

    @Override
    public void onInit() {
        // Input goes to whichever state mState holds, so the same event acts differently when
        // folded or unfolded.
        mState.onInit();
    }

    @Override
    public void onDrag() {
        mState.onDrag();
    }

    @Override
    public void onUp(boolean b) {
        mState.onUp(b);
    }

    @Override
    public boolean smallType() {
        // False makes both menu states use the logo_press background, and makes
        // FoldMenuState.onInit cancel a pending what 5 adsorb.
        return false;
    }
}
