/*
 * Text view that shows the emoji pager's position as "current/count".
 */
package com.wellevia.activity.panel.view.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Page dots of the emoji pager ("1/3"); hidden for a single page. */
public class Indicator extends TextView {
    public Indicator(Context context) {
        super(context);
    }

    public Indicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCount(int count, int current) {
        // For example, count 3 with current 0 shows "1/3". INVISIBLE still keeps the view's space
        // in the layout.
        setText(count > 1 ? (current + 1) + "/" + count : "");
        setVisibility(count > 1 ? VISIBLE : INVISIBLE);
    }
}
