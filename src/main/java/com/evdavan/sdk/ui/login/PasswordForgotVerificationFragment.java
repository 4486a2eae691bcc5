/*
 * Drives the forgot-password verification screen, where the user enters a code sent to an email
 * address or phone number and picks a new password. The account and code type come from the
 * fragment arguments and feed the tracking events, the masked hint in both tip texts, and the code
 * request. A 60-second CountDownTimer controls the resend button. The countingDown and
 * resendEnabled flags let setupListeners put the button back into the right state when the view is
 * rebuilt. Confirming runs the local checks in a fixed order and only then starts
 * PasswordResetTask with the account, new password and code.
 */
package com.evdavan.sdk.ui.login;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.login.task.PasswordResetTask;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class PasswordForgotVerificationFragment extends BaseFragment {


    @ViewMapping(str_ID = "etAuthCode")
    private EditTextWithClearButton authCodeEdit;

    @ViewMapping(str_ID = "btnAgainSend")
    private Button resendButton;

    @ViewMapping(str_ID = "tvSendPhoneTips")
    private TextView sendPhoneTips;

    @ViewMapping(str_ID = "tvSetPasswordTips")
    private TextView setPasswordTips;

    @ViewMapping(str_ID = "etInputPwd")
    private PasswordEditText inputPassword;

    @ViewMapping(str_ID = "etConfirmPwd")
    private PasswordEditText confirmPassword;

    @ViewMapping(str_ID = "btnConfirm")
    private Button confirmButton;

    /**
     * 需要输入的邮箱地址
     */
    private String account;


    // 验证类型
    private String emailCodeType;
    // 验证码倒计时
    private CountDownTimer countDownTimer;
    // 配置变更前重发按钮是否可用
    protected boolean resendEnabled = false;
    /**
     * Set by the timer's ticks and cleared when it finishes. While it is true, setupListeners
     * keeps the resend button disabled and starts no second countdown.
     */
    private boolean countingDown = false;

    @Override
    public void onInitData() {
        super.onInitData();

        // Without arguments, account and emailCodeType stay null; requestAuthCode then returns
        // null and sends no request.
        if(getArguments() != null){
            account = getArguments().getString("account");

            emailCodeType = getArguments().getString("dfgaEmailAuthCodeType");
        }

        setFragmentSize(4);
    }

    @Override
    public void onInitTitle(boolean show) {
        super.onInitTitle(true);

        mTitleLayout.setTitle(getResString("PasswordForgotVerificationFragment_1"));
    }

    @Override
    public View onInitView(View view) {

        View v = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_fragment_password_forget"), null);
        ViewInjector.inject(this, v);

        setupListeners();
        return v;
    }

    /**
     * Besides wiring both buttons, this method sets the resend button's starting state, so it must
     * run after the views are injected.
     */
    private void setupListeners() {

        EventTracker tracker = EventTracker.getInstance();
        HashMap<String, String> extra = CommonParams2.buildParams(mContext);
        extra.put("email", account);
        extra.put("type", emailCodeType);
        // The screen-open event is sent on every call, so it fires again each time the view is
        // rebuilt.
        tracker.track(mContext, "openEvdaVanEmailCodeView", extra);

        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The old code is cleared before asking for a new one, so it cannot be submitted
                // with the next attempt.
                authCodeEdit.setText("");

                EventTracker tracker = EventTracker.getInstance();
                HashMap<String, String> map = CommonParams.buildParams(mContext);
                map.put("email", account);
                map.put("type", emailCodeType);

                tracker.track(mContext, "clickResendEmailButton", map);

                // With no network the click only clears the field and tracks it; no request is
                // made and no message is shown.
                if (NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                    new SendAuthCodeTask().execute(new Object[0]);
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and only the first failure shows a toast. For example,
                // with a code entered, "abc123" as the password and an empty confirmation, the
                // empty-confirmation toast is shown.
                if (StringUtil.isBlank(authCodeEdit.getText().toString())) {
                    ToastUtil2.show(mContext, getResString("lib_auth_code_null"));
                } else if (!validatePassword(inputPassword.getPassword())) {
                    return;
                } else if (TextUtils.isEmpty(confirmPassword.getPassword())) {
                    ToastUtil2.show(mContext, getResString("PasswordForgotResetPasswordFragment_2"));
                } else if (!inputPassword.getPassword().equals(confirmPassword.getPassword())) {
                    ToastUtil2.show(mContext, getResString("lib_password_not_same"));
                } else {
                    String authCode = authCodeEdit.getText().toString();
                    String newPassword = inputPassword.getPassword();
                    if (NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                        new PasswordResetTask(mActivity, account, newPassword, authCode).execute(new Object[0]);
                    }
                }
            }
        });
        // The three cases are: a countdown already ticking keeps the button disabled; no countdown
        // with the saved state enabled shows "resend"; otherwise the button is disabled and a
        // fresh 60-second countdown starts, which is what happens on first display.
        if (!countingDown) {
            if (resendEnabled) {
                resendButton.setEnabled(true);
                resendButton.setText(getResString("lib_send_auth_code_resend"));
            } else {
                resendButton.setEnabled(false);
                startCountDown();
            }
        } else {
            resendButton.setEnabled(false);
        }
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        // This saves the button state so that setupListeners can restore "resend" after the view
        // is recreated, instead of starting a new countdown.
        resendEnabled = resendButton.isEnabled();
    }

    /**
     * Any running timer is cancelled first, so only one timer ever writes to the button label.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // The timer runs 60 s and ticks every 1 s. The label is the whole seconds left, so a tick
        // at 42700 ms left shows "42s".
        countDownTimer = new CountDownTimer(60000L, 1000L) {

            @Override
            public void onTick(long millisUntilFinished) {
                // The flag is set on the first tick, not when the timer is created.
                countingDown = true;
                resendButton.setText((millisUntilFinished / 1000L) + "s");
            }

            @Override
            public void onFinish() {
                countingDown = false;
                resendButton.setEnabled(true);
                resendButton.setText(getResString("lib_send_auth_code_resend"));
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops later ticks and onFinish from writing to the button after the
        // fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();

        // set password hint
        inputPassword.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        confirmPassword.setHintText(getResString("lib_password_set_hint_confirm"));

        // The hint is a masked phone number when the account parses as one, and a masked email
        // otherwise. The same hint is passed as the format argument to both tip strings.
        String pwdHint = StringUtil.isPhoneNumber(account) ? StringUtil.maskPhoneNumber(account) : StringUtil.maskEmail(account);
        sendPhoneTips.setText(String.format(getResString("lib_password_set_send_auth_code_tips"), pwdHint));
        setPasswordTips.setText(String.format(getResString("lib_password_set_tips"), pwdHint));
    }


    public class SendAuthCodeTask extends BaseRequestCallback {

        public SendAuthCodeTask() {
            super(PasswordForgotVerificationFragment.this.mContext, "", false);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestAuthCode(params);
        }

        @Override
        public void onSuccess3(ApiResponse<?> result) {
            super.onSuccess3(result);
            // After a successful send, the button is disabled and the countdown restarts from 60
            // s.
            resendButton.setEnabled(false);
            startCountDown();
        }

        @Override
        public void onComplete(ApiResponse<?> result) {
            super.onComplete(result);
            resendButton.setEnabled(true);
            resendButton.setText(getResString("lib_send_auth_code_resend"));
        }

        public ApiResponse<?> requestAuthCode(Object... params) {
            ApiClient task = new ApiClient(PasswordForgotVerificationFragment.this.mContext);
            // An empty or null account returns null without any call. Otherwise StringUtil.isEmail
            // chooses the channel: an email code, or else an SMS code sent with 18 as its second
            // argument.
            if (!TextUtils.isEmpty(account)) {
                return StringUtil.isEmail(account) ? task.sendEmailCodeNoAccount(account) : task.sendSmsCodeNoAccount(account, 18);
            }
            return null;
        }

    }


    /**
     * Returns true only for a non-empty password of 6 to 16 characters inclusive; for example, 5
     * characters fails and 16 passes. Each failure shows its own toast before returning false.
     */
    private boolean validatePassword(String password) {
        if (TextUtils.isEmpty(password)) {
            ToastUtil2.show(mContext, getResString("PasswordForgotResetPasswordFragment_2"));
        } else if (password.length() < 6 || password.length() > 16) {
            ToastUtil2.show(mContext, getResString("PasswordForgotResetPasswordFragment_3"));
        } else {
            return true;
        }
        return false;
    }

}
