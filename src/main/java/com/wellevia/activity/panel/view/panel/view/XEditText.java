/*
 * Edit text that reports the delete key and the IME done action to optional listeners. A listener
 * can consume the event, and then the default editing is skipped.
 */
package com.wellevia.activity.panel.view.panel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

/**
 * The chat input: tells about the delete key (so an emoji is removed whole) and the IME's done key.
 */
public class XEditText extends EditText {
    /**
     * Return true to consume the delete key.
     */
    public interface OnDelKeyEventListener {
        boolean onDeleteClick();
    }

    /**
     * Return true to consume the delete key.
     */
    public interface DelKeyEventListener {
        boolean onDelKeyEvent();
    }

    public interface ImeActionDoneListener {
        void onImeActionDone();
    }

    private OnDelKeyEventListener onDelKeyEventListener;
    private DelKeyEventListener delKeyEventListener;
    private ImeActionDoneListener imeActionDoneListener;

    public XEditText(Context context) {
        super(context);
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The two overloads fill separate fields, so both listeners can be set at once.
     */
    public void setDelKeyEventListener(OnDelKeyEventListener listener) {
        this.onDelKeyEventListener = listener;
    }

    public void setDelKeyEventListener(DelKeyEventListener listener) {
        this.delKeyEventListener = listener;
    }

    public void setOnImeActionDoneListener(ImeActionDoneListener listener) {
        this.imeActionDoneListener = listener;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The OnDelKeyEventListener is asked first. If it returns true, the second listener is
            // not called and no character is deleted.
            if (onDelKeyEventListener != null && onDelKeyEventListener.onDeleteClick()) return true;
            if (delKeyEventListener != null && delKeyEventListener.onDelKeyEvent()) return true;
        }
        // Other keys, and a delete key no listener consumes, get the normal handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onEditorAction(int actionCode) {
        // Done with a listener set is consumed entirely. Other actions, or done with no listener,
        // fall through to the default handling.
        if (actionCode == EditorInfo.IME_ACTION_DONE && imeActionDoneListener != null) {
            imeActionDoneListener.onImeActionDone();
            return;
        }
        super.onEditorAction(actionCode);
    }
}
