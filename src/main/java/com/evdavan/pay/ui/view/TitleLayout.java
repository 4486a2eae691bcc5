/*
 * Inflates the pay title layout into itself from either constructor and keeps its return and title
 * text views, so a page can set the title, the return text, the return's left icon and the handler
 * that runs when the return is tapped.
 */
package com.evdavan.pay.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.sdk.util.ResourceUtil;

/**
 * Title bar of the pay pages (pay_title_layout): a return text with an optional icon on its left,
 * and the title.
 */
public class TitleLayout extends LinearLayout {
    private TextView returnView;
    private TextView titleView;

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // attachToRoot true makes the inflated views children of this layout, so the findViewById
        // calls below find them on this view.
        LayoutInflater.from(context).inflate(ResourceUtil.getLayoutId(context, "pay_title_layout"), this, true);
        returnView = (TextView) findViewById(ResourceUtil.getId(context, "pay_title_return"));
        titleView = (TextView) findViewById(ResourceUtil.getId(context, "pay_title_text"));
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setReturnListener(OnClickListener listener) {
        returnView.setOnClickListener(listener);
    }

    public void setReturnTextViewText(String text) {
        returnView.setText(text);
    }

    /** 0 shows no icon. */
    public void setReturnTextViewDrawable(int resId) {
        // Only the left slot gets resId, and 0 goes to the other three slots, so each call
        // replaces any icon set before.
        returnView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }
}
