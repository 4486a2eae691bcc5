/*
 * Builds and places the windows of the horizontal float view: the root view holding the logo and
 * two full-width spread menu windows, one per side. The constructor must run initViews, then
 * initLayoutParams, then initSpreadLayouts. The layout needs the screen size and context set by
 * initViews, and the spread windows need its window manager. unfold shows the chosen spread window
 * at the float view's height and slides its content in by animating padding. fold slides it out
 * and, when done, hides both windows, restores the fold menu state and re-enables touch.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.evdavan.sdk.FloatViewController;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.WindowTypeUtil;

public class HorizontalFloatViewGroup extends FloatViewAnimator {
    /**
     * Static, so the width measured by the first instance that sees a laid-out left spread view is
     * shared by every later instance.
     */
    private static int spreadWidth;
    private SpreadLinearLayout spreadContent;
    private ViewGroup rightSpreadView;
    private ViewGroup leftSpreadView;
    private WindowManager.LayoutParams windowParams;

    public HorizontalFloatViewGroup(FloatView view, Context context, WindowManager windowManager, AbstractFloatView.Direction direction, float ratio, AbstractFloatView.FloatEventListener floatEventListener) {
        super(view);
        this.initViews(context, windowManager, floatEventListener);
        this.initLayoutParams(direction, ratio);
        this.initSpreadLayouts(context);
    }

    private void initViews(Context context, WindowManager windowManager, AbstractFloatView.FloatEventListener floatEventListener) {
        this.context = context;
        this.windowManager = windowManager;
        this.initScreenSize(context);
        this.rootView = (RelativeLayout) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview"), null);
        this.logoView = this.rootView.findViewById(CommonParams.getIdentifier(context, "floatViewBg1", "id"));
        this.firstMenuView = this.rootView.findViewById(CommonParams.getIdentifier(context, "floatViewBg2", "id"));
        this.secondMenuView = this.rootView.findViewById(CommonParams.getIdentifier(context, "floatViewBg3", "id"));
    }

    /**
     * Runs again on every unfold, so spreadContent points at the side shown last, which is the one
     * fold animates.
     */
    private void initSpreadContent(ViewGroup viewGroup) {
        this.spreadContent = (SpreadLinearLayout) viewGroup.findViewById(CommonParams.getViewId(this.context, "spread_content"));
        this.spreadContent.findViewWithTag("community_item_tag").setVisibility(FloatView.isShowCommunityMenu() ? View.VISIBLE : View.GONE);
        setMenuClicks(this.spreadContent);
    }

    public static void finishFold(HorizontalFloatViewGroup horizontalFloatViewGroup) {
        horizontalFloatViewGroup.hideAllViews();
    }

    /**
     * Both spread windows are added once with the same params object and afterwards only shown and
     * moved; showSpreadSide rewrites that shared object.
     */
    private void initSpreadLayouts(Context context) {
        this.windowParams = new WindowManager.LayoutParams();
        this.windowParams.format = 1;
        this.windowParams.type = 1999;
        this.windowParams.flags = 8;
        this.windowParams.width = -1;
        this.windowParams.height = -2;
        // The cast requires the context to be an Activity. When canShowFloatView is false,
        // softInputMode 16 (adjust resize) is set instead of the API 28 call.
        if (FloatViewController.canShowFloatView((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                com.cmic.gen.sdk.view.f.a(this.windowParams, 1);
            }
        } else {
            this.windowParams.softInputMode = 16;
        }
        Log.i("FloatViewGroup", "initSpreadLayout: context : " + context);
        this.rightSpreadView = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_spread_right"), null);
        this.windowManager.addView(this.rightSpreadView, this.windowParams);
        this.leftSpreadView = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_spread_left"), null);
        this.windowManager.addView(this.leftSpreadView, this.windowParams);
    }

    private void showSpreadSide(AbstractFloatView.Direction direction) {
        ViewGroup viewGroup = direction == AbstractFloatView.Direction.RIGHT ? this.rightSpreadView : this.leftSpreadView;
        viewGroup.setVisibility(View.VISIBLE);
        // Gravity 53 is top and right, 51 top and left, so x 0 puts the window flush with that
        // side and y copies the float view's y.
        this.windowParams.gravity = direction == AbstractFloatView.Direction.RIGHT ? 53 : 51;
        this.windowParams.x = 0;
        this.windowParams.y = this.layoutParams.y;
        this.initSpreadContent(viewGroup);
        this.windowManager.updateViewLayout(viewGroup, this.windowParams);
        this.windowManager.updateViewLayout(this.rootView, this.layoutParams);
    }

    private void hideAllViews() {
        this.leftSpreadView.setVisibility(View.GONE);
        this.rightSpreadView.setVisibility(View.GONE);
        // Going back to the fold menu state with touch enabled undoes what FloatAdsorber.onUp set
        // before spreading.
        this.floatView.setState(this.floatView.getActiveFoldMenuState());
        this.floatView.setCanTouch(true);
    }

    @Override
    public ViewGroup getRootView() {
        return this.rootView;
    }

    /**
     * The translation is visual only: fill-after is off, so the view returns to its place when the
     * animation ends and the real change is applied in the end callback.
     */
    public void playAdsorbAnimation(View view, float startX, float endX, final float startY, final float endY, final FloatAdsorber.BitmapClipper bitmapClipper) {
        Animation animation = new TranslateAnimation(startX, endX, startY, endY);
        animation.setDuration(500L);
        animation.setFillAfter(false);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A fresh logo is decoded, cut by the clipper (which also records the docked side)
                // and set as background before the state switches to docked.
                Bitmap bitmap = BitmapFactory.decodeResource(HorizontalFloatViewGroup.this.context.getResources(), CommonParams.getDrawableId(HorizontalFloatViewGroup.this.context, "lib_floatview_logo_normal"));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(HorizontalFloatViewGroup.this.context.getResources(), bitmapClipper.clip(bitmap));
                HorizontalFloatViewGroup.this.floatView.getFloatView().setBackgroundDrawable(bitmapDrawable);
                HorizontalFloatViewGroup.this.floatView.setState(HorizontalFloatViewGroup.this.floatView.getAdsorbState());
                // Adds only the vertical travel to the tracked y: from startY 0 to endY -40,
                // mCurrentY drops by 40.
                HorizontalFloatViewGroup.this.floatView.mCurrentY = (int) (HorizontalFloatViewGroup.this.floatView.mCurrentY + (endY - startY));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    public void unfold(final AbstractFloatView.Direction direction) {
        // Measured lazily because the width reads 0 until the window has been laid out; while it
        // is 0 the padding animates from 0 to 0.
        if (spreadWidth == 0) {
            spreadWidth = this.leftSpreadView.getWidth();
        }
        this.showSpreadSide(direction);
        // The left side animates paddingRight and the right side paddingLeft: with spreadWidth 600
        // the padding moves from -600 to 0 over 500 ms.
        Animator animator = ObjectAnimator.ofInt(this.spreadContent, direction == AbstractFloatView.Direction.LEFT ? "paddingRight" : "paddingLeft", new int[]{-spreadWidth, 0});
        animator.setDuration(500L);
        animator.start();
    }

    public void initLayoutParams(AbstractFloatView.Direction direction, float ratio) {
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.format = 1;
        this.layoutParams.type = WindowTypeUtil.getWindowType();
        this.layoutParams.flags = 8;
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        layoutParams.gravity = 51;
        // With top-left gravity, the right side starts at x = screenWidth and the left side at 0.
        layoutParams.x = direction == AbstractFloatView.Direction.RIGHT ? this.screenWidth : 0;
        // Ratio is a fraction of screen height: screenHeight 1920 and ratio 0.3 give y 576; 0, a
        // negative value or anything above 1 gives 0.
        if (ratio <= 0.0f || ratio > 1.0f) {
            layoutParams.y = 0;
        } else {
            layoutParams.y = (int) (this.screenHeight * ratio);
        }
        layoutParams.width = -2;
        layoutParams.height = -2;
        if (FloatViewController.canShowFloatView((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                com.cmic.gen.sdk.view.f.a(this.layoutParams, 1);
            }
        } else {
            this.layoutParams.softInputMode = 16;
        }
    }

    public void fold(final AbstractFloatView.Direction direction) {
        // If fold runs before any unfold, spreadContent is null; only a log line is written and
        // the state is left unchanged.
        if (this.spreadContent == null) {
            Log.e("FloatViewGroup", "fold: spreadContent is null !!!");
        } else {
            Animator animator = ObjectAnimator.ofInt(this.spreadContent, direction == AbstractFloatView.Direction.LEFT ? "paddingRight" : "paddingLeft", new int[]{0, -spreadWidth});
            animator.setDuration(500L);
            animator.start();
            // When the slide ends, the windows are hidden and the state reset, but only while
            // rootView is still set.
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (HorizontalFloatViewGroup.this.rootView != null) {
                        HorizontalFloatViewGroup.finishFold(HorizontalFloatViewGroup.this);
                    } else {
                        LogUtil2.e("FloatViewGroup", "AbstractFloatViewGroup---mFloatViewGroup is null.");
                    }
                }
            });
        }
    }

    /**
     * Removes both spread windows at once; getParent is non-null only while a view is attached, so
     * views already removed are skipped on repeat calls.
     */
    public void incrementAnimationCount() {
        if (this.leftSpreadView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.leftSpreadView);
        }
        if (this.rightSpreadView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.rightSpreadView);
        }
    }
}
