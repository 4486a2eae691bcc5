/*
 * Builds the windows for the small float view: a root layout holding the logo and two pulse
 * backgrounds, and six menu layouts (left or right side, at top, centre or bottom). The
 * constructor inflates the views, sets the root window's params from side and height ratio, and
 * adds all six menus to the WindowManager with one shared params object. moveTo picks one menu by
 * side and ratio, sizes it by the menu count, places it beside the root and refreshes both
 * windows. hideAllViews hides every menu, and incrementAnimationCount removes them from the
 * window.
 */
package com.evdavan.sdk.floatwindow;

import android.animation.AnimatorSet;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import java.util.Iterator;

import com.evdavan.sdk.FloatViewController;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.WindowTypeUtil;

public class SmallFloatViewGroup extends FloatViewAnimator {

    private SpreadVerticalLayout spreadLayout;

    private ViewGroup leftTopLayout;
    private ViewGroup leftCenterLayout; // 左侧中间的菜单布局
    private ViewGroup leftBottomLayout;
    private ViewGroup rightTopLayout;
    private ViewGroup rightCenterLayout; // 右侧中间的菜单布局
    private ViewGroup rightBottomLayout;
    /**
     * One params object shared by all six menu layouts; each move rewrites its y, gravity, x and
     * height before applying it to the chosen layout.
     */
    private WindowManager.LayoutParams menuLayoutParams;

    /**
     * 构造器
     * 
     * @param direction
     *            悬浮窗位于左边还是右边
     * @param cutRatio
     *            纵向切割比例
     */
    public SmallFloatViewGroup(SmallFloatView floatView, Context context, WindowManager windowManager,
                               AbstractFloatView.Direction direction, float cutRatio, AbstractFloatView.FloatEventListener touchListener) {
        super(floatView);
        // Order matters: initViews sets context, windowManager and screen size, which
        // initLayoutParams and addWindowViews both read.
        initViews(context, windowManager, touchListener);
        initLayoutParams(direction, cutRatio);
        addWindowViews(context);
    }

    /**
     * 根据悬浮窗位置选择group
     * 
     * @param direction
     * @param cutRatio
     */
    private ViewGroup chooseGroup(AbstractFloatView.Direction direction, float cutRatio, int height) {
        ViewGroup viewGroup = null;
        // A ratio below 0.3 lines up the menu top with the float view, below 0.7 centres the two,
        // and anything else lines up the bottoms. For example, root y 800, root height 100 and
        // menu height 300 give 800 + 50 - 150 = 700 in the centre case.
        if (cutRatio < 0.3) {
            menuLayoutParams.y = layoutParams.y;
            if (direction == AbstractFloatView.Direction.LEFT) {
                viewGroup = leftTopLayout;
            } else {
                viewGroup = rightTopLayout;
            }
        } else if (cutRatio < 0.7) {
            menuLayoutParams.y = layoutParams.y + rootView.getHeight() / 2 - height / 2;
            if (direction == AbstractFloatView.Direction.LEFT) {
                viewGroup = leftCenterLayout;
            } else {
                viewGroup = rightCenterLayout;
            }
        } else {
            // Lines the menu's bottom up with the float view's bottom, using the new menu height
            // for either side.
            menuLayoutParams.y = layoutParams.y - height + rootView.getHeight();
            if (direction == AbstractFloatView.Direction.LEFT) {
                viewGroup = leftBottomLayout;
            } else {
                viewGroup = rightBottomLayout;
            }
        }
        // Never null, since every branch picks one of the six layouts built in addWindowViews.
        return viewGroup;
    }

    /**
     * 初始化视图
     */
    private void initViews(Context context, WindowManager windowManager,
                           AbstractFloatView.FloatEventListener touchListener) {
        this.context = context;
        this.windowManager = windowManager;
        initScreenSize(context);
        // These three background views are the ones playSpreadAnimation pulses.
        rootView = (RelativeLayout) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_small"), null);
        logoView = rootView.findViewById(CommonParams.getIdentifier(context, "floatViewBg1", "id"));
        firstMenuView = rootView.findViewById(CommonParams.getIdentifier(context, "floatViewBg2", "id"));
        secondMenuView = rootView.findViewById(CommonParams.getIdentifier(context, "floatViewBg3", "id"));
    }

    private void setupSpreadContent(ViewGroup viewGroup) {
        spreadLayout = viewGroup.findViewById(CommonParams.getViewId(context, "spread_content"));
        // The chosen layout must contain a view tagged community_item_tag. Its visibility and the
        // click handlers are applied again on every move, so changes to the community flag take
        // effect at the next move.
        View communityView = spreadLayout.findViewWithTag("community_item_tag");
        if (!FloatView.isShowCommunityMenu()) {
            communityView.setVisibility(View.GONE);
        } else {
            communityView.setVisibility(View.VISIBLE);
        }
        setMenuClicks(spreadLayout);
    }

    private void adjustForRotation(AbstractFloatView.Direction direction) {
        // The context must be an Activity, or this cast throws ClassCastException.
        Activity activity = (Activity) context;
        boolean menuEnabled = FloatViewController.getInstance().getMenuEnabled();
        // No shift is made when the device reports no navigation bar or when the menu is enabled.
        if (!DisplayUtil.hasNavigationBar(activity) || menuEnabled) {
            return;
        }

        int yNav = DisplayUtil.getNavigationBarHeight(activity);
        int rotation = windowManager.getDefaultDisplay().getRotation();
        // Adds the bar height to x only for rotation 90 with the menu on the left, or rotation 270
        // with it on the right. For example, root width 150 and bar height 126 give x = 276.
        if (yNav > 0 && ((rotation == Surface.ROTATION_90 && direction == AbstractFloatView.Direction.LEFT) ||
                (rotation == Surface.ROTATION_270 && direction == AbstractFloatView.Direction.RIGHT))) {
            menuLayoutParams.x += yNav;
        }
    }

    /**
     * 添加到windowManager
     */
    private void addWindowViews(Context context) {
        menuLayoutParams = new WindowManager.LayoutParams();
        menuLayoutParams.format = PixelFormat.RGBA_8888;// 8888的全透明
        menuLayoutParams.type = WindowTypeUtil.getWindowType();
        // 设置弹框不可获取焦点，不影响对背景的操作
        menuLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        // Width is fixed at 78 dp; height starts from the current menu count and is recomputed on
        // every move.
        menuLayoutParams.width = DisplayUtil.dip2px(this.context, 78);
        menuLayoutParams.height = getMenuHeight();
        // Same window setup as initLayoutParams: the SDK 28 call is made only when
        // canShowFloatView is true; otherwise the window resizes for the soft keyboard.
        if (FloatViewController.canShowFloatView((Activity) this.context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                com.cmic.gen.sdk.view.f.a(menuLayoutParams, 1);
            }
        } else {
            menuLayoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }
        Log.i("FloatViewGroupSmall", "initSpreadLayout: "+context);

        // All six layouts are added up front with the same params, so a later move only updates
        // and shows one of them instead of adding a window.
        leftTopLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_left_top"), null);
        windowManager.addView(leftTopLayout, menuLayoutParams);
        leftCenterLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_left_center"), null);
        windowManager.addView(leftCenterLayout, menuLayoutParams);
        leftBottomLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_left_bottom"), null);
        windowManager.addView(leftBottomLayout, menuLayoutParams);
        rightTopLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_right_top"), null);
        windowManager.addView(rightTopLayout, menuLayoutParams);
        rightCenterLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_right_center"), null);
        windowManager.addView(rightCenterLayout, menuLayoutParams);
        rightBottomLayout = (ViewGroup) LayoutInflater.from(context).inflate(CommonParams.getLayoutId(context, "lib_view_floatview_windows_right_bottom"), null);
        windowManager.addView(rightBottomLayout, menuLayoutParams);
    }

    /**
     * 更新位置
     * 
     * @param direction
     *            悬浮窗位于左侧还是右侧
     * @param cutRatio
     *            纵向切割比例
     */
    private void updatePosition(AbstractFloatView.Direction direction, float cutRatio) {
        // Height is computed first because chooseGroup needs it for the menu's y. x is set after
        // the layout is chosen so that adjustForRotation can add to it.
        int height = getMenuHeight();
        ViewGroup viewGroup = chooseGroup(direction, cutRatio, height);
        viewGroup.setVisibility(View.VISIBLE);
        menuLayoutParams.gravity = direction == AbstractFloatView.Direction.LEFT ? Gravity.LEFT | Gravity.TOP : Gravity.RIGHT | Gravity.TOP;
        // The menu sits just past the root view's width from the chosen edge, because the gravity
        // makes x count from the left or the right side.
        menuLayoutParams.x = rootView.getWidth();
        adjustForRotation(direction);
        setupSpreadContent(viewGroup);
        menuLayoutParams.height = height;
        windowManager.updateViewLayout(viewGroup, menuLayoutParams);
        windowManager.updateViewLayout(rootView, layoutParams);
    }

    private int getMenuHeight() {
        // Each item takes 36 dp, each gap between items 1 dp, plus 4 dp of padding. Three items
        // give 108 + 2 + 4 = 114 dp before conversion to pixels, and a count of 0 gives 3 dp.
        int menuCount = FloatView.getFloatViewMenuNum();
        return DisplayUtil.dip2px(context, (menuCount * 36) + (menuCount - 1) + 4);
    }

    private void hideAll() {
        leftTopLayout.setVisibility(View.GONE);
        leftCenterLayout.setVisibility(View.GONE);
        leftBottomLayout.setVisibility(View.GONE);
        rightTopLayout.setVisibility(View.GONE);
        rightCenterLayout.setVisibility(View.GONE);
        rightBottomLayout.setVisibility(View.GONE);
        // After hiding, the owner returns to the fold state and touch is re-enabled, undoing the
        // touch lock set when a click opens the menu.
        floatView.setState(floatView.getActiveFoldMenuState());
        floatView.setCanTouch(true);
    }

    @Override
    public ViewGroup getRootView() {
        return rootView;
    }

    public void initLayoutParams(AbstractFloatView.Direction direction, float cutRatio) {
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.format = PixelFormat.RGBA_8888;// 8888的全透明
        layoutParams.type = WindowTypeUtil.getWindowType();
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // 初始悬浮窗显示的位置
        layoutParams.x = direction == AbstractFloatView.Direction.RIGHT ? screenWidth : 0;
        // Ratios outside (0, 1] fall back to the top. On a 2000-px screen, 0.4 gives y = 800, 0 or
        // 1.5 give 0, and exactly 1 gives 2000.
        if (cutRatio <= 0 || cutRatio > 1) {
            layoutParams.y = 0;
        } else {
            layoutParams.y = (int) (screenHeight * cutRatio);
        }
        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        if (FloatViewController.canShowFloatView((Activity) context)) {
            if (Build.VERSION.SDK_INT >= 28) {
                com.cmic.gen.sdk.view.f.a(layoutParams, 1);
            }
        } else {
            layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        }
    }

    /**
     * 悬浮菜单移动，并更新位置
     * 
     * @param direction
     * @param cutRatio
     */
    public void moveTo(AbstractFloatView.Direction direction, float cutRatio) {
        updatePosition(direction, cutRatio);
    }

    /**
     * 播放展开动画
     */
    @Override
    public void playSpreadAnimation() {
        // Stopped and cleared first so sets from an earlier spread neither run on nor count.
        clearAnimations();
        // The three sets differ only in their numeric arguments. The views are made visible before
        // the sets start, so the pulse can be seen.
        animatorSets.add(createPulseAnimator(logoView, 1.7f, 1.7f, 0.9f, 1600, 0L));
        animatorSets.add(createPulseAnimator(firstMenuView, 1.7f, 1.7f, 0.8f, 800, 0L));
        animatorSets.add(createPulseAnimator(secondMenuView, 1.7f, 1.7f, 0.7f, 400, 0L));
        logoView.setVisibility(View.VISIBLE);
        firstMenuView.setVisibility(View.VISIBLE);
        secondMenuView.setVisibility(View.VISIBLE);
        Iterator localIterator = animatorSets.iterator();
        while (localIterator.hasNext()) {
            AnimatorSet localAnimatorSet = (AnimatorSet) localIterator.next();
            localAnimatorSet.start();
        }
    }

    /**
     * 从WindowManager移除所有菜单布局
     */
    public void incrementAnimationCount() {
        // Each layout is removed only while it still has a parent, so a repeat call does nothing
        // for layouts already removed.
        if (leftTopLayout.getParent() != null)
            windowManager.removeViewImmediate(leftTopLayout);
        if (leftCenterLayout.getParent() != null)
            windowManager.removeViewImmediate(leftCenterLayout);
        if (leftBottomLayout.getParent() != null)
            windowManager.removeViewImmediate(leftBottomLayout);
        if (rightTopLayout.getParent() != null)
            windowManager.removeViewImmediate(rightTopLayout);
        if (rightCenterLayout.getParent() != null)
            windowManager.removeViewImmediate(rightCenterLayout);
        if (rightBottomLayout.getParent() != null)
            windowManager.removeViewImmediate(rightBottomLayout);
    }

    /**
     * Public entry used by SmallFloatView.fold.
     */
    public void hideAllViews() {
        hideAll();
    }
}
