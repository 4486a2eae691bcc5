package com.wellevia.activity.panel.view.panel.view.content;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.wellevia.activity.panel.view.panel.view.PanelSwitchLayout;

/**
 * The content area above the input: a touch on it (when hooked) resets the input, closing the
 * panel or the keyboard.
 */
public class RelativeContentContainer extends RelativeLayout {
    public interface ResetAction {
        void reset();
    }

    private boolean hookTouch;
    private ResetAction resetAction;

    public RelativeContentContainer(Context context) {
        super(context);
    }

    public RelativeContentContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHookTouchChanged(boolean hook) {
        this.hookTouch = hook;
    }

    public void setResetAction(ResetAction action) {
        this.resetAction = action;
    }

    /** What resets the input: the given action, else hiding the panels of the enclosing layout. */
    public ResetAction getResetActionImpl() {
        if (resetAction != null) return resetAction;
        return () -> {
            android.view.ViewParent p = getParent();
            while (p != null && !(p instanceof PanelSwitchLayout)) p = p.getParent();
            if (p != null) ((PanelSwitchLayout) p).hidePanels();
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (hookTouch && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getResetActionImpl().reset();
        }
        return super.onInterceptTouchEvent(ev);
    }
}
