/*
 * Runs the email-and-password login screen. onInitData reads the prefilled account and full-screen
 * flag from the arguments, and onInitView, which relies on that flag, inflates the layout, injects
 * the annotated views and wires the login button, the forgot-password link and a text watcher. A
 * login click trims both inputs, then checks emptiness, network and email format in that order
 * before handing the pair to VerifyAccountTask, whose listener only toasts a message. The account,
 * password and focus fields are written by saveDataBeforeConfigurationChanged and read back by
 * restoreDataFromLastConfiguration so typed input survives a configuration change.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.login.task.VerifyAccountTask;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.statusbar.StatusBarHelper;

/**
 * 邮箱登录
 */
public class EmailLoginFragment extends TranslucentLoginFragment {

    /**
     * Starts as the prefilled account from the arguments and is later overwritten by
     * saveDataBeforeConfigurationChanged; onInitView or the restore method writes it back into the
     * email field.
     */
    private String account;
    private boolean accountFocused;
    private String savedPassword;
    private boolean passwordFocused;
    private boolean fullScreen; // 是否是全屏模式的登录入口过来

    @ViewMapping(str_ID = "lib_email")
    private EditTextWithClearButton emailInput;

    @ViewMapping(str_ID = "lib_password")
    private PasswordEditText passwordInput;

    @ViewMapping(str_ID = "lib_login_button")
    private Button loginButton;

    @ViewMapping(str_ID = "lib_forget_password")
    private TextView forgetPasswordText;

    @Override
    public void onInitData() {
        super.onInitData();
        setIsSameLayoutBetweenLandAndPort(false);
        // When the arguments carry extra_is_full_screen as true, size 2 below replaces this
        // default; with no arguments, account stays null and fullScreen false.
        setFragmentSize(4);
        if (getArguments() != null) {
            account = getArguments().getString("account");
            fullScreen = getArguments().getBoolean("extra_is_full_screen", false);
        }
        if (fullScreen) {
            setFragmentSize(2);
        }
    }

    @Override
    public void onInitTitle(boolean show) {
        super.onInitTitle(true);
        // 邮箱帐号
        mTitleLayout.setTitle(getResString("lib_evdavan_email_account"));
    }

    @Override
    public View onInitView(View parent) {
        // Depends on onInitData having set fullScreen; if it has not run, the transparent
        // background branch is taken.
        EmailLoginFragment.this.setFullScreenView();

        final View view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_evdavan_email_login"), null);
        // Fills the @ViewMapping fields, so it must run before any listener below touches them.
        ViewInjector.inject(this, view);

        // 打开此页面
        EventTracker.getInstance().trackEvent(mContext, 1, "openEvdaVanEmailLoginView", CommonParams.getParams());

        loginButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventTracker.getInstance().trackEvent(mContext, 1, "clickEvdaVanEmailViewLoginButton", CommonParams.getParams());
                String email = emailInput.getText().toString().trim();
                // Both values are trimmed, so input made only of spaces counts as empty in the
                // check below.
                String password = passwordInput.getPassword().trim();

                if (TextUtils.isEmpty(email) || TextUtils.isEmpty(password)) {
                    ToastUtil2.show(mContext, getResString("lib_account_or_password_not_null"));
                    return;
                }
                if (!NetworkUtil.getInstance(mContext).checkNetwork()) {
                    return;
                }

                if (!checkEmailValid(email)) {
                    return;
                }

                // The task receives both trimmed values; the listener only reports the response
                // message and does nothing else with the outcome.
                VerifyAccountTask task = new VerifyAccountTask(mActivity, email, password);
                task.setListener(new VerifyAccountTask.VerifyAccountListener() {
                    @Override
                    public void onResult(ApiResponse<?> response) {
                        // A null or empty message shows no toast.
                        if (!StringUtil.isEmpty(response.getMessage())) {
                            ToastUtil2.show(mContext, response.getMessage());
                        }
                    }
                });
                task.start(new Object[0]);
            }
        });

        forgetPasswordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 忘记密码
                Bundle bundle = new Bundle();
                // The host activity must implement LoginManager.LoginActivityCallback, or this
                // cast throws ClassCastException on click.
                bundle.putBoolean("is_normal_login", ((LoginManager.LoginActivityCallback) getActivity()).isNormalLogin());
                bundle.putBoolean("extra_is_full_screen", fullScreen);
                bundle.putBoolean("login_translucent", isTranslucent);
                switchFragment(EmailFindPwdFragment.class, bundle);

                EventTracker.getInstance().trackSimpleEvent(mContext, "clickEvdaVanFindPwdButton", CommonParams.getParams());
            }
        });
        // The prefill happens before the watcher is added, so the prefilled text is not passed
        // through it.
        if (!StringUtil.isEmpty(account)) {
            emailInput.setText(account);
            passwordInput.requestFocus();
        }

        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // 去掉 ". com" 中的空格
                if (s.toString().contains(". com")) {
                    int index = s.toString().indexOf(". com");
                    s.delete(index + 1, index + 2);
                }
            }
        });
        return view;
    }

    /**
     * The empty case shows the same message as the login click; a non-empty string must then pass
     * StringUtil.isEmail, or the format toast is shown.
     */
    private boolean checkEmailValid(String email) {
        if (TextUtils.isEmpty(email)) {
            ToastUtil2.show(mContext, getResString("lib_account_or_password_not_null"));
            return false;
        } else if (StringUtil.isEmail(email) == false) {
            ToastUtil2.show(mContext, getResString("lib_email_format_incorrect"));
            return false;
        }
        return true;
    }


    @Override
    public void restoreDataFromLastConfiguration() {
        // 恢复输入过的数据，包括帐号密码，光标焦点
        if (!TextUtils.isEmpty(account)) {
            emailInput.setText(account);
        }
        if (accountFocused) {
            emailInput.requestFocus();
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
        // 保存输入过的数据，包括帐号密码，光标焦点
        account = !TextUtils.isEmpty(emailInput.getText()) ? emailInput.getText().toString() : "";
        accountFocused = emailInput.isFocused();
        // Read through getPassword, the same source the login click uses; an empty value is stored
        // as "" so the restore skips it.
        savedPassword = !TextUtils.isEmpty(passwordInput.getPassword()) ? passwordInput.getPassword() : "";
        passwordFocused = passwordInput.isFocused();
    }

    /**
     * 设置全屏显示
     */
    private void setFullScreenView() {
        // Full-screen entry gets immersive mode and full-screen status bar support; any other
        // entry gets a transparent background.
        if (fullScreen) {
            StatusBarHelper.enableImmersive(mActivity);
            setSupportFullScreenStatusBar();
        } else {
            setBackgroundTransparent();
        }
    }
}
