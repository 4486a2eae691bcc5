/*
 * Shows a screen where the user, after accepting the terms, asks for a code to be sent to the
 * account's phone and then types it into a VerifyCodeView to confirm. The confirm button starts
 * SendVoiceCodeTask. On success the button is disabled and a 60-second CountDownTimer shows the
 * remaining seconds until the button is enabled again. Filling the code view starts
 * VerifyCodeTask, whose success reports AuthType.MOBILE to the auth listener and finishes the
 * activity, while back or close reports a cancel. The view fields are injected in onInitView,
 * which must run before any listener or view data touches them.
 */
package com.evdavan.sdk.ui.auth;

import android.content.Context;
import android.graphics.Rect;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.UserAuthManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.lite.params.AuthType;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.BaseRequestCallback;
import com.evdavan.sdk.ui.login.ActivityLogin;
import com.evdavan.sdk.ui.login.task.AccountInfoApi;
import com.evdavan.sdk.ui.view.ProtocolTextView;
import com.evdavan.sdk.ui.view.VerifyCodeView;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.evdavan.sdk.util.ViewInjector;

public class VoiceAuthFragment extends BaseFragment {

    @ViewMapping(str_ID = "ivClose")
    private ImageView closeButton;
    @ViewMapping(str_ID = "tvNumber")
    private TextView cellphoneText;
    @ViewMapping(str_ID = "vcvAuthCode")
    private VerifyCodeView authCodeView;
    @ViewMapping(str_ID = "tvVoiceAuthCodeTips")
    private TextView voiceTipsText;
    @ViewMapping(str_ID = "btnConfirm")
    private Button confirmButton;
    @ViewMapping(str_ID = "llUserProtocolLayout")
    private ViewGroup protocolLayout;
    @ViewMapping(str_ID = "cbUserProtocol")
    private CheckBox protocolCheckBox;
    @ViewMapping(str_ID = "tvUserProtocol")
    private ProtocolTextView protocolText;

    private Account account;
    /**
     * Read from the qr_value argument and sent with the code check; it stays null when the
     * fragment has no arguments.
     */
    private String qrValue;
    private final Handler handler = new Handler();
    private CountDownTimer countDownTimer;
    /**
     * Holds whether the send button was enabled, saved before a configuration change; false makes
     * onInitViewData restart the countdown from the full 60 seconds.
     */
    protected boolean codeSendEnabled = true;
    private EvdavanPlatform.OnAuthListener authListener;

    /**
     * Posted 2 seconds after each send tap to hide the tip and let the user type again; it changes
     * only the tip text and the code view.
     */
    private final Runnable enableButtonTask = new Runnable() {

        @Override
        public void run() {
            voiceTipsText.setVisibility(View.GONE);
            authCodeView.setEnabled(true);
        }
    };

    /**
     * Cancels any running timer first so only one ever updates the button, then counts 60 seconds
     * in 1-second ticks; callers disable the button beforehand and onFinish enables it.
     */
    public void startCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(60000, 1000) {

            @Override
            public void onTick(long arg0) {
                // Remaining milliseconds use integer division, so 45,500 ms left shows as "45s".
                confirmButton.setText((arg0 / 1000) + "s");
            }

            @Override
            public void onFinish() {
                confirmButton.setEnabled(true);
                confirmButton.setText(getResString("lib_auth_voice_send_auth_code"));
            }
        };
        countDownTimer.start();
    }

    /**
     * Runs the base back handling, then reports a MOBILE cancel; the close icon routes here too,
     * so both ways out report it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (authListener != null) {
            authListener.onAuthCancel(AuthType.MOBILE);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops onTick and onFinish from writing to the button after the fragment
        // is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onInitData() {
        super.onInitData();
        setFragmentSize(6);
        // Read once and used by loadAccountInfo and both tasks, which all dereference it, so it
        // must be non-null.
        account = CorePlatform.getInstance().getAccount(mContext);
        authListener = UserAuthManager.getInstance().getAuthListener();
        if (getArguments() != null) {
            qrValue = getArguments().getString("qr_value");
        }
    }

    @Override
    public View onInitView(View view) {
        // The passed-in view is ignored and a new one is inflated; injection must come before
        // bindListeners because that method uses the injected fields.
        view = mActivity.getLayoutInflater().inflate(getResLayoutId("lib_auth_voice_layout"), null);
        ViewInjector.inject(this, view);

        bindListeners();
        return view;
    }

    private void bindListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Nothing is sent until the terms checkbox is ticked.
                if (!isProtocolAccepted()) {
                    ToastUtil2.show(mActivity,
                            getResString("lib_please_check_terms"));
                    return;
                }
                // 清空验证码输入
                authCodeView.clear();
                // The code view is blocked for 2 seconds while the tip shows, whether or not a
                // request goes out; with no network no task starts and this code shows no message.
                voiceTipsText.setVisibility(View.VISIBLE);
                authCodeView.setEnabled(false);
                handler.postDelayed(enableButtonTask, 2000);
                if (NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                    new SendVoiceCodeTask().execute();
                }
            }
        });

        authCodeView.setInputCompleteListener(new VerifyCodeView.InputCompleteListener() {
            @Override
            public void inputComplete() {
                // 验证验证码
                if (!StringUtil.isEmpty(authCodeView.getEditContent().trim())) {
                    if (NetworkUtil.getInstance(mContext).isNetworkAvailable()) {
                        // Only the trimmed text is checked and sent, so input made only of spaces
                        // shows the lib_auth_code_null toast instead.
                        new VerifyCodeTask(authCodeView.getEditContent().trim()).execute();
                    }
                } else {
                    ToastUtil2.show(mContext,
                            getResString("lib_auth_code_null"));
                }
            }

            @Override
            public void invalidContent() {
            }
        });
        // Posted rather than run at once. The touch delegate sends taps inside a 45 by 40 dp box
        // at the top-left of protocolLayout to the checkbox, which widens its tap area.
        protocolCheckBox.post(new Runnable() {

            @Override
            public void run() {
                Rect rect = new Rect(0, 0, DisplayUtil.dip2px(mContext, 45), DisplayUtil
                        .dip2px(mContext, 40));
                protocolLayout.setTouchDelegate(new TouchDelegate(rect, protocolCheckBox));
            }
        });

        protocolText.setProtocolClickListener(new ProtocolTextView.OnProtocolClickListener() {
            @Override
            public void onProtocolClick(String url) {
                ActivityLogin.startWebView(mContext, url);
            }
        });
    }

    private boolean isProtocolAccepted() {
        return protocolCheckBox.isChecked();
    }


    @Override
    public void onInitViewData() {
        super.onInitViewData();
        loadAccountInfo();
        // Restores the button after a configuration change: enabled means ready to send, and
        // disabled means a send had succeeded, so the countdown starts again.
        if (codeSendEnabled) {
            confirmButton.setEnabled(true);
            confirmButton.setText(getResString("lib_auth_voice_send_auth_code"));
        } else {
            confirmButton.setEnabled(false);
            startCountdown();
        }
    }

    @Override
    public void saveDataBeforeConfigurationChanged() {
        super.saveDataBeforeConfigurationChanged();
        // The timer itself is not kept, so only the button's enabled state carries over.
        codeSendEnabled = confirmButton.isEnabled();
    }

    private void loadAccountInfo() {
        AccountInfoApi.getUserInfo(mContext, account.getUserId(), account.getToken(),
                new ResultCallback<Account>() {

                    @Override
                    public void onFail(int code, String message) {
                        LogUtil2.d("SmsVoiceAuthFragment", "getUserInfo onFail: " + code + message);
                    }

                    @Override
                    public void onSuccess(Account account) {
                        // This account is the fetched one, shadowing the field, so the shown
                        // number comes from the response; a failure is only logged and leaves the
                        // text unchanged.
                        cellphoneText.setText(account.getShowCellphone());
                    }
                });
    }

    public class VerifyCodeTask extends BaseRequestCallback {

        private final String authCode;

        public VerifyCodeTask(String authCode) {
            super(mContext, getResString("lib_send_auth_code_verifying"));
            this.authCode = authCode;
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestVerifyCode(params);
        }

        public ApiResponse<?> requestVerifyCode(Object... params) {
            // Checks the code against the account's phone, passing the same 17 that
            // SendVoiceCodeTask passes, plus "1" and qrValue.
            return new ApiClient(mContextRef.get()).checkSmsCodeWithAuth(account,
                    account.getPhone(),
                    authCode,
                    17,
                    "1", qrValue);
        }

        @Override
        public void onSuccess3(ApiResponse<?> result) {
            // The listener is told of success before finishActivity closes the screen.
            if (authListener != null) {
                authListener.onAuthSuccess(AuthType.MOBILE);
            }
            finishActivity();
        }

        @Override
        public void showErrorMessage(ApiResponse<?> u) {
            final Context context = mContextRef.get();
            if (context != null) {
                // Falls back to lib_send_auth_code_verify_failed when the server message is null
                // or empty; if the context is gone, no toast is shown.
                ToastUtil2.show(context,
                        TextUtils.isEmpty(u.getMessage()) ? getResString("lib_send_auth_code_verify_failed") : "" + u.getMessage());
            }
        }
    }

    public class SendVoiceCodeTask extends BaseRequestCallback {

        public SendVoiceCodeTask() {
            // Passes an empty message and false to the base class, where VerifyCodeTask passes a
            // verifying message.
            super(mContext, "", false);
        }

        @Override
        public Object doInBackground(Object[] params) {
            return requestVoiceCode(params);
        }

        public ApiResponse<?> requestVoiceCode(Object... params) {
            return new ApiClient(mContextRef.get()).sendSmsCode(account,
                    account.getPhone(), 17);
        }

        @Override
        public void onSuccess3(ApiResponse<?> result) {
            // The button is locked and the countdown started only after a successful send; on
            // failure it stays enabled so the user can try again.
            super.onSuccess3(result);
            confirmButton.setEnabled(false);
            startCountdown();
        }
    }
}
