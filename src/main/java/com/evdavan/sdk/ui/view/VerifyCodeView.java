/*
 * Holds one numeric field capped at six characters. It reports each time the text reaches six
 * characters, and once when text that was six long gets shorter. The complete flag carries the
 * last state between edits. It is updated even when no listener is set, so a listener added later
 * hears only new transitions.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.evdavan.sdk.util.ResourceUtil;

/**
 * Input of a six-digit verification code (layout lib_view_verify_code, field et_authcode); the
 * listener hears when all six digits are in, and when a complete code is edited.
 */
public class VerifyCodeView extends FrameLayout {

    /**
     * Both methods are called from afterTextChanged, during the edit itself.
     */
    public interface InputCompleteListener {
        void inputComplete();

        /** A complete code was edited and is no longer complete. */
        default void invalidContent() {
        }
    }

    /** Code length. */
    private static final int LENGTH = 6;

    /** Box style of the code input: 1 plain, 2 rounded corners (VerifyCodeCornersView). */
    protected static int sReflectLayer = 1;

    protected Context mContext;
    private EditText editText;
    private InputCompleteListener listener;
    private boolean complete;

    public VerifyCodeView(Context context) {
        this(context, null);
    }

    public VerifyCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // getLayoutId is called here from the constructor, so an override in a subclass runs
        // before that subclass's own fields are set.
        LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        editText = findViewById(ResourceUtil.getViewId(context, "et_authcode"));
        // When the layout has no et_authcode view, a bare EditText is added so the rest of the
        // class still has a field to work with.
        if (editText == null) {
            editText = new EditText(context);
            addView(editText);
        }
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The filter cuts typed, pasted or set text at six characters, so the length never goes
        // past LENGTH and equality is the completeness test.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(LENGTH)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: going from "12345" to "123456" calls inputComplete, and a backspace
                // back to "12345" calls invalidContent. A second backspace to "1234" calls
                // nothing, as complete is already false. Replacing a six-digit code with another
                // six-digit one calls inputComplete again.
                boolean nowComplete = s.length() == LENGTH;
                if (listener != null) {
                    if (nowComplete) {
                        listener.inputComplete();
                    } else if (complete) {
                        listener.invalidContent();
                    }
                }
                complete = nowComplete;
            }
        });
    }

    public int getLayoutId() {
        return ResourceUtil.getLayoutId(getContext(), "lib_view_verify_code");
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.listener = listener;
    }

    /**
     * Returns whatever is typed, which can be fewer than six digits or empty.
     */
    public String getEditContent() {
        return editText.getText().toString();
    }

    /**
     * On a complete code this triggers invalidContent through the watcher.
     */
    public void clear() {
        editText.setText("");
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The inner field is a separate view, so disabling the frame alone would still let it take
        // input.
        editText.setEnabled(enabled);
    }
}
