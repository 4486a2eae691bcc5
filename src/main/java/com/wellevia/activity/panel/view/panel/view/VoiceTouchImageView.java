/*
 * Turns one touch gesture into hold-to-talk events for a ButtonTouchCallback. A press starts
 * recording. Moving the finger crosses into or out of the cancel zone. Release finishes, cancels,
 * or reports a press that was too short. Without a callback the view behaves as a plain ImageView.
 */
package com.wellevia.activity.panel.view.panel.view;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The hold-to-talk button: press starts, release finishes (too short a press is reported), sliding
 * up out of the button arms cancel and releasing there cancels.
 */
public class VoiceTouchImageView extends ImageView {
    public interface ButtonTouchCallback {
        void onStart();

        void onRestoreNormalTouchArea();

        void onTouchCancelArea();

        void onTouchIntervalTimeSmall();

        void onCancel();

        void onFinish();
    }

    /**
     * Releases sooner than this many milliseconds after the press are reported as too short.
     */
    private static final long MIN_PRESS_MS = 1000;
    private ButtonTouchCallback callback;
    /**
     * When false, move events are ignored, so inCancelArea stays false and a release can only
     * finish or be too short.
     */
    private boolean gestureOpen = true;
    private boolean inCancelArea;
    private long downTime;

    public VoiceTouchImageView(Context context) {
        super(context);
    }

    public VoiceTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setButtonTouchCallback(ButtonTouchCallback callback) {
        this.callback = callback;
    }

    /** Whether the slide-to-cancel gesture is followed. */
    public void setGestureOpen(boolean open) {
        this.gestureOpen = open;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callback == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true from the down event keeps the rest of the gesture coming to this
                // view. The time and the cancel flag are reset for each new press.
                downTime = SystemClock.elapsedRealtime();
                inCancelArea = false;
                callback.onStart();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!gestureOpen) return true;
                // The y coordinate is relative to the view's top. With a height of 120 px, y =
                // -130 is in the cancel zone and y = -100 is not.
                boolean out = event.getY() < -getHeight();
                // Callbacks fire only when the finger crosses the edge of the zone, not on every
                // move.
                if (out != inCancelArea) {
                    inCancelArea = out;
                    if (out) callback.onTouchCancelArea();
                    else callback.onRestoreNormalTouchArea();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (inCancelArea) {
                    callback.onCancel();
                } else if (SystemClock.elapsedRealtime() - downTime < MIN_PRESS_MS) {
                    callback.onTouchIntervalTimeSmall();
                    callback.onCancel();
                } else {
                    callback.onFinish();
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A gesture taken away by the system always cancels the recording.
                callback.onCancel();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
