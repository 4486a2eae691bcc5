/*
 * Text changes, focus changes and a new icon all pass through refreshClearIcon, which puts the
 * icon into or takes it out of the right compound-drawable slot. onTouchEvent then treats whatever
 * sits in that slot as the clear button, so the icon is shown and tapped through the same slot.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Input field with a clear icon at its end: the icon shows while the field has focus and text,
 * and a tap on it empties the field.
 */
public class EditTextWithClearButton extends EditText {
    private Drawable clearDrawable;

    public EditTextWithClearButton(Context context) {
        super(context);
        init();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this. The focus listener takes the view's single
     * OnFocusChangeListener slot, so a caller that sets its own afterwards stops the icon from
     * following focus.
     */
    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                refreshClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                refreshClearIcon();
            }
        });
    }

    /** Sets the clear icon. */
    public void updateClearDrawable(Drawable drawable) {
        clearDrawable = drawable;
        if (clearDrawable != null) {
            // setCompoundDrawables draws with the drawable's own bounds, so without them the icon
            // would have zero size and the tap test in onTouchEvent would cover no width.
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        refreshClearIcon();
    }

    /** Sets the clear icon from a drawable resource; 0 removes it. */
    public void updateClearDrawable(int drawableId) {
        updateClearDrawable(drawableId == 0 ? null : getContext().getResources().getDrawable(drawableId));
    }

    private void refreshClearIcon() {
        boolean show = clearDrawable != null && isFocused() && length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // Index 2 is the right slot; the left, top and bottom drawables are passed back unchanged.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Drawable end = getCompoundDrawables()[2];
        // Only the finger lifting counts. For example, with width 400, right padding 20 and a
        // 48-pixel icon, a lift at x 332 or more clears the field. Clearing fires onTextChanged,
        // which hides the icon again.
        if (end != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() >= getWidth() - getPaddingRight() - end.getBounds().width()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }
}
