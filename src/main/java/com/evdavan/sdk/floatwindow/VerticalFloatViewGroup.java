/*
 * Builds and places the windows of the vertical float view: the root view holding the logo plus
 * six fixed-size menu windows, a top, center and bottom variant for each side. As in the
 * horizontal group, the constructor runs initViews, initLayoutParams and initSpreadLayouts in that
 * order, and only then reads bigFloatSize. showSide makes one variant visible, chosen by the float
 * view's height ratio, and places it bigFloatSize in from the chosen edge. hideAllViews hides all
 * six and gives the float view back its fold menu state and touch. incrementAnimationCount
 * detaches the six windows.
 */
package com.evdavan.sdk.floatwindow;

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
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.WindowTypeUtil;

public class VerticalFloatViewGroup extends FloatViewAnimator {
    private ViewGroup leftTopView;
    private ViewGroup leftCenterView;
    private ViewGroup leftBottomView;
    private ViewGroup rightTopView;
    private ViewGroup rightCenterView;
    private ViewGroup rightBottomView;
    private SpreadVerticalLayout spreadContent;
    private WindowManager.LayoutParams windowParams;
    /**
     * Pixel size of the lib_big_floatview_size dimension, used as the menu's x offset from its
     * anchored edge.
     */
    private final int bigFloatSize;

    public VerticalFloatViewGroup(VerticalFloatView verticalFloatView, Context context, WindowManager windowManager, AbstractFloatView.Direction direction, float ratio, AbstractFloatView.FloatEventListener floatEventListener) {
        super(verticalFloatView);
        this.initViews(context, windowManager, floatEventListener);
        this.initLayoutParams(direction, ratio);
        this.initSpreadLayouts(context);
        this.bigFloatSize = this.context.getResources().getDimensionPixelSize(this.context.getResources().getIdentifier("lib_big_floatview_size", "dimen", this.context.getPackageName()));
    }

    // Picks the top, center or bottom menu for the side and aligns it to the float view
    private ViewGroup selectSideView(AbstractFloatView.Direction direction, float ratio, int menuHeight) {
        ViewGroup viewGroup;
        // Below 0.3 the menu's top is aligned with the float view's top.
        if ((double)ratio < 0.3) {
            viewGroup = direction == AbstractFloatView.Direction.LEFT ? this.leftTopView : this.rightTopView;
            this.windowParams.y = (0 + this.layoutParams.y);
        } else if ((double)ratio < 0.7) {
            viewGroup = direction == AbstractFloatView.Direction.LEFT ? this.leftCenterView : this.rightCenterView;
            // Centers the menu on the float view: y 800, root height 120 and menu height 200 give
            // 800 + 60 - 100 = 760. Both halves use integer division before the float cast.
            this.windowParams.y = (int)(0 + this.layoutParams.y + (float)(this.rootView.getHeight() / 2) - (float)(menuHeight / 2));
        } else {
            // From 0.7 upward the menu's bottom is aligned with the view's bottom: y 1500, root
            // height 120 and menu height 200 give 1420.
            viewGroup = direction == AbstractFloatView.Direction.LEFT ? this.leftBottomView : this.rightBottomView;
            // The menu height is used here for either side.
            this.windowParams.y = (0 + this.layoutParams.y - menuHeight + this.rootView.getHeight());
        }
        return viewGroup;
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

    private void initSpreadContent(ViewGroup viewGroup) {
        this.spreadContent = (SpreadVerticalLayout) viewGroup.findViewById(CommonParams.getViewId(this.context, "spread_content"));
        this.spreadContent.findViewWithTag("community_item_tag").setVisibility(FloatView.isShowCommunityMenu() ? View.VISIBLE : View.GONE);
        setMenuClicks(this.spreadContent);
    }

    /**
     * Top variants get a 20 dp top margin on their arrow and bottom variants a 21 dp bottom
     * margin; center layouts are not passed here. A layout without an arrow is left as it is, and
     * the arrow's params must be MarginLayoutParams.
     */
    private void setArrowMargin(ViewGroup viewGroup, boolean topArrow) {
        View viewById = viewGroup.findViewById(CommonParams.getViewId(this.context, "arrow"));
        int margin = DisplayUtil.dp2px(this.context, topArrow ? 20 : 21);
        if (viewById != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewById.getLayoutParams();
            marginLayoutParams.setMargins(0, topArrow ? margin : 0, 0, topArrow ? 0 : margin);
            viewById.setLayoutParams(marginLayoutParams);
        }
    }

    // In landscape, shifts the menu past the navigation bar on the side it is shown
    private void adjustForRotation(AbstractFloatView.Direction direction) {
        Context c = this.context;
        boolean menuEnabled = FloatViewController.getInstance().getMenuEnabled();
        // Both the navigation bar check and the casts require the context to be an Activity;
        // nothing shifts while the menu flag is on.
        if (DisplayUtil.hasNavigationBar((Activity) c) && !menuEnabled) {
            int navigationBarHeight = DisplayUtil.getNavigationBarHeight((Activity) c);
            int rotation = this.windowManager.getDefaultDisplay().getRotation();
            // Only rotation 1 with LEFT or rotation 3 with RIGHT qualifies; any other pairing, or
            // a zero bar height, leaves x unchanged.
            if (navigationBarHeight > 0 && (rotation == 1 && direction == AbstractFloatView.Direction.LEFT || rotation == 3 && direction == AbstractFloatView.Direction.RIGHT)) {
                // Adds to x instead of setting it, so updateSideView must reset x to bigFloatSize
                // first or the shift would build up across calls.
                this.windowParams.x += navigationBarHeight;
            }
        }
    }

    /**
     * All six windows are attached at once with one shared params object, 78 dp wide and one menu
     * tall; showing a side later only changes visibility and position.
     */
    private void initSpreadLayouts(Context context) {
        this.windowParams = new WindowManager.LayoutParams();
        this.windowParams.format = 1;
        this.windowParams.type = WindowTypeUtil.getWindowType();
        this.windowParams.flags = 8;
        this.windowParams.width = DisplayUtil.dp2px(this.context, 78);
        this.windowParams.height = this.getMenuHeight(context);
        // The cast requires the context to be an Activity. When canShowFloatView is false,
        // softInputMode 16 (adjust resize) is set instead of the API 28 call.
        if (FloatViewController.canShowFloatView((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                com.cmic.gen.sdk.view.f.a(this.windowParams, 1);
            }
        } else {
            this.windowParams.softInputMode = 16;
        }
        Log.i("FloatViewGroupVertical", "initSpreadLayout: " + context);
        this.leftTopView = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_left_top"), null);
        this.setArrowMargin(this.leftTopView, true);
        this.windowManager.addView(this.leftTopView, this.windowParams);
        this.leftCenterView = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_left_center"), null);
        this.windowManager.addView(this.leftCenterView, this.windowParams);
        this.leftBottomView = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_left_bottom"), null);
        this.setArrowMargin(this.leftBottomView, false);
        this.windowManager.addView(this.leftBottomView, this.windowParams);
        this.rightTopView = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_right_top"), null);
        this.setArrowMargin(this.rightTopView, true);
        this.windowManager.addView(this.rightTopView, this.windowParams);
        this.rightCenterView = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_right_center"), null);
        this.windowManager.addView(this.rightCenterView, this.windowParams);
        this.rightBottomView = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_right_bottom"), null);
        this.setArrowMargin(this.rightBottomView, false);
        this.windowManager.addView(this.rightBottomView, this.windowParams);
    }

    private int getMenuHeight(Context context) {
        int floatViewMenuNum = FloatView.getFloatViewMenuNum();
        // 36 dp per item, 1 dp between items, plus 4 dp: 3 items give 108 + 2 + 4 = 114 dp.
        return DisplayUtil.dp2px(this.context, floatViewMenuNum * 36 + (floatViewMenuNum - 1) + 4);
    }

    private void updateSideView(AbstractFloatView.Direction direction, float ratio) {
        // Recomputed on every show, so a change in FloatView's menu count takes effect the next
        // time a side opens.
        int menuHeight = this.getMenuHeight(this.context);
        ViewGroup sideView = this.selectSideView(direction, ratio, menuHeight);
        sideView.setVisibility(View.VISIBLE);
        // Gravity 51 is top-left and 53 top-right, so x counts inward from the chosen edge.
        this.windowParams.gravity = direction == AbstractFloatView.Direction.LEFT? 51 : 53;
        this.windowParams.x = this.bigFloatSize;
        this.adjustForRotation(direction);
        this.initSpreadContent(sideView);
        // Set again so the window's height matches the menuHeight that selectSideView used to
        // compute its y.
        this.windowParams.height = menuHeight;
        this.windowManager.updateViewLayout(sideView, this.windowParams);
        this.windowManager.updateViewLayout(this.rootView, this.layoutParams);
    }

    private void hideAllViews2() {
        this.leftTopView.setVisibility(View.GONE);
        this.leftCenterView.setVisibility(View.GONE);
        this.leftBottomView.setVisibility(View.GONE);
        this.rightTopView.setVisibility(View.GONE);
        this.rightCenterView.setVisibility(View.GONE);
        this.rightBottomView.setVisibility(View.GONE);
        // Every variant is hidden whichever one was showing, then the touch lock set before
        // spreading is lifted.
        this.floatView.setState(this.floatView.getActiveFoldMenuState());
        this.floatView.setCanTouch(true);
    }

    @Override
    public ViewGroup getRootView() {
        return this.rootView;
    }

    /**
     * Same flow as the horizontal group: a 500 ms visual-only move, then the clipped logo, the
     * docked state and the y shift are applied when it ends.
     */
    public void playAdsorbAnimation(View view, float startX, float endX, final float startY, final float endY, final FloatAdsorber.BitmapClipper bitmapClipper) {
        Animation translateAnimation = new TranslateAnimation(startX, endX, startY, endY);
        translateAnimation.setDuration(500);
        translateAnimation.setFillAfter(false);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Bitmap decodeResource = BitmapFactory.decodeResource(VerticalFloatViewGroup.this.context.getResources(), CommonParams.getDrawableId(VerticalFloatViewGroup.this.context, "lib_floatview_logo_normal"));
                BitmapDrawable bitmapDrawable = new BitmapDrawable(VerticalFloatViewGroup.this.context.getResources(), bitmapClipper.clip(decodeResource));
                VerticalFloatViewGroup.this.floatView.getFloatView().setBackgroundDrawable(bitmapDrawable);
                VerticalFloatViewGroup.this.floatView.setState(VerticalFloatViewGroup.this.floatView.getAdsorbState());
                // From startY 0 to endY 30, mCurrentY rises by 30; horizontal travel is not
                // recorded.
                VerticalFloatViewGroup.this.floatView.mCurrentY = (int) (VerticalFloatViewGroup.this.floatView.mCurrentY + (endY - startY));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(translateAnimation);
    }

    public void initLayoutParams(AbstractFloatView.Direction direction, float ratio) {
        this.layoutParams = new WindowManager.LayoutParams();
        this.layoutParams.format = 1;
        this.layoutParams.type = WindowTypeUtil.getWindowType();
        this.layoutParams.flags = 8;
        WindowManager.LayoutParams params = this.layoutParams;
        params.gravity = 51;
        params.x = direction == AbstractFloatView.Direction.RIGHT ? this.screenWidth : 0;
        // screenHeight 2000 and ratio 0.5 give y 1000; a ratio of 0, below 0 or above 1 puts the
        // view at the top.
        if (ratio <= 0.0f || ratio > 1.0f) {
            params.y = 0;
        } else {
            params.y = (int) (this.screenHeight * ratio);
        }
        params.width = -2;
        params.height = -2;
        if (FloatViewController.canShowFloatView((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                com.cmic.gen.sdk.view.f.a(this.layoutParams, 1);
            }
        } else {
            this.layoutParams.softInputMode = 16;
        }
    }

    /**
     * The ratio picks the top, center or bottom variant using the 0.3 and 0.7 thresholds.
     */
    public void showSide(AbstractFloatView.Direction direction, float ratio) {
        this.updateSideView(direction, ratio);
    }

    /**
     * Detaches each of the six windows that is still attached; a view whose getParent is null was
     * already removed and is skipped.
     */
    public void incrementAnimationCount() {
        if (this.leftTopView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.leftTopView);
        }
        if (this.leftCenterView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.leftCenterView);
        }
        if (this.leftBottomView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.leftBottomView);
        }
        if (this.rightTopView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.rightTopView);
        }
        if (this.rightCenterView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.rightCenterView);
        }
        if (this.rightBottomView.getParent() != null) {
            this.windowManager.removeViewImmediate(this.rightBottomView);
        }
    }

    public void hideAllViews() {
        this.hideAllViews2();
    }
}
