/*
 * Owns at most one float view for a context and keeps it in step with display changes. The
 * constructor registers a configuration-change receiver and an orientation listener.
 * createFloatView builds the view kind chosen by the config and shows it. destroy removes the view
 * and unregisters both, so it pairs with the constructor: a second destroy would make
 * unregisterReceiver throw.
 */
package com.evdavan.sdk.floatwindow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.WindowManager;

import com.evdavan.sdk.FloatViewController;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.LogUtil2;

public class FloatViewHelper implements AccountCache.OrientationListener, AbstractFloatView.FloatEventListener {

    public BroadcastReceiver configReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen size is refreshed on every configuration change, but rotation is compared and
            // stored only while the menu is disabled. On a real turn, for example from 0 to 1
            // (ROTATION_90), an unfolded menu is folded.
            if (intent.getAction().equals(Intent.ACTION_CONFIGURATION_CHANGED)) {
                if (floatView == null) {
                    return;
                }
                floatView.updateScreenParams(FloatViewHelper.this.context);
                if (!FloatViewController.getInstance().getMenuEnabled() && rotation != windowManager.getDefaultDisplay().getRotation()) {
                    rotation = windowManager.getDefaultDisplay().getRotation();
                    LogUtil2.log("FloatViewHelper", "onReceiver : action(CONFIGURATION_CHANGED)" + "DeviceRotation - currentState" + rotation + "-" + AbstractFloatView.sCurrentState);
                    if (AbstractFloatView.sCurrentState == AbstractFloatView.FloatViewState.UNFOLDMENU_STATE) {
                        floatView.fold();
                    }
                }
            }
        }
    };

    private Context context;
    private AbstractFloatView floatView;
    private WindowManager windowManager;
    /**
     * Last display rotation seen; taken in init and compared on each configuration change.
     */
    private int rotation;

    public FloatViewHelper(Context context) {
        this.context = context;
        init();
    }

    public void init() {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        rotation = windowManager.getDefaultDisplay().getRotation();
        AccountCache.getInstance().registerListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CONFIGURATION_CHANGED);
        context.registerReceiver(configReceiver, filter);
    }

    public void createFloatView(FloatViewConfig configManager) {
        // A second call while a view exists is ignored, so the first call's config stays in effect
        // until destroy.
        if (floatView != null) {
            return;
        }
        // View type 1 gives FloatView, 2 gives VerticalFloatView and 3 gives SmallFloatView. Any
        // other value only shows an error toast and leaves floatView null.
        if (configManager.getViewType() == 1) {
            floatView = new FloatView(context, configManager.getDirection(), configManager.getRatio(),
                    configManager.isAdsorbable(), this);
        } else if (configManager.getViewType() == 3) {
            floatView = new SmallFloatView(context, configManager.getDirection(), configManager.getRatio(),
                    configManager.isAdsorbable(), this);
        } else if (configManager.getViewType() == 2) {
            floatView = new VerticalFloatView(context, configManager.getDirection(), configManager.getRatio(),
                    configManager.isAdsorbable(), this);
        } else {
            ToastUtil2.show(context.getApplicationContext(), "启动浮标参数错误！");
        }
        // This hook runs even when no view was created, and showing is then skipped.
        onViewCreated();
        if (floatView != null) {
            floatView.showFloatView();
        }
    }

    public void destroy() {
        if (floatView != null) {
            floatView.destroyView();
            floatView = null;
        }
        context.unregisterReceiver(configReceiver);
        AccountCache.getInstance().unregisterListener(this);
    }

    public void onViewCreated() {
    }

}
