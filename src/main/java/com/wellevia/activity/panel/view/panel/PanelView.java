package com.wellevia.activity.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A panel under the input. Its trigger view (the button that shows it) is named by the tag
 * "trigger:<id name>" in the layout.
 */
public class PanelView extends FrameLayout implements IPanelView {
    public PanelView(Context context) {
        super(context);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTriggerViewId() {
        Object tag = getTag();
        if (tag instanceof String && ((String) tag).startsWith("trigger:")) {
            return getResources().getIdentifier(((String) tag).substring(8), "id", getContext().getPackageName());
        }
        return NO_ID;
    }
}
