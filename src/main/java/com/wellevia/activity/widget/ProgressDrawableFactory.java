/*
 * Builds a progress-bar drawable from one color string: a LayerDrawable whose layers carry the ids
 * ProgressBar looks up for background, secondary progress and progress.
 */
package com.wellevia.activity.widget;

import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;

abstract class ProgressDrawableFactory {

    /**
     * Each color fills a ShapeDrawable. The two progress layers are wrapped in ClipDrawables, so
     * ProgressBar can reveal them by level in proportion to progress.
     */
    private static Drawable createDrawable(int bgColor, int progressBgColor, int progressColor) {
        ShapeDrawable bgDrawable = new ShapeDrawable();
        bgDrawable.getPaint().setColor(bgColor);

        ShapeDrawable progressBgDrawable = new ShapeDrawable();
        progressBgDrawable.getPaint().setColor(progressBgColor);
        ClipDrawable progressBgClipDrawable = new ClipDrawable(progressBgDrawable, 8388611, 1);

        ShapeDrawable progressDrawable = new ShapeDrawable();
        progressDrawable.getPaint().setColor(progressColor);
        ClipDrawable progressClipDrawable = new ClipDrawable(progressDrawable, 8388611, 1);

        Drawable[] drawables = new Drawable[]{bgDrawable, progressBgClipDrawable, progressClipDrawable};
        LayerDrawable drawable = new LayerDrawable(drawables);
        drawable.setId(0, android.R.id.background);
        drawable.setId(1, android.R.id.secondaryProgress);
        drawable.setId(2, android.R.id.progress);
        return drawable;
    }

    public static Drawable createDrawableFromColor(String color) {
        // Background and secondary progress get color 0, which is fully transparent, so only the
        // progress part is drawn. Color.parseColor throws IllegalArgumentException for a string it
        // cannot read, and setProgressColor catches it.
        return createDrawable(0, 0, Color.parseColor(color));
    }
}
