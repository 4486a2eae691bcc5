/*
 * Gesture listener that closes the given browser container on any single tap; with a null
 * container it only logs.
 */
package com.wellevia.activity.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.utils.Logger;

public class BrowserGestureListener extends GestureDetector.SimpleOnGestureListener {

    private ActivityContainer browser;

    public BrowserGestureListener(ActivityContainer browser) {
        this.browser = browser;
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        Logger.d("AbstractBrowserGesture onSingleTapUp");
        if (browser != null) {
            browser.close();
        }
        // Returns the inherited default, which is false for SimpleOnGestureListener.
        return super.onSingleTapUp(e);
    }
}
