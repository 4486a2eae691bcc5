/*
 * Drives a floating ball overlay: it builds a HorizontalFloatViewGroup around the ball, sends
 * touches on the group's root view to mTouchListener, and hands drag, release and init events to
 * the state object in mState. Edge snapping runs as messages on mHandler. Code 1 slides the ball
 * sideways to the nearer edge and saves the side and height ratio to FloatServiceManager. Code 6
 * slides it to the top or bottom edge and then sends code 5, and code 5 plays the adsorb animation
 * with a clipper chosen by side and height. Clicking and touching are turned off when a slide or
 * adsorb starts, and destroyView detaches the window and drops queued messages.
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

public class FloatView extends AbstractFloatView implements Proguard {

    private static final float ADSORB_COEFFICIENT = 1.5f;

    /**
     * Static switch for the community menu item, shared by every instance. isShowCommunityMenu
     * unboxes it, so it must stay non-null.
     */
    public static Boolean ISENABLECOMMUNITY = false;

    public static boolean isShowCommunityMenu() {
        return ISENABLECOMMUNITY;
    }

    /**
     * Runs init, which builds the view group and the touch wiring, and then initStates. onDrag,
     * onUp and onInit below forward to mState.
     */
    public FloatView(Context context, Direction direction, float verticalRatio,
                        boolean canAdsorbMove, FloatEventListener floatEventListener) {

        init(context, direction, verticalRatio, canAdsorbMove, floatEventListener);
        initStates();
    }

    /**
     * 获取菜单项个数
     */
    public static int getFloatViewMenuNum() {
        // 悬浮球菜单个数
        int menuNum = 1;
        // With the community flag on the count is 2, otherwise 1.
        if (isShowCommunityMenu()) {
            menuNum++;
        }
        return menuNum;
    }

    private void init(Context context, Direction direction,
                        float verticalRatio, boolean canAdsorbMove, FloatEventListener floatEventListener) {
        mContext = context;
        mCurrentDirection = direction;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Touch slop is a fixed 5 px rather than the platform's scaled value. The click timeout
        // adds the platform pressed-state duration to the tap timeout.
        mTouchSlop = 5;
        mClickTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        mCanTouch = true;
        mCanClick = true;
        mCanAdsorbMove = canAdsorbMove;
        // Screen info is read before mCurrentX, which is derived from mScreenWidth. LEFT starts at
        // x 0 and any other direction at the full width, e.g. 1080 on a 1080 px wide screen.
        initScreenInfo(verticalRatio);
        mCurrentX = (mCurrentDirection == Direction.LEFT ? 0 : (int) mScreenWidth);
        mFloatViewGroup = new HorizontalFloatViewGroup(this, mContext, windowManager, mCurrentDirection, verticalRatio, floatEventListener);
        mFloatViewGroup.getRootView().setOnTouchListener(mTouchListener);
    }

    @Override
    public HorizontalFloatViewGroup getFloatViewGroup() {
        return (HorizontalFloatViewGroup) mFloatViewGroup;
    }

    /**
     * The event hooks do no work themselves; the current mState decides what a drag, a release
     * (with or without animation) and init do.
     */
    @Override
    public void onDrag() {
        mState.onDrag();
    }

    @Override
    public void onUp(boolean isAnim) {
        mState.onUp(isAnim);
    }

    @Override
    public void onInit() {
        mState.onInit();
    }

    @Override
    public boolean smallType() {
        return false;
    }


    /**
     * Each message code is one step of the ball's motion. The slide steps repost themselves every
     * 5 ms and chain into other codes, so their order matters: code 6 ends by sending code 5, and
     * code 5 can hand back to code 6 when the ball sits in a band near the top or bottom.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // 执行消息携带的任务
                case 0:

                    // Runs a Runnable carried in msg.obj on this handler's thread. A message
                    // without one is ignored.
                    Runnable runnable = (Runnable) msg.obj;
                    if (runnable == null) {
                        return;
                    }
                    runnable.run();
                    break;

                // 悬浮球水平移动到左右边
                case 1: {

                    // Sideways snapping is skipped entirely when the view was built with
                    // canAdsorbMove false.
                    if (!mCanAdsorbMove) {
                        return;
                    }

                    setCanClick(false);
                    setCanTouch(false);
                    // The half of the screen picks the target edge. On a 1080 px screen x 700 is
                    // past 540, so x steps 700, 720 and on to 1080, which takes 19 steps of 20 px
                    // each 5 ms apart.
                    if (mCurrentX > mScreenWidth / 2f) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mCurrentX < mScreenWidth) {
                                    mCurrentX += 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);

                                } else {
                                    // On arrival the side and the height ratio are saved, e.g. y
                                    // 960 on a 1920 px screen stores 0.5, and touch and click are
                                    // turned back on.
                                    mCurrentDirection = Direction.RIGHT;
                                    setCanClick(true);
                                    setCanTouch(true);
                                    FloatServiceManager.getInstance().setDirection(
                                            mCurrentDirection);
                                    FloatServiceManager.getInstance().setRatio(mCurrentY / mScreenHeight);
                                }

                            }

                        }, 10);

                    } else {

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                // Mirror of the right-hand slide: x drops by 20 per step until it
                                // is at or below 0, and then LEFT is saved.
                                if (mCurrentX > 0) {
                                    mCurrentX -= 20;

                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);

                                } else {
                                    mCurrentDirection = Direction.LEFT;
                                    setCanClick(true);
                                    setCanTouch(true);
                                    FloatServiceManager.getInstance().setDirection(
                                            mCurrentDirection);
                                    FloatServiceManager.getInstance().setRatio(mCurrentY / mScreenHeight);
                                }

                            }

                        }, 10);
                    }
                    break;
                }

                // 是否有新的消息
                case 2: {
                    // While getNewMessage reports true, the spread animation plays and this
                    // message is queued again for one minute later. Pending code 2 messages are
                    // removed first, so only one stays in the queue. When it reports false the
                    // cycle stops.
                    if (getNewMessage()) {
                        getFloatViewGroup().playSpreadAnimation();
                        mHandler.removeMessages(2);
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(2), 60 * 1000);
                    }
                    break;
                }

                // 悬浮球自动吸附边
                case 5: {

                    if (!mCanAdsorbMove) {
                        return;
                    }

                    // An animation in progress delays adsorbing by 3 s, and then it is tried
                    // again.
                    if (getFloatViewGroup().isAnimating()) {
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(5), 3000);
                    } else {
                        // Bands near the top and bottom send the ball to the edge first. With a 72
                        // px status bar on a 1920 px screen, y in (-72, 72) or in (1728, 1872)
                        // goes to code 6.
                        if ((mCurrentY > 0 - DisplayUtil.getStatusBarHeight(mContext)
                            && mCurrentY < 144 - DisplayUtil.getStatusBarHeight(mContext))
                            || (mCurrentY < mScreenHeight - 48f && mCurrentY > mScreenHeight - 192f)) {
                            mHandler.sendEmptyMessage(6);
                        } else {
                            setCanClick(false);
                            setCanTouch(false);
                            try {
                                // The side saved in FloatServiceManager picks left or right, not
                                // mCurrentDirection. Height picks the clipper: the top one at or
                                // above minus the status bar height, the bottom one at or below
                                // height minus 48, and the edge one otherwise.
                                if (FloatServiceManager.getInstance().getDirection() == Direction.LEFT) {
                                    if (mCurrentY <= 0 - DisplayUtil.getStatusBarHeight(mContext)) {
                                        getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, -40, 0, -40, mAdsorbState.getLeftTopClipper());
                                    } else if (mCurrentY >= mScreenHeight - 48f) {
                                        getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, -20, 0, 20, mAdsorbState.getLeftBottomClipper());
                                    } else {
                                        getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, -40, 0, 0, mAdsorbState.getLeftEdgeClipper());
                                    }
                                } else {

                                    if (mCurrentY <= 0 - DisplayUtil.getStatusBarHeight(mContext)) {
                                        getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, 30, 0, -30, mAdsorbState.getRightTopClipper());

                                    } else if (mCurrentY >= mScreenHeight - 48f) {
                                        getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, 20, 0, 20, mAdsorbState.getRightBottomClipper());
                                    } else {
                                        getFloatViewGroup().playAdsorbAnimation(getFloatView(), 0, 20, 0, 0, mAdsorbState.getRightEdgeClipper());
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    break;
                }
                // 悬浮球竖直移动到上下边后再吸附
                case 6: {

                    if (!mCanAdsorbMove) {
                        return;
                    }

                    // A ball already at the top, or at or past the bottom, needs no slide and goes
                    // straight to adsorbing.
                    if (mCurrentY <= 0 - DisplayUtil.getStatusBarHeight(mContext)) {
                        mHandler.sendEmptyMessage(5);
                        return;
                    }

                    if (mCurrentY >= mScreenHeight) {
                        mHandler.sendEmptyMessage(5);
                        return;
                    }
                    setCanClick(false);
                    setCanTouch(false);

                    // The upper half slides up and the lower half slides down, 20 px every 5 ms.
                    if (mCurrentY <= mScreenHeight / 2) {
                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mCurrentY > 0 - DisplayUtil.getStatusBarHeight(mContext)) {
                                    mCurrentY -= 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);

                                } else {

                                    // At the top, x snaps to the nearer side and y to exactly
                                    // minus the status bar height. Code 5 then takes its else
                                    // branch and picks a top clipper: with a 72 px bar, y -72
                                    // fails the band test y > -72 and meets y <= -72.
                                    if (mCurrentX <= mScreenWidth / 2) {
                                        mCurrentX = 0;
                                        mCurrentY = 0 - DisplayUtil.getStatusBarHeight(mContext);
                                        mFloatViewGroup.updatePosition(0, 0 - DisplayUtil.getStatusBarHeight(mContext));
                                    } else {
                                        mCurrentX = (int) mScreenWidth;
                                        mCurrentY = 0 - DisplayUtil.getStatusBarHeight(mContext);
                                        mFloatViewGroup.updatePosition((int) mScreenWidth, 0 - DisplayUtil.getStatusBarHeight(mContext));
                                    }
                                    mHandler.sendEmptyMessage(5);
                                }
                            }
                        }, 10);
                    } else {

                        new Handler().postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                if (mCurrentY < mScreenHeight) {
                                    mCurrentY += 20;
                                    mFloatViewGroup.updatePosition(mCurrentX, mCurrentY);
                                    postDelayed(this, 5);

                                } else {

                                    // At the bottom, y snaps to the screen height. In code 5, y
                                    // 1920 is outside the band that ends below 1872 and is at or
                                    // past 1920 - 48, so a bottom clipper is chosen.
                                    if (mCurrentX <= mScreenWidth / 2) {
                                        mCurrentX = 0;
                                        mCurrentY = (int) mScreenHeight;
                                        mFloatViewGroup.updatePosition(0, (int) mScreenHeight);
                                    } else {
                                        mCurrentX = (int) mScreenWidth;
                                        mCurrentY = (int) mScreenHeight;
                                        mFloatViewGroup.updatePosition((int) mScreenWidth, (int) mScreenHeight);
                                    }
                                    mHandler.sendEmptyMessage(5);

                                }
                            }
                        }, 10);
                    }
                    break;
                }
            }

        }


    };


    /**
     * Exposes mHandler, through which the message codes above are sent.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    public View getFloatView() {
        // Resolves the ball view by the id name "evdavan" through CommonParams.
        return mFloatViewGroup.getRootView().findViewById(CommonParams.getViewId(mContext, "evdavan"));
    }

    @Override
    public void spread() {
        // Any running animation is cleared first, then the menu unfolds on the side held in
        // mCurrentDirection.
        if (getFloatViewGroup().isAnimating()) {
            getFloatViewGroup().clearAnimations();
        }
        getFloatViewGroup().unfold(mCurrentDirection);
    }

    @Override
    public void fold() {
        getFloatViewGroup().fold(mCurrentDirection);
    }

    @Override
    public void destroyView() {
        // After the group is detached and its animations and pending hide are stopped, every
        // message code this handler switches on is removed, plus codes 4 and 7. This keeps queued
        // steps from acting on the removed view.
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

    /**
     * Static field holding the instance from KefuInfo.getInstance, set when FloatView is first
     * loaded.
     */
    public static KefuInfo KEFUINFO = KefuInfo.getInstance();

}
