/*
 * Combines an EditTextWithClearButton with an image toggle, both inflated from one layout; tapping
 * the toggle switches the password between masked and plain text. The remaining public methods
 * forward directly to the inner field.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.DigitsKeyListener;
import android.text.method.KeyListener;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ThemeResourceUtil;

/**
 * 封装密码框 编辑控件 点击切换按钮来改变密码可见
 */
public class PasswordEditText extends LinearLayout {

    private EditTextWithClearButton etPassword;
    private ImageView ivToggle;

    /**
     * Starts as false, so the first tap takes the visible branch's opposite and reveals the text.
     */
    private boolean isVisible = false; // false不可见，true可见

    public PasswordEditText(Context context) {
        super(context);
        initView();
    }

    public PasswordEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), ResourceUtil.getLayoutId(getContext(), "lib_layout_password_edittext"), this);
        // Views are looked up by resource name, so the layout must contain these ids with these
        // view types or the casts fail.
        etPassword = (EditTextWithClearButton) findViewById(ResourceUtil.getId(getContext(), "etPassword"));
        ivToggle = (ImageView) findViewById(ResourceUtil.getId(getContext(), "ivToggle"));

        ivToggle.setOnClickListener(v -> toggleVisibility());
    }

    /**
     * 切换密码可见状态
     */
    private void toggleVisibility() {
        // The branch reads the state before it is flipped at the end. Visible switches back to
        // masked text with the hide icon; hidden removes the transformation to show plain text
        // with the open icon.
        if (isVisible) {
            // 设置为不可见
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            ivToggle.setImageDrawable(ThemeResourceUtil.getDrawable(getContext(), "evdavan_password_hide"));
        } else {
            etPassword.setTransformationMethod(null);
            ivToggle.setImageDrawable(ThemeResourceUtil.getDrawable(getContext(), "evdavan_password_open"));
        }
        isVisible = !isVisible;
        // Puts the cursor after the last character once the text is re-rendered with the new
        // transformation.
        etPassword.setSelection(etPassword.getText().length());
    }

    public String getPassword() {
        return etPassword.getText().toString();
    }

    public void setKeyListener(KeyListener input) {
        etPassword.setKeyListener(input);
    }

    public void setImeOptions(int imeOptionsDone) {
        etPassword.setImeOptions(imeOptionsDone);
    }

    public void updateClearDrawable(Drawable drawable) {
        etPassword.updateClearDrawable(drawable);
    }

    /**
     * Replaces any listener set through setKeyListener with one that accepts only the given
     * characters, so whichever of the two is called last wins.
     */
    public void setDigits(String s) {
        etPassword.setKeyListener(DigitsKeyListener.getInstance(s));
    }

    public void setHintText(String password) {
        etPassword.setHint(password);
    }

    public void setText(String password) {
        etPassword.setText(password);
    }
}
