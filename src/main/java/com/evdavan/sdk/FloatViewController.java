/*
 * Keeps float-window settings (side, vertical ratio, whether it snaps to edges, and the menu
 * layout type) in one eager instance and passes them to FloatServiceManager. The FloatViewSettings
 * setters only record values. showFloatView turns the current values into a FloatViewConfig, while
 * attachFloatView and updateFloatViewState start or stop the float service. The floatShown flag
 * set by updateFloatViewState makes shouldShowFloatView return true from then on.
 */
package com.evdavan.sdk;

import android.app.Activity;
import android.content.Context;

import com.evdavan.sdk.bean.FloatViewType;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.floatwindow.AbstractFloatView;
import com.evdavan.sdk.floatwindow.FloatServiceManager;
import com.evdavan.sdk.floatwindow.FloatViewConfig;
import com.evdavan.sdk.floatwindow.FloatViewSettings;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.ToastUtil2;

public final class FloatViewController implements FloatViewSettings {

    private AbstractFloatView.Direction direction = AbstractFloatView.Direction.LEFT;
    private boolean floatShown;
    private boolean menuEnabled = true;
    private float directionY = 0.2f;
    private boolean canAdsorbMove = true;
    private boolean useSmallFloatView = false;
    private int adsorbToggleCount;
    /**
     * Replaced by setFloatViewMenuHorizontal and read by the next showFloatView.
     */
    private short floatViewType = FloatViewType.getDefaultFloatViewType();

    private FloatViewController() {
    }

    public static FloatViewController getInstance() {
        return instance;
    }

    /**
     * Created when the class loads, so getInstance never returns null even though it appears above
     * this line.
     */
    private static final FloatViewController instance = new FloatViewController();

    /**
     * Needs both the menu flag and DisplayUtil's readiness check on the activity.
     */
    public static boolean canShowFloatView(Activity activity) {
        return getInstance().getMenuEnabled() && DisplayUtil.isActivityReady(activity);
    }

    /**
     * Only hands the config to FloatServiceManager. Starting the service is left to
     * attachFloatView or updateFloatViewState.
     */
    public void showFloatView(Context context) {
        // The stored value is used as is, including the default before setCanAdsorbMove is called
        boolean adsorbable = this.canAdsorbMove;
        FloatViewConfig floatViewConfig = new FloatViewConfig.Builder(floatViewType)
            .setDirection(direction)
            .setRatio(directionY)
            .setAdsorbable(adsorbable)
            .build();

        FloatServiceManager.getInstance().configure(floatViewConfig);
    }

    public void setFloatViewVisible(Context context, boolean floatViewVisible) {
        FloatServiceManager.getInstance().stopFloatService2(floatViewVisible);
    }

    /**
     * floatShown is set whatever the arguments. For example, (true, any) hides and stops the
     * service, (false, false) starts it, and (false, true) only clears the hidden state.
     */
    public void updateFloatViewState(Context context, boolean floatViewVisible, boolean showFloatView) {

        floatShown = true;

        FloatServiceManager.getInstance().setHidden(floatViewVisible);
        if (floatViewVisible) {
            FloatServiceManager.getInstance().stopFloatService2(false);
        } else if (!showFloatView) {
            FloatServiceManager.getInstance().startFloatService2(context);
        }
    }

    public void setMenuEnabled(boolean menuEnabled) {
        this.menuEnabled = menuEnabled;
    }

    /**
     * Only an Activity context starts the service. Any other context gets a toast instead.
     */
    public void attachFloatView(Context context) {
        if (this.rejectNonActivityContext(context)) {
            return;
        }
        FloatServiceManager.getInstance().startFloatService2(context);
    }

    public boolean getMenuEnabled() {
        return menuEnabled;
    }

    public boolean isFloatShown() {
        return floatShown;
    }

    /**
     * setUseSmallFloatView must be called before this to take effect. With the small view, the
     * type is always 3, and a horizontal request only shows a not-supported toast. Otherwise the
     * type is 1 for horizontal and 2 for vertical.
     */
    @Override
    public void setFloatViewMenuHorizontal(Context context, boolean horizontal) {
        if (null == context) {
            throw new IllegalArgumentException(" Context can't be null ! ");
        }
        if (useSmallFloatView) {
            floatViewType = 3;
            if (horizontal) {
                ToastUtil2.showToast(context,
                    CommonParams.getString(context, "lib_EvdavanPlatform_not_support"));
            }
        } else {
            floatViewType = horizontal ? (short) 1 : (short) 2;
        }
    }

    /**
     * True once updateFloatViewState has run, or when CorePlatform reports a login status and a
     * logged-in user.
     */
    public boolean shouldShowFloatView(Context context) {
        if (floatShown) {
            return true;
        }
        if (CorePlatform.getInstance().hasLoginStatus(context)
            && CorePlatform.getInstance().isLoggedIn()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean getCanAdsorbMove() {
        return canAdsorbMove;
    }

    @Override
    public void setCanAdsorbMove(boolean canAdsorbMove) {
        this.canAdsorbMove = canAdsorbMove;
        // Counts calls to setCanAdsorbMove.
        adsorbToggleCount++;
    }


    @Override
    public void setDirection(AbstractFloatView.Direction direction) {
        this.direction = direction;
    }

    @Override
    public void setUseSmallFloatView(boolean useSmallFloatView) {
        this.useSmallFloatView = useSmallFloatView;
    }

    @Override
    public void setDirectionY(float directionY) {
        this.directionY = directionY;
    }

    /**
     * Returns true when the context was rejected, after showing the error toast.
     */
    private boolean rejectNonActivityContext(Context context) {
        if (!(context instanceof Activity)) {
            ToastUtil2.showToast(context, CommonParams.getString(context, "lib_startFloatView_context_error"));
            return true;
        }
        return false;
    }
}
