/*
 * Turns an ImageView into a spinner that turns its image one full circle every 1.5 seconds while
 * it is shown. Attaching to a window, a direct setVisibility call and visibility changes reported
 * by the framework all lead to showProgress or hideProgress. This keeps the animation in step with
 * what is on screen.
 */
package com.brimemex.fatigue.cdkey.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

public class ViewProgress extends ImageView {

    private RotateAnimation rotateAnimation;

    public ViewProgress(Context context) {
        super(context);
    }

    public ViewProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void setVisibleState(int visibility) {
        if (visibility != View.GONE && visibility != View.INVISIBLE) {
            showProgress();
        } else {
            hideProgress();
        }
    }

    public void showProgress() {
        // Clearing first leaves the view still whenever its own visibility is not VISIBLE. This
        // can happen even when the change that triggered the call came from a parent.
        hideProgress();
        if (getVisibility() != View.VISIBLE) {
            return;
        }

        // Built once and reused: it turns 0 to 360 degrees around the centre (0.5 of width and
        // height), at a linear, even speed, and restarts forever.
        if (rotateAnimation == null) {
            rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setRepeatMode(Animation.RESTART);
            rotateAnimation.setInterpolator(new LinearInterpolator());
        }
        this.startAnimation(rotateAnimation);
    }

    public void hideProgress() {
        this.clearAnimation();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        showProgress();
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
}
