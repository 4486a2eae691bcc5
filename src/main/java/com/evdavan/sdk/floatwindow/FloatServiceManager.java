/*
 * Keeps one process-wide copy of the float view settings and owns at most one FloatViewHelper
 * built from them. configure must run first, because it stores the settings and sets
 * receiverRegistered. startFloatService2 needs that flag, no live helper and hidden being false.
 * It then rebuilds a FloatViewConfig from the stored values and creates the helper only if
 * FloatViewController approves the context. stopFloatService2 destroys the helper and, when its
 * flag is true, clears the registration, so later starts do nothing until configure runs again.
 */
package com.evdavan.sdk.floatwindow;

import android.content.Context;

import com.evdavan.sdk.FloatViewController;
import com.evdavan.sdk.util.LogUtil2;

public final class FloatServiceManager {
    private static FloatServiceManager instance;
    private AbstractFloatView.Direction direction;
    private boolean hidden = false;
    private boolean adsorbable;
    private boolean receiverRegistered;
    private FloatViewHelper service;
    private float ratio;
    private short viewType;

    private FloatServiceManager() {
    }

    /**
     * Synchronized so that two threads calling it first cannot each create an instance.
     */
    public static synchronized FloatServiceManager getInstance() {
        if (instance == null) {
            instance = new FloatServiceManager();
        }

        return instance;
    }

    public float getRatio() {
        return this.ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public AbstractFloatView.Direction getDirection() {
        return this.direction;
    }

    public void setDirection(AbstractFloatView.Direction direction) {
        this.direction = direction;
    }

    public void configure(FloatViewConfig builder) {
        this.receiverRegistered = true;
        this.direction = builder.getDirection();
        this.ratio = builder.getRatio();
        this.adsorbable = builder.isAdsorbable();
        this.viewType = builder.getViewType();
    }

    public void stopFloatService2(boolean flag) {
        LogUtil2.e("floatView", "stopFloatService()====" + (this.receiverRegistered ? "UnRegist Receiver" : " ---"));
        if (this.receiverRegistered) {
            if (this.service != null) {
                this.service.destroy();
                this.service = null;
            }
            // Flag true ends the registration; flag false keeps it, so the next start can build
            // the view again.
            this.receiverRegistered = !flag;
        }
    }

    public void startFloatService2(Context context) {
        LogUtil2.e("floatView", "startFloatService()===context=" + context + "====" + (this.receiverRegistered ? "regist Receiver" : " ---") + "mIsHide = " + this.hidden);
        if ((this.service == null) && (!this.hidden) && ((this.receiverRegistered))) {

            boolean shouldShowFloatView = FloatViewController.getInstance()
                    .shouldShowFloatView(context);

            if (shouldShowFloatView) {
                FloatViewConfig builder = new FloatViewConfig.Builder(viewType)
                        .setDirection(direction)
                        .setRatio(ratio)
                        .setAdsorbable(adsorbable)
                        .build();
                this.service = new FloatViewHelper(context);
                this.service.createFloatView(builder);
            }

        }

    }

    /**
     * Only blocks future starts; a helper that is already showing is not destroyed here.
     */
    public void setHidden(boolean isHidden) {
        this.hidden = isHidden;
    }
}
