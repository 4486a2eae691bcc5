/*
 * Runs a screen where the user enters a verification code sent to an account. It masks the account
 * in a hint, lets the user request a new code or a voice code, and verifies the code once the
 * input view reports it is complete. Subclasses supply the network calls, and three inner request
 * tasks run them. These tasks share the resend button and the 60-second countdown that locks it.
 * onInitData must fill the account fields from the arguments before onInitView binds the listeners
 * that read them. Each step logs an analytics event whose fields depend on whether the account
 * looks like an email address.
 */
package com.evdavan.sdk.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.annotation.ViewMappingLimit;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.view.VerifyCodeView;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

@ViewMappingLimit
public abstract class BaseAuthCodeFragment extends BaseFragment {

    /**
     * Runs requestSendCode for the resend button. When it finishes it puts the button back to its
     * resend label, and on success it locks the button again behind a fresh countdown.
     */
    public class SendCodeTask extends
            BaseRequestCallback {

        public SendCodeTask() {
            super(BaseAuthCodeFragment.this.mContext, "", false);
        }

        /**
         * 请求发送短信
         */

        @SuppressWarnings("unchecked")
        @Override
        public ApiResponse<?> doInBackground(Object... param) {
            // Reads the enclosing fragment's countryId and account at run time, so it uses
            // whatever values they hold when the task executes.
            return requestSendCode(countryId, account);
        }

        @Override
        public void onComplete(ApiResponse<?> response) {
            super.onComplete(response);
            // Re-enables the resend button so the user can try again. A successful send then
            // disables it again in onSuccess3.
            resendButton.setEnabled(true);
            resendButton.setText(getResString("lib_send_auth_code_resend"));
        }

        @Override
        public void onSuccess3(ApiResponse<?> response) {
            super.onSuccess3(response);
            resendButton.setEnabled(false);
            // Passing false keeps the voice button disabled for every tick of the new countdown,
            // until onFinish enables it.
            startCountDown(false);
        }

    }

    /**
     * Runs requestVoiceCode. That method returns null unless a subclass overrides it. On success
     * it locks the resend button behind a countdown, the same way SendCodeTask does.
     */
    public class VoiceCodeTask extends
            BaseRequestCallback {

        public VoiceCodeTask() {
            super(BaseAuthCodeFragment.this.mContext, "", false);
        }

        /**
         * 请求发送语音验证码
         */
        @Override
        public ApiResponse<?> doInBackground(Object... param) {
            return requestVoiceCode(countryId, account);
        }

        @Override
        public void onSuccess3(ApiResponse<?> response) {
            super.onSuccess3(response);
            resendButton.setEnabled(false);
            startCountDown(false);
        }

    }

    /**
     * Sends the entered code to requestVerifyCode. It reports the outcome to analytics with result
     * "1" in onSuccess3 and "0" in onComplete, then hands the response to onVerifySuccess or
     * onVerifyError.
     */
    public class VerifyCodeTask extends
            BaseRequestCallback {

        private final String authCode;

        /**
         * 校验验证码
         *
         * @param authCode
         */
        public VerifyCodeTask(String authCode) {
            super(BaseAuthCodeFragment.this.mContext, BaseAuthCodeFragment.this.getResString("lib_send_auth_code_verifying"));
            this.authCode = authCode;
        }

        @SuppressWarnings("unchecked")
        @Override
        public ApiResponse<?> doInBackground(Object... param) {
            return requestVerifyCode(countryId, account, authCode);
        }

        @Override
        public void onComplete(ApiResponse<?> response) {
            super.onComplete(response);

            // For an email account the event carries the account and emailAuthCodeType. Otherwise
            // it carries countryId and the subclass's getAuthCodeType.
            HashMap<String, String> map = CommonParams.getCommonParams(mContext);
            map.put("result", "0");
            if (StringUtil.isEmail(account)) {
                map.put("cellphone", account);
                map.put("type", emailAuthCodeType);
                EventTracker.getInstance().trackEvent(mContext, 1, "emailCodeResult", map);
            } else {
                map.put("areaCode", countryId);
                map.put("type", getAuthCodeType());
                EventTracker.getInstance().trackEvent(mContext, "smsCodeResult", map);
            }

            // Receives the entered code as well as the response, so an override can tell which
            // code was rejected.
            onVerifyError(response, authCode);
        }

        @Override
        public void onSuccess3(ApiResponse<?> response) {
            HashMap<String, String> map = CommonParams.getCommonParams(mContext);
            map.put("result", "1");
            if (StringUtil.isEmail(account)) {
                map.put("cellphone", account);
                map.put("type", emailAuthCodeType);
                EventTracker.getInstance().trackEvent(mContext, 1, "emailCodeResult", map);
            } else {
                map.put("areaCode", countryId);
                map.put("type", getAuthCodeType());
                EventTracker.getInstance().trackEvent(mContext, "smsCodeResult", map);
            }
            // The account is passed through so the subclass can continue its flow with the
            // verified account.
            onVerifySuccess(response, account);
        }

        @Override
        public void showErrorMessage(ApiResponse<?> response) {
            // A subclass can suppress the toast by returning false from shouldShowError.
            if (!shouldShowError(response)) {
                return;
            }
            String msg;
            if (TextUtils.isEmpty(response.getMessage())) {
                // When the response has no message, a generic verification-failed string is shown
                // instead.
                msg = getResString("lib_send_auth_code_verify_failed");
            } else {
                msg = "" + response.getMessage();
            }
            ToastUtil2.showToast(mContext, msg);
        }
    }

    @ViewMapping(str_ID = "lib_send_voice_auth_code_tips")
    private TextView voiceTips;

    @ViewMapping(str_ID = "lib_send_phone_tips")
    private TextView sendPhoneTips;
    @ViewMapping(str_ID = "lib_again_send")
    private Button resendButton;
    @ViewMapping(str_ID = "lib_receive_voice_auth_code")
    protected TextView voiceCodeButton;

    @ViewMapping(str_ID = "lib_auth_code_view")
    private VerifyCodeView codeView;
    @ViewMapping(str_ID = "lib_receive_auth_code_problem")
    protected TextView problemLink;
    @ViewMapping(str_ID = "lib_receive_auth_code_problem_layout")
    private LinearLayout problemLayout;
    @ViewMapping(str_ID = "lib_auth_code_solid_line")
    protected View divider;

    /**
     * Only one countdown exists at a time. startCountDown cancels any earlier one, and onDestroy
     * cancels it so it stops updating the views.
     */
    private CountDownTimer countDownTimer;
    /**
     * Set on every tick and cleared in onFinish. When true, bindListeners leaves the resend button
     * and voice button states alone instead of starting another countdown.
     */
    private boolean timerRunning = false;

    private final Handler handler = new Handler();

    protected String authCodeType;
    protected String emailAuthCodeType; // 邮箱验证码类型
    protected int authCodeMode; // 验证码验证流程类型

    protected String countryId;
    protected String account;
    /**
     * Read from the arguments and overwritten before a configuration change. When true, the screen
     * opens with resend enabled instead of starting a countdown.
     */
    protected boolean authCodeFail = false; //验证码是否验证失败过

    public int getLayoutId() {
        return getResLayoutId("lib_fragment_verification_setting");
    }

    public abstract String getAuthCodeType();

    /**
     * 请求发送短信
     *
     * @param countryId
     * @param account
     */
    public abstract ApiResponse<?> requestSendCode(String countryId,
                                                   String account);

    /**
     * 检验结果
     *
     * @param countryId
     * @param account
     * @param authCode
     */
    public abstract ApiResponse<?> requestVerifyCode(String countryId,
                                                     String account, String authCode);

    /**
     * Returns null by default; subclasses that support voice codes override it.
     */
    public ApiResponse<?> requestVoiceCode(String countryId, String account) {
        return null;
    }

    /**
     * 校验成功时调用
     */
    public abstract void onVerifySuccess(ApiResponse<?> response,
                                         String account);

    /**
     * 校验失败，是否显示错误信息，子类可重写
     */
    public boolean shouldShowError(ApiResponse<?> response) {
        // Returning false suppresses the toast in VerifyCodeTask.showErrorMessage.
        return true;
    }

    /**
     * 校验失败时调用
     */
    public void onVerifyError(ApiResponse<?> response, String authCode) {

    }

    /**
     * 验证码输入框逻辑绑定
     */
    private void bindListeners() {

        // Logs that the screen was opened. Email accounts and phone accounts use different event
        // names and fields.
        HashMap<String, String> map = CommonParams.getCommonParams(mContext);
        if (StringUtil.isEmail(account)) {
            map.put("email", account);
            map.put("type", emailAuthCodeType);
            EventTracker.getInstance().trackEvent(mContext, 1, "openEvdaVanEmailCodeView", map);
        } else {
            map.put("areaCode", countryId);
            map.put("type", getAuthCodeType());
            EventTracker.getInstance().trackEvent(mContext, "openSmsAuthenticateView", map);
        }
        //邮箱不显示
        if (authCodeMode != 0 || StringUtil.isEmail(account)) {
            // The problem link row is hidden for email accounts and for any authCodeMode other
            // than 0.
            problemLayout.setVisibility(View.GONE);
        }
        sendPhoneTips.setText(String.format(getResString("lib_send_authcode_tips_new"), StringUtil.maskAccount(account)));
        resendButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears any partly typed code first, so the new code is entered from an empty
                // view.
                getCodeView(BaseAuthCodeFragment.this).clear();
                HashMap<String, String> map = CommonParams.getCommonParams(mContext);
                if (StringUtil.isEmail(account)) {
                    map.put("cellphone", account);
                    map.put("type", emailAuthCodeType);
                    EventTracker.getInstance().trackEvent(mContext, 1, "clickResendEmailButton", map);
                } else {
                    map.put("areaCode", countryId);
                    map.put("type", getAuthCodeType());
                    EventTracker.getInstance().trackEvent(mContext, "clickResendSMSButton", map);
                }
                // The resend is logged even when the device is offline, but no request is sent in
                // that case.
                if (!NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                    return;
                }
                new SendCodeTask().execute();
            }

        });
        voiceCodeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HashMap<String, String> map = CommonParams.getCommonParams(mContext);
                map.put("areaCode", countryId);
                map.put("type", String.valueOf(16));
                EventTracker.getInstance().trackEvent(mContext, "clickVoiceSMSButton", map);
                // Shows the voice tips and blocks code entry for 2000 ms, then restores both
                // through the fragment's handler. The voice request starts at once without waiting
                // for the delay.
                getVoiceTips(BaseAuthCodeFragment.this).setVisibility(View.VISIBLE);
                getCodeView(BaseAuthCodeFragment.this).setEnabled(false);
                getHandler(BaseAuthCodeFragment.this).postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        getVoiceTips(BaseAuthCodeFragment.this).setVisibility(View.GONE);
                        getCodeView(BaseAuthCodeFragment.this).setEnabled(true);
                    }
                }, 2000);
                new VoiceCodeTask().execute();
            }

        });
        problemLink.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                openUrl("https://support.example/");
                HashMap<String, String> map = CommonParams.getCommonParams(mContext);
                map.put("areaCode", countryId);
                map.put("type", String.valueOf(16));
                EventTracker.getInstance().trackEvent(mContext, "clickSMSQuestionButton", map);

            }
        });
        // Skips this block while a countdown is still running. On a fresh screen with no earlier
        // failure, the countdown starts with the voice button enabled. After a failure, resend and
        // voice are available at once.
        if (!timerRunning) {
            if (!authCodeFail){
                resendButton.setEnabled(false);
                startCountDown(true);
            } else {
                resendButton.setEnabled(true);
                resendButton.setText(getResString("lib_send_auth_code_resend"));
                voiceCodeButton.setEnabled(true);
                updateVoiceState(true);
            }
        }
        codeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // Content that is only whitespace trims to empty, so it shows a toast instead of
                // being verified.
                if (StringUtil.isEmpty(getCodeView(BaseAuthCodeFragment.this).getEditContent().trim())) {
                    ToastUtil2.showToast(mContext, getResString("lib_auth_code_null"));
                } else {
                    hiddenInputKeyboard();
                    verifyCode(getCodeView(BaseAuthCodeFragment.this).getEditContent().trim());
                }
            }

            @Override
            public void invalidContent() {

            }
        });
    }

    /**
     * 校验验证码
     *
     * @param authCode
     */
    public void verifyCode(String authCode) {
        // With no network the method returns without a request. Nothing in this method tells the
        // user.
        if (!NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
            return;
        }
        new VerifyCodeTask(authCode).execute();
    }

    /**
     * enabled sets the voice button state on each tick. The initial countdown from bindListeners
     * passes true, and countdowns after a successful send pass false.
     */
    public void startCountDown(final boolean enabled) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Runs for 60 s with a tick every 1000 ms. A tick with 42,300 ms left shows "42s" because
        // integer division drops the remainder.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                getResendButton(BaseAuthCodeFragment.this).setText(millisUntilFinished / 1000 + "s");
                timerRunning = true;
                voiceCodeButton.setEnabled(enabled);
                updateVoiceState(enabled);
            }

            @Override
            public void onFinish() {
                // When the countdown ends, resend and voice are both enabled again, whatever value
                // of enabled the countdown was started with.
                timerRunning = false;
                getResendButton(BaseAuthCodeFragment.this).setEnabled(true);
                getResendButton(BaseAuthCodeFragment.this).setText(getResString("lib_send_auth_code_resend"));
                voiceCodeButton.setEnabled(true);
                updateVoiceState(true);
            }
        };
        countDownTimer.start();
    }

    /**
     * 嗓音验证码是否置灰显示
     */
    public void updateVoiceState(boolean enabled) {
    }

    /**
     * Opens the URL with an ACTION_VIEW intent. Any exception, for example when no activity can
     * handle it, is logged instead of thrown.
     */
    public void openUrl(String url) {
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            LogUtil2.logError("BaseAuthCodeFragment",
                    "openOpenBrowser: ", e);
        }

    }

    @Override
    public void goBack(Bundle bundle) {
        super.goBack(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the timer so its ticks no longer touch views after the fragment is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onInitData() {
        // Missing arguments leave the fields at their defaults: authCodeMode 0 and authCodeFail
        // false when those keys are absent.
        if (getArguments() != null) {
            authCodeType = getArguments().getString("dfgaAuthCodeType");
            emailAuthCodeType = getArguments().getString("dfgaEmailAuthCodeType");
            authCodeMode = getArguments().getInt("auth_code_type", 0);
            countryId = getArguments().getString("countryId");
            account = getArguments().getString("account");
            authCodeFail = getArguments().getBoolean("auth_code_fail", false);
        }
        setFragmentSize(5);
    }

    @Override
    public void onInitTitle(boolean enabled) {
        super.onInitTitle(enabled);
        mTitleLayout.setCloseListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
    }

    @Override
    public View onInitView(View rootView) {
        View v = mActivity.getLayoutInflater().inflate(getLayoutId(), null);
        // View injection must come before bindListeners, because the mapped view fields stay null
        // until inject fills them.
        ViewInjector.inject(this, v);
        bindListeners();
        return v;
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        // An enabled resend button means no countdown is locking it. Saving that lets the rebuilt
        // view open with resend available instead of starting a new 60-second countdown.
        authCodeFail = resendButton.isEnabled();
    }

    /**
     * Static accessors that expose the private fields to callers holding a fragment reference,
     * such as the anonymous listeners and timer above.
     */
    public static VerifyCodeView getCodeView(BaseAuthCodeFragment fragment) {
        return fragment.codeView;
    }

    /**
     * Returns the value it was given, so the call can be used inside an expression.
     */
    public static boolean setTimerRunning(BaseAuthCodeFragment fragment, boolean running) {
        fragment.timerRunning = running;
        return running;
    }

    public static TextView getVoiceTips(BaseAuthCodeFragment fragment) {
        return fragment.voiceTips;
    }

    public static Handler getHandler(BaseAuthCodeFragment fragment) {
        return fragment.handler;
    }

    public static Button getResendButton(BaseAuthCodeFragment fragment) {
        return fragment.resendButton;
    }

}
