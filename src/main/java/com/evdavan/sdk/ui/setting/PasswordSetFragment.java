/*
 * Lets a user enter a verification code sent to an email address or phone number and then set a
 * new password. The account string from the arguments decides the route: StringUtil.isEmail
 * selects email sending and email tracking events, and anything else takes the SMS route.
 * setupContent wires the resend button to SendAuthCodeTask and the confirm button to validation
 * followed by SetPasswordTask. A 60-second CountDownTimer keeps resend disabled between sends, and
 * the counting and resendEnabled fields carry that state across view rebuilds.
 */
package com.evdavan.sdk.ui.setting;

import android.app.Activity;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.setting.tasks.SetPasswordTask;
import com.evdavan.sdk.ui.view.EditTextWithClearButton;
import com.evdavan.sdk.ui.view.PasswordEditText;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

import java.util.HashMap;

public class PasswordSetFragment extends BaseFragment {
    @ViewMapping(str_ID = "tvSendPhoneTips")
    private TextView sendTipsText;
    @ViewMapping(str_ID = "etAuthCode")
    private EditTextWithClearButton authCodeInput;
    @ViewMapping(str_ID = "btnAgainSend")
    private Button resendButton;
    @ViewMapping(str_ID = "tvSetPasswordTips")
    private TextView setPasswordTips;
    @ViewMapping(str_ID = "etInputPwd")
    private PasswordEditText passwordInput;
    @ViewMapping(str_ID = "etConfirmPwd")
    private PasswordEditText confirmInput;
    @ViewMapping(str_ID = "btnConfirm")
    private Button confirmButton;
    /**
     * Chooses the title in onInitTitle. It is 2 when the argument is missing.
     */
    private int authCodeType;
    /**
     * Email address or phone number from the arguments. Its email check decides every
     * email-versus-SMS branch in this class.
     */
    private String account;
    private String authType;
    /**
     * Copied from the resend button in saveDataBeforeConfigurationChanged, so a rebuilt view can
     * show resend as available instead of restarting the countdown.
     */
    protected boolean resendEnabled = false;
    /**
     * True from the first tick until onFinish. While it is true, setupContent leaves the running
     * timer in charge of the button.
     */
    private boolean counting = false;
    private CountDownTimer countDownTimer;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (countDownTimer != null) {
            // Cancelling stops further ticks and the finish callback from touching the button
            // after the fragment is destroyed.
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            account = getArguments().getString("account");
            authType = getArguments().getString("dfgaEmailAuthCodeType");
            authCodeType = getArguments().getInt("auth_code_type", 2);
        }
    }

    @Override
    public void onInitTitle(boolean hasSeparatorBar) {
        super.onInitTitle(true);
        // Types 2 and 3 pick their titles. Any other value is only logged, and no title is set
        // here.
        switch (authCodeType) {
            case 2:
                mTitleLayout.setTitle(getResString("PasswordForgotVerificationFragment_2"));
                break;
            case 3:
                mTitleLayout.setTitle(getResString("PasswordForgotVerificationFragment_3"));
                break;

            default:
                Log.e("ForgotVerification", "onInitTitle: mAuthCodeType not right is " + authCodeType);
                break;
        }
    }

    @Override
    public View onInitView(View root) {
        View mView = mActivity.getLayoutInflater().inflate(
                getResLayoutId("lib_fragment_password_set"), null);
        ViewInjector.inject(this, mView);
        setupContent();
        return mView;
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();
        // IME_ACTION_NEXT makes the keyboard action move focus on to the confirm field.
        passwordInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        confirmInput.setHintText(getResString("lib_password_set_hint_confirm"));
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        resendEnabled = resendButton.isEnabled();
    }

    private void setupContent() {
        HashMap<String, String> event = CommonParams2.getCommonParams(mContext);
        // Tracks the screen opening. Email accounts report the address and authType; others report
        // the SMS type value.
        if (StringUtil.isEmail(account)) {
            event.put("email", account);
            event.put("type", authType);
            EventTracker.getInstance().track(mContext, "openEvdaVanEmailCodeView", event);
        } else {
            event.put("type", getSmsAuthTypeValue());
            EventTracker.getInstance().track(mContext, "openSmsAuthenticateView", event);
        }
        Account account = CorePlatform.getInstance().getAccount(mContext);
        // Both tip strings show the stored Account's show-email or show-cellphone value, not the
        // raw argument.
        String showAccount = StringUtil.isEmail(this.account) ? account.getShowEmail() : account.getShowCellphone();
        sendTipsText.setText(String.format(getResString("lib_password_set_send_auth_code_tips"),
                showAccount));
        setPasswordTips.setText(String.format(
                getResString("lib_password_set_tips"), showAccount));
        resendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the old code before asking for a new one, then tracks the resend. The
                // request goes out only when the network is available.
                getAuthCodeInput(PasswordSetFragment.this).setText("");
                HashMap<String, String> map = CommonParams.getCommonParams(getHostContext(PasswordSetFragment.this));
                if (StringUtil.isEmail(getAccount(PasswordSetFragment.this))) {
                    map.put("email", getAccount(PasswordSetFragment.this));
                    map.put("type", getAuthType(PasswordSetFragment.this));
                    EventTracker.getInstance().track(getActivityContext(PasswordSetFragment.this), "clickResendEmailButton", map);
                } else {
                    map.put("type", getSmsAuthTypeName(PasswordSetFragment.this));
                    EventTracker.getInstance().track(getSmsContext(PasswordSetFragment.this), "clickResendSMSButton", map);
                }
                if (NetworkUtil.getInstance(getTaskContext(PasswordSetFragment.this))
                        .isNetworkAvailable()) {
                    new SendAuthCodeTask().execute();
                }
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg = "";
                Context context = null;
                // Checks run in order and stop at the first failure: empty code, then the password
                // rules in validatePassword (which shows its own toast), then an empty
                // confirmation, then a mismatch. Only when all checks pass does SetPasswordTask
                // run, with the same 10 used as the SMS type value. That path returns before the
                // shared toast.
                if (!StringUtil.isEmpty(getAuthCodeInput(PasswordSetFragment.this).getText().toString())) {
                    if (!validatePasswordFrom(PasswordSetFragment.this,getPasswordInput(PasswordSetFragment.this).getPassword())) {
                        return;
                    }
                    if (TextUtils.isEmpty(getConfirmInput(PasswordSetFragment.this).getPassword())) {
                        context = getEmptyPwdContext(PasswordSetFragment.this);
                        msg = resolveResStringForSend(PasswordSetFragment.this,"PasswordForgotResetPasswordFragment_2");
                    } else if (!getPasswordInput(PasswordSetFragment.this).getPassword().equals(getConfirmInput(PasswordSetFragment.this).getPassword())) {
                        context = getMismatchContext(PasswordSetFragment.this);
                        msg = resolveResStringNotSame(PasswordSetFragment.this,"lib_password_not_same");
                    } else {
                        String authCode = getAuthCodeInput(PasswordSetFragment.this).getText().toString();
                        String password = getPasswordInput(PasswordSetFragment.this).getPassword();
                        if (NetworkUtil.getInstance(getConfirmContext(PasswordSetFragment.this))
                                .isNetworkAvailable()) {
                            new SetPasswordTask(getHostActivity(PasswordSetFragment.this), getAccount(PasswordSetFragment.this), authCode, password,
                                    10).execute();
                        }
                        return;
                    }
                } else {
                    context = getAuthNullContext(PasswordSetFragment.this);
                    msg = resolveAuthCodeNullMessage(PasswordSetFragment.this,"lib_auth_code_null");
                }
                ToastUtil2.show(context, msg);
            }
        });

        // If the view is rebuilt during a countdown, this block is skipped and the running timer
        // keeps updating the button. Otherwise a saved enabled state shows resend at once. On
        // first display resendEnabled is false, so the button starts disabled and a fresh
        // countdown begins.
        if (!counting) {
            if (resendEnabled) {
                resendButton.setEnabled(true);
                resendButton.setText(getResString("lib_send_auth_code_resend"));
            } else {
                resendButton.setEnabled(false);
                startCountDown();
            }
        }
    }

    /**
     * Accepts 6 to 16 characters inclusive. An empty value shows the empty-password toast, 5 or 17
     * characters show the length toast, and each failure returns false.
     */
    private boolean validatePassword(String pwd) {
        Context context = null;
        String msg = "";
        if (TextUtils.isEmpty(pwd)) {
            context = mContext;
            msg = getResString("PasswordForgotResetPasswordFragment_2");
        } else if (pwd.length() < 6 || pwd.length() > 16) {
            context = mContext;
            msg = getResString("PasswordForgotResetPasswordFragment_3");
        } else {
            return true;
        }
        ToastUtil2.show(context, msg);
        return false;
    }

    /**
     * The SMS auth type as text, used in tracking. It matches the 10 passed to sendSmsCode and
     * SetPasswordTask.
     */
    private String getSmsAuthTypeValue() {
        return String.valueOf(10);
    }


    /**
     * Any earlier timer is cancelled first so two countdowns never drive the button at once. Each
     * tick shows whole seconds by integer division, so 45300 ms shows 45s, and onFinish re-enables
     * the button with the resend label. Each callback fetches the button through getResendButton,
     * so after a rebuild it updates the current view's button.
     */
    public void startCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onFinish() {
                counting = false;
                getResendButton(PasswordSetFragment.this).setEnabled(true);
                getResendButton(PasswordSetFragment.this).setText(resolveResStringResend(PasswordSetFragment.this,"lib_send_auth_code_resend"));
            }

            @Override
            public void onTick(long millisUntilFinished) {
                counting = true;
                getResendButton(PasswordSetFragment.this).setText(millisUntilFinished / 1000 + "s");
            }
        };
        countDownTimer.start();
    }

    /**
     * Sends a new code when resend is tapped. doInBackground returns null for an empty account;
     * otherwise it calls sendEmailCode or sendSmsCode depending on the account's email check.
     * onSuccess disables the button and restarts the countdown, and onComplete enables it with the
     * resend label.
     */
    public class SendAuthCodeTask extends BaseRequestCallback {
        public SendAuthCodeTask() {
            super(getResendContext(PasswordSetFragment.this), "", false);
        }

        @Override
        public ApiResponse<?> doInBackground(Object... args) {
            ApiClient apiClient = new ApiClient(getRequestContext(PasswordSetFragment.this));
            if (TextUtils.isEmpty(getAccount(PasswordSetFragment.this))) {
                return null;
            }
            Account account = CorePlatform.getInstance().getAccount(getAccountContext(PasswordSetFragment.this));
            if (StringUtil.isEmail(getAccount(PasswordSetFragment.this))) {
                return apiClient.sendEmailCode(account, getAccount(PasswordSetFragment.this));
            } else {
                return apiClient.sendSmsCode(account, getAccount(PasswordSetFragment.this),
                        10);
            }
        }

        @Override
        public void onSuccess(ApiResponse<?> result) {
            super.onSuccess(result);
            resendButton.setEnabled(false);
            startCountDown();
        }

        @Override
        public void onComplete(ApiResponse<?> result) {
            super.onComplete(result);
            resendButton.setEnabled(true);
            resendButton.setText(resolveResStringFromResend(PasswordSetFragment.this,"lib_send_auth_code_resend"));
        }
    }

    /**
     * These static accessors let the anonymous listeners and SendAuthCodeTask reach private
     * members. Every Context getter returns mContext, and every resolve method returns
     * getResString for its key.
     */
    public static EditTextWithClearButton getAuthCodeInput(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.authCodeInput;
    }


    public static String resolveAuthCodeNullMessage(PasswordSetFragment passwordSetFragment, String key) {

        return passwordSetFragment.getResString(key);
    }

    public static boolean setCounting(PasswordSetFragment passwordSetFragment, boolean counting) {

        return passwordSetFragment.counting = counting;
    }

    public static boolean validatePasswordFrom(PasswordSetFragment passwordSetFragment, String password) {

        return passwordSetFragment.validatePassword(password);
    }




    public static String getAccount(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.account;
    }

    public static String resolveResStringForSend(PasswordSetFragment passwordSetFragment, String key) {

        return passwordSetFragment.getResString(key);
    }

    public static String getAuthType(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.authType;
    }

    public static Context getActivityContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static String resolveResStringNotSame(PasswordSetFragment passwordSetFragment, String key) {

        return passwordSetFragment.getResString(key);
    }


    public static String resolveResStringResend(PasswordSetFragment passwordSetFragment, String key) {

        return passwordSetFragment.getResString(key);
    }

    public static String getSmsAuthTypeName(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.getSmsAuthTypeValue();
    }

    public static Context getSmsContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static String resolveResStringFromResend(PasswordSetFragment passwordSetFragment, String key) {

        return passwordSetFragment.getResString(key);
    }


    public static Context getAuthNullContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static PasswordEditText getPasswordInput(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.passwordInput;
    }

    public static PasswordEditText getConfirmInput(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.confirmInput;
    }

    public static Context getEmptyPwdContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }


    public static Context getMismatchContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static Context getConfirmContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static Activity getHostActivity(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mActivity;
    }

    public static Button getResendButton(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.resendButton;
    }

    public static Context getResendContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static Context getRequestContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static Context getAccountContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static Context getTaskContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }

    public static Context getHostContext(PasswordSetFragment passwordSetFragment) {

        return passwordSetFragment.mContext;
    }
}
