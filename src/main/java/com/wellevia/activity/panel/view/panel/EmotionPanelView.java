/*
 * Adds no behaviour of its own: both constructors pass straight to PanelView, so it finds its
 * trigger view through PanelView's tag lookup.
 */
package com.wellevia.activity.panel.view.panel;

import android.content.Context;
import android.util.AttributeSet;

/** The emoji panel of the chat input. */
public class EmotionPanelView extends PanelView {
    public EmotionPanelView(Context context) {
        super(context);
    }

    public EmotionPanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
