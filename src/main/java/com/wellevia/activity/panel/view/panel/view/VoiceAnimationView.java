/*
 * Draws a sound level meter as twelve vertical bars. Each call to addVoiceSize writes into a
 * circular buffer and redraws. The bars show the levels from oldest on the left to newest on the
 * right.
 */
package com.wellevia.activity.panel.view.panel.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Bars showing the microphone level while recording. */
public class VoiceAnimationView extends View {
    /**
     * Circular buffer of the last twelve levels. All start at 0, which draws as empty bars.
     */
    private final int[] levels = new int[12];
    /**
     * Next slot to overwrite. It is also the oldest level still held.
     */
    private int next;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VoiceAnimationView(Context context) {
        super(context);
        paint.setColor(0xFF3A7BFF);
    }

    public VoiceAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF3A7BFF);
    }

    /** Adds one level (0..100). */
    public void addVoiceSize(int volume) {
        // Out-of-range input is clamped, so 150 is stored as 100 and -5 as 0.
        levels[next] = Math.max(0, Math.min(100, volume));
        next = (next + 1) % levels.length;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() / (float) levels.length;
        for (int i = 0; i < levels.length; i++) {
            // Reading from next onwards walks oldest to newest. Each bar is centred vertically, so
            // level 50 in a 100 px view spans y 25 to 75.
            float h = getHeight() * levels[(next + i) % levels.length] / 100f;
            // Each bar covers the middle half of its slot, leaving a quarter slot of gap on each
            // side.
            canvas.drawRect(i * w + w / 4, (getHeight() - h) / 2, i * w + w * 3 / 4, (getHeight() + h) / 2, paint);
        }
    }
}
