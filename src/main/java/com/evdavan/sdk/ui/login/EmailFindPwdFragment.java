/*
 * Runs the password-recovery screen that starts from an email address. The confirm button checks
 * the network, then the email's format, and only then starts a FindPwdEmailTask. In the background
 * that task calls checkUsername and, depending on the returned code, either requests an email code
 * or turns the response into an error. On success it switches to
 * PasswordForgotVerificationFragment. The typed email and the field's focus are kept across a
 * configuration change through savedEmail and emailFocused.
 */
package com.evdavan.sdk.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;
import com.evdavan.sdk.util.statusbar.StatusBarHelper;

/**
 * 通过邮箱找回忘记密码页面
 */
public class EmailFindPwdFragment extends TranslucentLoginFragment {

    /**
     * Written by saveDataBeforeConfigurationChanged and read back by
     * restoreDataFromLastConfiguration; an empty field is stored as "".
     */
    private String savedEmail;
    private boolean emailFocused;
    @ViewMapping(str_ID = "lib_account")
    private EditText emailInput;
    @ViewMapping(str_ID = "lib_confirm")
    private Button confirmButton;
    /**
     * Set only in onInitData from the "extra_is_full_screen" argument, false by default; it picks
     * the fragment size and whether the immersive status bar is applied.
     */
    private boolean fullScreen;

    /**
     * 初始化所有事件监听
     */
    private void setupListeners() {
        EventTracker.getInstance().trackEvent(mContext, 1, "openEvdaVanEmailFindPwdView", CommonParams.getParams());
        emailInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().contains(". com")) {
                    int index = s.toString().indexOf(". com");
                    s.delete(index + 1, index + 2);
                }
            }

        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String email = emailInput.getText().toString().trim();
                // When checkNetwork returns false the click simply ends, before any validation or
                // tracking.
                if (!NetworkUtil.getInstance(mContext).checkNetwork()) {
                    return;
                }
                if (validateEmail(email)) {
                    EventTracker.getInstance().trackEvent(mContext, 1, "clickEvdaVanEmailNextButton", CommonParams.getParams());

                    FindPwdEmailTask task = new FindPwdEmailTask(email);
                    task.execute();
                }
            }
        });
    }

    /**
     * Background request for the entered email: doInBackground runs queryAccountByEmail, and
     * onSuccess3 moves on to code verification.
     */
    public class FindPwdEmailTask extends BaseRequestCallback {

        private final String email;

        public FindPwdEmailTask(String email) {
            // The resource string passed to the base callback alongside the context.
            super(mContext, getResString("SendEmailOrPhoneFragment_10"));
            this.email = email;
        }

        @Override
        public ApiResponse doInBackground(Object... objects) {
            return queryAccountByEmail(objects);
        }


        public ApiResponse queryAccountByEmail(Object... objects) {
            ApiClient apiClient = new ApiClient(mContext);
            ApiResponse checkResponse = apiClient.checkUsername(email);
            // Code 10008 from checkUsername leads to sendEmailCodeNoAccount, and that second
            // response is the one returned. Code 0 is rewritten to 1 with a resource message,
            // marking it as an error. Any other code passes through unchanged.
            if (checkResponse.getCode() == 10008) {
                checkResponse = apiClient.sendEmailCodeNoAccount(email);
            } else if (checkResponse.getCode() == 0) {
                checkResponse.setCode(1);//设置错误码
                checkResponse.setMessage(getResString("SendEmailOrPhoneFragment_11"));
            }
            return checkResponse;
        }

        @Override
        public void onSuccess3(ApiResponse response) {

            Bundle bundle = new Bundle();
            // The verification page receives the email under "account" and the flow type
            // "findpwd".
            bundle.putString("account", email);
            bundle.putString("dfgaEmailAuthCodeType", "findpwd");
            switchFragment(PasswordForgotVerificationFragment.class, bundle);

        }

    }


    @Override
    public void onInitData() {
        super.onInitData();
        setIsSameLayoutBetweenLandAndPort(false);
        if (getArguments() != null) {
            fullScreen = getArguments().getBoolean("extra_is_full_screen", false);
        }
        // Fragment size 2 in full screen, 4 otherwise.
        setFragmentSize(fullScreen ? 2 : 4);
    }

    @Override
    public void onInitTitle(boolean fullScreen) {
        // The passed flag is ignored and true is always handed to the base class.
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("SendEmailOrPhoneFragment4_1"));
    }


    @Override
    public View onInitView(View rootView) {
        applyFullScreenStatusBar();
        // The inflated layout replaces the rootView argument. ViewInjector must fill emailInput
        // and confirmButton before setupListeners uses them.
        rootView = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_send_email"), null);
        ViewInjector.inject(this, rootView);
        setupListeners();
        return rootView;
    }


    /**
     * Returns true only when the text is non-empty and StringUtil.isEmail accepts it; each failing
     * case shows its own toast.
     */
    private boolean validateEmail(String email) {
        boolean valid = false;
        if (TextUtils.isEmpty(email)) {
            ToastUtil2.show(mContext, getResString("SendEmailOrPhoneFragment_7"));
        } else if (StringUtil.isEmail(email)) {
            valid = true;
        } else {
            ToastUtil2.show(mContext, getResString("lib_email_format_incorrect"));
        }
        return valid;
    }


    private void applyFullScreenStatusBar() {
        if (fullScreen) {
            setSupportFullScreenStatusBar();
            StatusBarHelper.enableImmersive(mActivity);
        }
    }


    @Override
    public void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        savedEmail = !TextUtils.isEmpty(emailInput.getText().toString()) ? emailInput.getText().toString() : "";
        emailFocused = emailInput.isFocused();
    }

    @Override
    public void restoreDataFromLastConfiguration() {
        super.restoreDataFromLastConfiguration();
        // Empty saved text is not restored, so the field keeps whatever it already holds.
        if (!TextUtils.isEmpty(savedEmail)) {
            emailInput.setText(savedEmail);
        }
        if (emailFocused) {
            emailInput.requestFocus();
        }
    }
}
