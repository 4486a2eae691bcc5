/*
 * Base for login pages that can use a transparent background: it reads the "login_translucent"
 * argument, which defaults to false, and when it is set calls setBackgroundNotTransparent while
 * the view data is set up.
 */
package com.evdavan.sdk.ui.login;

import com.evdavan.sdk.ui.BaseFragment;

/**
 * 提供透明背景登录的页面基类
 */
public abstract class TranslucentLoginFragment extends BaseFragment {

    protected boolean isTranslucent;//是否使用透明背景

    @Override
    public void onInitData() {
        super.onInitData();

        if (getArguments() != null) {
            isTranslucent = getArguments().getBoolean("login_translucent", false);
        }
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();
        if (isTranslucent) {
            setBackgroundNotTransparent();
        }
    }


}
