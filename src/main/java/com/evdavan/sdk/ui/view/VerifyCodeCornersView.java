/*
 * A VerifyCodeView that differs only in the layout it inflates, resolved by name through
 * getLayoutId.
 */
package com.evdavan.sdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evdavan.sdk.util.ResourceUtil;

/**
 * 使用 lib_view_verify_code_corners 布局的验证码视图
 *
 * @see VerifyCodeView
 */
public class VerifyCodeCornersView extends VerifyCodeView {

    static {
        // Runs once, when this class is first initialized, and writes an inherited static field.
        // The value is therefore shared with the superclass and its other subclasses, not limited
        // to this view.
        sReflectLayer = 2;
    }

    public VerifyCodeCornersView(Context context) {
        super(context);
    }

    public VerifyCodeCornersView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerifyCodeCornersView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return ResourceUtil.getLayoutId(mContext, "lib_view_verify_code_corners");
    }

}
