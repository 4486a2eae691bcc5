/*
 * An ImageView that spins its image endlessly around its center while it is visible. The spin
 * starts when the view is attached and on visibility changes, and the animation is cleared when
 * the view becomes gone or invisible.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ViewProgress extends ImageView {

    private RotateAnimation mRotateAnimation;

    public ViewProgress(Context context) {
        super(context);
    }

    public ViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void setVisibleState(int visibility) {
        // Called for this view's own setVisibility and for visibility changes reported on its
        // ancestors. startAnimation then rechecks this view's own visibility.
        if (visibility == View.GONE || visibility == View.INVISIBLE) {
            stopAnimation();
        } else {
            startAnimation();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        setVisibleState(visibility);
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        setVisibleState(visibility);
    }

    public void startAnimation() {
        // Clears first so that repeated calls restart the one animation instead of leaving an old
        // run in place. It returns early unless this view itself is VISIBLE.
        stopAnimation();
        if (getVisibility() != View.VISIBLE) {
            return;
        }
        // Built once and reused: a full 0 to 360 degree turn about the center every 1500 ms,
        // repeating without end (-1 is Animation.INFINITE) at constant speed.
        if (mRotateAnimation == null) {
            mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            mRotateAnimation.setDuration(1500);
            mRotateAnimation.setRepeatCount(-1);
            mRotateAnimation.setRepeatMode(Animation.RESTART);
            mRotateAnimation.setInterpolator(new LinearInterpolator());
        }
        startAnimation(mRotateAnimation);
    }

    public void stopAnimation() {
        clearAnimation();
    }
}
