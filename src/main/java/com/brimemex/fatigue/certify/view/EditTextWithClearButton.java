/*
 * An EditText that shows a clear icon at its right edge while it is focused and not empty, clears
 * the text when that icon is tapped, and removes emoji as they are typed or pasted. initView loads
 * the icon by resource name and then installs a touch listener, the text watchers and a focus
 * listener. The touch, text-change and focus paths all end in updateClearButtonVisibility, which
 * sets or removes only the right compound drawable. The emoji watcher notes the cursor before each
 * edit and checks the span inserted up to the cursor after it.
 */
package com.brimemex.fatigue.certify.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.brimemex.fatigue.certify.verify.EmojiChecker;
import com.brimemex.fatigue.certify.verify.ToastUtil;

public class EditTextWithClearButton extends EditText {

    private Drawable mClearDrawable;
    /**
     * Kept for the package-name lookup in getResourceId and for showing the toast.
     */
    private Context mContext;
    /**
     * Read in the constructor and on each text change. It is still true there, so the emoji watcher is always
     * installed and later calls to setFilterEmoji do not remove it.
     */
    private boolean mFilterEmoji = true;

    public EditTextWithClearButton(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public EditTextWithClearButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        // The icon is found by name at runtime, so the drawable must exist in the app's package.
        // getIdentifier returns 0 when the name is missing, and getDrawable then throws.
        mClearDrawable = getResources().getDrawable(
                getResourceId("lib_fatigue_certify_edit_clear_delete","drawable"));
        // setCompoundDrawables draws a drawable at its own bounds, so without this the icon would
        // have zero size.
        mClearDrawable.setBounds(0,0,mClearDrawable.getIntrinsicWidth(),mClearDrawable.getIntrinsicHeight());
        updateClearButtonVisibility();
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 is the right drawable. When it is null the icon is hidden, so every
                // touch is left to the EditText.
                if (getCompoundDrawables()[2] == null) {
                    return false;
                }
                if (event.getAction() != MotionEvent.ACTION_UP) {
                    return false;
                }
                // This hit-tests the icon column at the right edge. For example, with a width of
                // 600, right padding of 20 and an icon 48 wide, a tap counts when x > 532.
                if (event.getX() > getWidth() - getPaddingRight() - mClearDrawable.getIntrinsicWidth()){
                    setText("");
                    hideClearButton();
                }
                // Returns false in every case so the EditText still handles the touch for the
                // cursor and the keyboard.
                return false;
            }
        });
        initTextWatchers();
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateClearButtonVisibility();
            }
        });

    }

    private void initTextWatchers() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearButtonVisibility();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        if (mFilterEmoji) {
            addTextChangedListener(new TextWatcher() {
                int startPosition = 0;

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    startPosition = getSelectionStart();
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    int endPosition = getSelectionStart();
                    // endPosition > startPosition only when the cursor moved forward, as on an
                    // insert or a paste. For example, with the cursor at 3 and two characters
                    // pasted, the span checked is 3..5. Deletions leave the cursor at or before
                    // the start and are skipped.
                    if (mFilterEmoji && endPosition > startPosition) {
                        String subString = s.subSequence(startPosition, endPosition).toString();
                        if (EmojiChecker.containsEmoji(subString)) {
                            // This delete fires the watchers again. beforeTextChanged then records
                            // the cursor at 5, and afterTextChanged sees it at 3, so the nested
                            // call does not filter again.
                            s.delete(startPosition, endPosition);
                            ToastUtil.showToast(mContext, "不能输入特殊表情");
                        }
                    }
                }
            });
        }
    }

    private void updateClearButtonVisibility() {
        // The icon stays hidden when the text is empty or the field lacks focus, and it shows only
        // when both conditions fail.
        if (getText().toString().equals("") || !isFocused()) {
            hideClearButton();
        } else {
            showClearButton();
        }
    }

    public int getResourceId(String name,String type){
        return getResources().getIdentifier(name, type, mContext.getPackageName());
    }

    public void showClearButton() {
        // The left, top and bottom drawables are read back and passed through unchanged, so only
        // the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                mClearDrawable, getCompoundDrawables()[3]);
    }

    public void hideClearButton() {
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                null, getCompoundDrawables()[3]);
    }

    /**
     * Setting false makes the installed watcher skip its check on each change. Setting true again
     * resumes the check.
     */
    public void setFilterEmoji(boolean filterEmoji) {
        this.mFilterEmoji = filterEmoji;
    }
}
