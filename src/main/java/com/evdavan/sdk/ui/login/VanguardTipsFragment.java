/*
 * Shows a safety notice page for the account passed in the arguments. Its button sends an SMS code
 * and then always opens SmsCodeVerifyFragment, adding auth_code_fail on failure. Arguments are
 * read in onInitData, views are injected in onInitView, and the click handler is attached in
 * onInitViewData, so the button exists before it is used.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.view.View;

import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.SendSmsCodeTask;
import com.evdavan.sdk.util.ViewInjector;

public class VanguardTipsFragment extends BaseFragment {

    @ViewMapping(str_ID = "btn_to_login")
    private View buttonToLogin;//登录的按钮

    private String account;//账户

    /**
     * 发送验证码，无论成功与否都跳到验证码输入界面
     */
    private void sendVanguardCheck() {
        // Both outcomes move to the code screen with the same account; only the failure path adds
        // the flag.
        SendSmsCodeTask task = new SendSmsCodeTask(mContext, account);
        task.setListener(new ResultCallback<Void>() {
            @Override
            public void onFail(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putBoolean("auth_code_fail", true);
                VanguardTipsFragment.this.switchFragment(SmsCodeVerifyFragment.class, bundle, 1);
            }

            @Override
            public void onSuccess(Void result) {
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                VanguardTipsFragment.this.switchFragment(SmsCodeVerifyFragment.class, bundle, 1);
            }
        });
        task.execute(new Object[0]);
    }

    @Override
    public void onInitData() {
        // The base onInitData is not called here. The page uses separate layouts for landscape and
        // portrait, and a size of 4.
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(4);
        if (getArguments() != null) {
            this.account = getArguments().getString("account");
        }
    }

    @Override
    public void onInitTitle(boolean familyTitle) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_tips_vanguard_safe_title"));
        // Hides the left arrow, so this page has no title-bar back button.
        hideTitleLeftArrow();
    }

    @Override
    public View onInitView(View rootView) {
        rootView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_vanguard_tips"), null);
        ViewInjector.inject(this, rootView);

        return rootView;
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();
        // Set here, not in onInitView, because the injected button is ready by this point.
        buttonToLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendVanguardCheck();
            }
        });
    }
}
