package com.wellevia.activity.panel.view.panel.emotion;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

/** An emoji image standing for its text "[name]" in an input. */
public class EmotionSpan extends ImageSpan {
    private final String text;

    public EmotionSpan(Drawable drawable, String text) {
        super(drawable, ImageSpan.ALIGN_BOTTOM);
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /** Length of the text the span covers. */
    public int length() {
        return text.length();
    }
}
