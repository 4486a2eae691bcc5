/*
 * Wraps a popup window's own scroll-changed listener so that it runs only while the window's
 * anchor field holds a view. The anchor is read by reflection through the given field, and any
 * reflection failure is printed and swallowed rather than passed on to the view tree's scroll
 * dispatch.
 */
package com.evdavan.sdk.ui.view;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

import java.lang.reflect.Field;

class AnchorScrollListener implements ViewTreeObserver.OnScrollChangedListener {
    final HiddenPopUp popUp;
    final Field anchorField;
    final PopupWindow window;
    final ViewTreeObserver.OnScrollChangedListener originalListener;

    public AnchorScrollListener(HiddenPopUp popUp, Field mAnchor, PopupWindow popupWindow,
        ViewTreeObserver.OnScrollChangedListener originalListener) {
        this.popUp = popUp;
        this.anchorField = mAnchor;
        this.window = popupWindow;
        this.originalListener = originalListener;
    }

    @Override
    public void onScrollChanged() {
        try {
            View view = (View) anchorField.get(window);
            // With a null anchor there is nothing to reposition against, so the wrapped listener
            // is skipped.
            if (view == null) {
                return;
            }
            originalListener.onScrollChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
