/*
 * Shows a masked account taken from the arguments beside a password field and offers two ways
 * forward. The login click trims the password and checks a fixed debug account value, then
 * emptiness, then network, and runs VerifyAccountTask, whose listener moves to
 * VanguardTipsFragment with the account on any result. The SMS button runs SendSmsCodeTask after a
 * network check and opens SmsCodeVerifyFragment whether sending succeeds or fails, adding
 * auth_code_fail only on failure. Across a configuration change only the password and its focus
 * are saved; the restore re-displays the account from the field onInitData filled.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.debug.DebugInfo;
import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.task.SendSmsCodeTask;
import com.evdavan.sdk.ui.login.task.VerifyAccountTask;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

/**
 * 手机号码和密码登陆页面
 */
public class PasswordLoginFragment extends BaseFragment {

    /**
     * 用户本地帐号
     */
    private String account;
    /**
     * Written only by saveDataBeforeConfigurationChanged; stored as "" when the input was empty so
     * the restore leaves the field alone.
     */
    private String savedPassword;
    private boolean passwordFocused;

    @ViewMapping(str_ID = "lib_account")
    private TextView accountText;

    @ViewMapping(str_ID = "lib_password")
    private PasswordEditText passwordInput;

    // 登陆按钮
    @ViewMapping(str_ID = "lib_login_button")
    private Button loginButton;

    // 短信登陆按钮
    @ViewMapping(str_ID = "lib_sms_login_button")
    private Button smsLoginButton;

    @Override
    public void onInitData() {
        // Without arguments account stays null, so no masked text is shown and the login click
        // ends at the empty-input toast.
        setIsSameLayoutBetweenLandAndPort(false);
        setFragmentSize(4);
        if (getArguments() != null) {
            account = getArguments().getString("account");
        }
    }

    @Override
    public void onInitTitle(boolean show) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_LocalLoginFragment_user_login"));
    }

    @Override
    public View onInitView(View parent) {
        setBackgroundTransparent();

        View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_local_login"), null);
        ViewInjector.inject(this, view);

        bindPasswordLoginEvents();
        return view;
    }

    private void bindPasswordLoginEvents() {

        EventTracker.getInstance().trackEvent(mContext, 1, "openPwdLoginView", CommonParams.getParams());

        // 登陆帐号
        if (!TextUtils.isEmpty(account)) {
            // Only the masked form is displayed, in a plain TextView, so the user cannot change
            // which account logs in.
            accountText.setText(StringUtil.maskAccount(account));
        }
        // 登录
        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EventTracker.getInstance().trackEvent(mContext, 1, "clickPwdLoginButton", CommonParams.getParams());

                // The mobile number is the argument account, not user input; the password is the
                // only typed value.
                String mobile = account;
                String password = passwordInput.getPassword().trim();

                // This exact account value shows DebugInfo text instead of logging in, and the
                // check runs before the emptiness check.
                if ("00000000000".equals(mobile)) {
                    ToastUtil2.show(mContext, DebugInfo.getText());
                    return;
                }

                if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
                    ToastUtil2.show(mContext, getResString("lib_account_or_password_not_null"));
                    return;
                }
                if (!NetworkUtil.getInstance(mContext).checkNetwork()) {
                    return;
                }
                VerifyAccountTask task = new VerifyAccountTask(mActivity, mobile, password);
                task.setListener(new VerifyAccountTask.VerifyAccountListener() {
                    @Override
                    public void onResult(ApiResponse<?> response) {
                        // The response is not inspected, so success and failure both lead to
                        // VanguardTipsFragment carrying the account.
                        Bundle data = new Bundle();
                        data.putString("account", account);
                        switchFragment(VanguardTipsFragment.class, data);
                    }
                });
                task.start(new Object[0]);
            }
        });

        // 短信登陆按钮
        smsLoginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                EventTracker.getInstance().trackEvent(mContext, 1, "clickSmsCodeButton", CommonParams.getParams());

                if (NetworkUtil.getInstance(mContext).checkNetwork()) {
                    requestAuthCode();
                }
            }
        });
    }

    /**
     * 请求短信验证码，之后进入验证码页面
     */
    private void requestAuthCode() {
        SendSmsCodeTask task = new SendSmsCodeTask(mContext, account);
        task.setListener(new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                switchFragment(SmsCodeVerifyFragment.class, bundle);
            }

            @Override
            public void onFail(int errorCode, String errorMsg) {
                // Failure still opens the verification page; the auth_code_fail flag is the only
                // difference from the success bundle.
                Bundle bundle = new Bundle();
                bundle.putString("account", account);
                bundle.putBoolean("auth_code_fail", true);
                switchFragment(SmsCodeVerifyFragment.class, bundle);
            }
        });
        task.start(new Object[0]);
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        // 恢复输入过的数据，包括帐号密码，光标焦点
        if (!TextUtils.isEmpty(account)) {
            accountText.setText(StringUtil.maskAccount(account));
        }
        if (!TextUtils.isEmpty(savedPassword)) {
            passwordInput.setText(savedPassword);
        }
        if (passwordFocused) {
            passwordInput.requestFocus();
        }
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        // 保存输入过的数据，包括密码，光标焦点
        savedPassword = !TextUtils.isEmpty(passwordInput.getPassword()) ? passwordInput.getPassword() : "";
        // The account is not saved here because nothing on this page changes it.
        passwordFocused = passwordInput.isFocused();
    }
}
