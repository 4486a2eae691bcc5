/*
 * A LinearLayout that reports each size change, with the new and old width and height, to one
 * optional listener after the framework has handled it. Its only constructor takes an
 * AttributeSet, as layout inflation supplies.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class ResizeLayout extends LinearLayout {

    public interface OnResizeListener {

        void onResize(int w, int h, int oldw, int oldh);
    }

    private OnResizeListener mOnResizeListener;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mOnResizeListener != null) {
            mOnResizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public void setOnResizeListener(OnResizeListener onResizeListener) {
        this.mOnResizeListener = onResizeListener;
    }
}
