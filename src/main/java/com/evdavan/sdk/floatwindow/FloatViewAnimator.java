/*
 * Drives the floating ball's three stacked views (the logo and two menu layers) and the window
 * that holds them. It positions the root view through the WindowManager and plays a spread pulse.
 * playSpreadAnimation clears earlier pulses, shows the three views and starts one scale-and-fade
 * set per view. Each set reports its end through onChildAnimationEnd, and after three ends the
 * sets are cancelled and the views hidden. Only floatView is set in this class; the other
 * protected fields must be filled before use, since most methods read them without null checks.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.FloatViewController;
import com.evdavan.sdk.util.DisplayUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

abstract class FloatViewAnimator {
    protected Context context;
    protected WindowManager windowManager;
    protected WindowManager.LayoutParams layoutParams;
    protected View firstMenuView;
    protected View secondMenuView;
    protected View logoView;
    protected int screenWidth;
    protected int screenHeight;
    /**
     * Pulse sets started by playSpreadAnimation. They are emptied only after their listeners are
     * removed, so a cancelled set never reaches onAnimationEnd and is never counted.
     */
    protected List<AnimatorSet> animatorSets = new ArrayList<>();
    /**
     * Counts pulse sets that have ended since the last reset; at 3, the number of sets
     * playSpreadAnimation starts, it triggers hideAllViews and goes back to 0.
     */
    private AtomicInteger animationCounter = new AtomicInteger();
    protected AbstractFloatView floatView;
    protected ViewGroup rootView;
    /**
     * The no-arg Handler binds to the looper of the thread that builds this object, so
     * construction needs a Looper thread. A what 1 message runs onDelayedHide, and
     * cancelPendingHide drops such messages.
     */
    private Handler animationHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                onDelayedHide();
            }
        }
    };

    /**
     * Animator构造方法
     *
     * @param floatView 生成的悬浮窗类
     */
    public FloatViewAnimator(AbstractFloatView floatView) {
        this.floatView = floatView;
    }

    private void setAnimatorTiming(ObjectAnimator objectAnimator, int duration, long delay) {
        objectAnimator.setDuration(duration);
        objectAnimator.setStartDelay(delay);
    }

    /**
     * 非交互子动画播放完成时的处理
     *
     * @param animator FloatViewAnimator
     */
    public static void onChildAnimationEnd(FloatViewAnimator animator) {
        animator.incrementAnimationCount();
    }

    /**
     * With durations 2000, 1000 and 500 ms, the 500 ms set ends first (count 1) and the 1000 ms
     * set next (count 2). The 2000 ms logo set ends last (count 3) and hides everything.
     */
    private void incrementAnimationCount() {
        animationCounter.incrementAndGet();
        if (animationCounter.get() == 3) {
            animationCounter.set(0);
            hideAllViews();
        }
    }

    /**
     * Listeners are removed before cancel, so cancelling does not fire onAnimationEnd and re-enter
     * incrementAnimationCount.
     */
    private void hideAllViews() {
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSets.clear();

        //全部收缩
        logoView.setVisibility(View.GONE);
        firstMenuView.setVisibility(View.GONE);
        secondMenuView.setVisibility(View.GONE);
    }

    /**
     * translationX and translationY are the end scaleX and scaleY, both starting from 1, and
     * scaleXValue is the middle alpha step of 0 → scaleXValue → 0.8. All three run together with
     * one duration and delay. For example, (v, 1.7f, 1.7f, 0.9f, 2000, 0) grows v to 1.7× over 2 s
     * while its alpha rises to 0.9 and settles at 0.8.
     */
    public AnimatorSet createPulseAnimator(View view, float translationX, float translationY, float scaleXValue, int duration, long delay) {
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationXObjectAnimator = ObjectAnimator.ofFloat(view, "scaleX", 1F, translationX);
        ObjectAnimator translationYObjectAnimator = ObjectAnimator.ofFloat(view, "scaleY", 1F, translationY);
        ObjectAnimator scaleXObjectAnimator = ObjectAnimator.ofFloat(view, "alpha", .0F, scaleXValue, .8F);
        setAnimatorTiming(translationXObjectAnimator, duration, delay);
        setAnimatorTiming(translationYObjectAnimator, duration, delay);
        setAnimatorTiming(scaleXObjectAnimator, duration, delay);
        animatorSet.playTogether(translationXObjectAnimator, translationYObjectAnimator, scaleXObjectAnimator);
        // This listener feeds the three-count; it fires when the set finishes, or when it is
        // cancelled while its listeners are still attached.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                FloatViewAnimator.onChildAnimationEnd(FloatViewAnimator.this);
                super.onAnimationEnd(animation);
            }
        });
        return animatorSet;
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    /**
     * x and y are always stored in layoutParams but reach the window only while rootView is
     * non-null, so a position set after removeFromWindow waits there.
     */
    public void updatePosition(int x, int y) {
        layoutParams.x = x;
        layoutParams.y = y;
        if (rootView != null) {
            windowManager.updateViewLayout(rootView, layoutParams);
        }
    }

    /**
     * viewContext must be an Activity, or the cast throws ClassCastException. The size comes from
     * getRealScreenSize when canShowFloatView allows it and from getScreenSize otherwise; both are
     * truncated to int.
     */
    public final void initScreenSize(Context viewContext) {
        Activity activity = (Activity) viewContext;
        int width, height;
        DisplayUtil.Size size;
        if (FloatViewController.canShowFloatView(activity)) {
            size = DisplayUtil.getRealScreenSize(activity);
            width = (int) size.width;
            height = (int) size.height;
        } else {
            size = DisplayUtil.getScreenSize(activity);
            width = (int) size.width;
            height = (int) size.height;
        }
        screenWidth = width;
        screenHeight = height;
    }

    /**
     * Does nothing here. The what 1 message and VerticalFloatView's spread and what 7 paths call
     * it, so an override decides what they do.
     */
    public void onDelayedHide() {
    }

    /**
     * Hands the current rootView to the WindowManager; after removeFromWindow, rootView is null
     * and must be set again first.
     */
    public void addToWindow() {
        windowManager.addView(rootView, layoutParams);
    }

    /**
     * Removes the root only while it is attached and then forgets it, so a second call does
     * nothing and getRootView returns null.
     */
    public void removeFromWindow() {
        if (rootView != null && rootView.getParent() != null) {
            windowManager.removeViewImmediate(rootView);
            rootView = null;
        }
    }

    /**
     * Returns false here; VerticalFloatView's spread and its what 5 and 7 handling read it to tell
     * whether the menu is open.
     */
    public boolean isExpanded() {
        return false;
    }

    /**
     * The spread menu's rows do what they name, the account centre (the untagged row) or the
     * community (the tagged row), and the menu folds as a click on the open ball folds it.
     */
    protected void setMenuClicks(ViewGroup menu) {
        // findViewWithTag gives null when no child has the tag, and then every row opens the
        // account home. Each direct child shares this one listener.
        final View community = menu.findViewWithTag("community_item_tag");
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                floatView.getActiveUnfoldMenuState().onUp(true);
                if (v == community) {
                    EvdavanPlatform.getInstance().startAccountForum(context);
                } else {
                    EvdavanPlatform.getInstance().startAccountHome(context);
                }
            }
        };
        for (int i = 0; i < menu.getChildCount(); i++) {
            menu.getChildAt(i).setOnClickListener(click);
        }
    }

    /** Whether a pulse of playSpreadAnimation is still running. */
    public boolean isAnimating() {
        for (AnimatorSet animatorSet : animatorSets) {
            if (animatorSet.isRunning()) {
                return true;
            }
        }
        return false;
    }

    /** Stops the pulse animations without counting them as ended. */
    public void clearAnimations() {
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        animatorSets.clear();
        // A partly finished spread may already have counted one or two ends; without this reset,
        // the next spread would hide the views early.
        animationCounter.set(0);
    }

    /**
     * Restarts the pulse from scratch. When the ball is adsorbed, the views first jump toward the
     * docked edge and are put back when the logo pulse ends.
     */
    public void playSpreadAnimation() {
        clearAnimations();
        logoView.setVisibility(View.VISIBLE);
        firstMenuView.setVisibility(View.VISIBLE);
        secondMenuView.setVisibility(View.VISIBLE);

        AbstractFloatView.Location location;
        final float startX = logoView.getX();
        final float startY = logoView.getY();
        float endX = 0;
        float endY = 0;
        if (AbstractFloatView.sCurrentState == AbstractFloatView.FloatViewState.ADSORB_STATE) {
            location = floatView.getAdsorbState().getLocation();
            endY = logoView.getY();
            // This is half of 26 dp in pixels. If dp2px returns 78, dp is 39, so LEFT_TOP ends at
            // (-39, -39) and LEFT_EDGE at (-39, 14). A location the switch does not match leaves
            // endX at 0 and endY at the logo's current Y.
            int dp = DisplayUtil.dp2px(floatView.getFloatViewContext(), 26) / 2;
            switch (location) {
                case LEFT_TOP:
                    endY = endX = -dp;
                    break;
                case LEFT_EDGE:
                    endX = -dp;
                    endY = 14F;
                    break;
                case LEFT_BOTTOM:
                    endX = -dp;
                    endY = dp;
                    break;
                case RIGHT_TOP:
                    endX = dp;
                    endY = -dp;
                    break;
                case RIGHT_EDGE:
                    endX = dp;
                    endY = 14F;
                    break;
                case RIGHT_BOTTOM:
                    endX = endY = dp;
                    break;
            }
        }

        // All start with zero delay, so the second menu layer ends first and the logo last, and
        // the logo's end is the third count.
        AnimatorSet animatorSet1 = createPulseAnimator(logoView, 1.7f, 1.7f, 0.9f, 2000, 0);
        animatorSets.add(animatorSet1);
        AnimatorSet animatorSet2 = createPulseAnimator(firstMenuView, 1.7f, 1.7f, 0.8f, 1000, 0);
        animatorSets.add(animatorSet2);
        AnimatorSet animatorSet3 = createPulseAnimator(secondMenuView, 1.7f, 1.7f, 0.7f, 500, 0);
        animatorSets.add(animatorSet3);

        if (AbstractFloatView.sCurrentState == AbstractFloatView.FloatViewState.ADSORB_STATE) {
            // The 1 ms duration makes this a jump: all three views move from the logo's start
            // point to the end point.
            AnimatorSet set = new AnimatorSet();
            //先移动到吸附处
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(logoView, "x", startX, endX);
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(logoView, "y", startY, endY);
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(firstMenuView, "x", startX, endX);
            ObjectAnimator objectAnimator4 = ObjectAnimator.ofFloat(firstMenuView, "y", startY, endY);
            ObjectAnimator objectAnimator5 = ObjectAnimator.ofFloat(secondMenuView, "x", startX, endX);
            ObjectAnimator objectAnimator6 = ObjectAnimator.ofFloat(secondMenuView, "y", startY, endY);
            set.playTogether(objectAnimator1, objectAnimator3, objectAnimator5, objectAnimator2, objectAnimator4, objectAnimator6);
            set.setDuration(1);
            set.start();
            //动画结束后复位
            animatorSet1.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    logoView.setX(startX);
                    logoView.setY(startY);
                    firstMenuView.setX(startX);
                    firstMenuView.setY(startY);
                    secondMenuView.setX(startX);
                    secondMenuView.setY(startY);
                }
            });
        }

        // The sets start only after every listener is attached, so the logo's reset listener
        // cannot miss its end.
        for (AnimatorSet animatorSet : animatorSets) {
            animatorSet.start();
        }
    }

    /**
     * Drops queued what 1 messages so onDelayedHide no longer runs from the handler; destroyView
     * calls this during teardown.
     */
    public void cancelPendingHide() {
        animationHandler.removeMessages(1);
    }
}
