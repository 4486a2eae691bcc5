/*
 * Shows a security-check screen for the pending account held by LoginManager. It offers either a
 * phone verification-code panel or a facial verification panel, depending on which of the two the
 * account has registered. On the phone path, the send button requests a code and then a 60-second
 * countdown keeps the button disabled; confirm passes the entered code to PhoneLoginHelper. On the
 * facial path, a FasVerifyLoginTask is run and failures open a dialog that may allow a retry. A
 * success on either path, or any cancel button, calls goBack. The countdown timer is the only
 * state that outlives a click, and onDestroyView cancels it.
 */
package com.evdavan.sdk.ui.login;

import android.content.Context;
import android.content.res.Configuration;
import android.os.CountDownTimer;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.EvdavanConfig;
import com.evdavan.sdk.annotation.ViewMapping;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AuthSession;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.AccountTemp;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.dialog.AlertDialog;
import com.evdavan.sdk.ui.BaseFragment;
import com.evdavan.sdk.ui.login.onekey.PhoneLoginHelper;
import com.evdavan.sdk.ui.login.task.FasVerifyLoginTask;
import com.evdavan.sdk.ui.setting.tasks.CellphoneAuthTasks;
import com.evdavan.sdk.util.DisplayUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ViewInjector;

/**
 * 请进行账号安全认证的dialog
 */
public class SecurityCertFragment extends BaseFragment {

    @ViewMapping(str_ID = "ll_cellphone")
    ViewGroup phoneContainer;
    @ViewMapping(str_ID = "tv_cellphone_tips")
    TextView cellphoneTips;
    @ViewMapping(str_ID = "et_authcode")
    EditText authCodeInput;
    @ViewMapping(str_ID = "btn_send")
    Button sendButton;
    @ViewMapping(str_ID = "btn_cancel")
    Button cancelButton;
    @ViewMapping(str_ID = "btn_confirm")
    Button confirmButton;
    @ViewMapping(str_ID = "tv_cellphone_switch")
    TextView cellphoneSwitch;

    @ViewMapping(str_ID = "ll_facial")
    ViewGroup facialContainer;
    @ViewMapping(str_ID = "btn_facial_cancel")
    Button facialCancelButton;
    @ViewMapping(str_ID = "btn_facial_confirm")
    Button facialConfirmButton;
    @ViewMapping(str_ID = "tv_facial_switch")
    TextView facialSwitch;

    /**
     * Taken from LoginManager in onInitData. When it is null, onInitViewData returns before
     * attaching any click listener, so none of the buttons respond.
     */
    private AccountTemp accountTemp;

    protected boolean sendButtonEnabled = false;

    /**
     * At most one timer exists at a time; startCountDown and onDestroyView both cancel and clear
     * it.
     */
    private CountDownTimer countDownTimer;

    @Override
    public void onInitData() {
        super.onInitData();
        this.setFragmentSize(4);

        accountTemp = LoginManager.getInstance().getAccountTemp();
    }

    @Override
    public void onInitTitle(boolean isLandscape) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("lib_security_cert"));
        this.hideTitleLeftArrow();
    }

    @Override
    public View onInitView(View pRoot) {
        View contentView = mActivity.getLayoutInflater().inflate(this.getResLayoutId("lib_fragment_secure_auth"), null);
        ViewInjector.inject(this, contentView);
        return contentView;
    }

    @Override
    public void onInitViewData() {
        super.onInitViewData();

        if (accountTemp == null) {
            return;
        }

        // The phone panel wins whenever a cellphone is present. Its switch link is shown only if a
        // facial id also exists. A facial-only account hides facialSwitch because there is no
        // phone panel to switch to. With neither registered, both panels stay hidden.
        boolean isPhoneRegistered = !StringUtil.isEmpty(accountTemp.getCellphone());
        boolean isFacialRegistered = !StringUtil.isEmpty(accountTemp.getFacialId());
        if (isPhoneRegistered) {
            phoneContainer.setVisibility(View.VISIBLE);
            facialContainer.setVisibility(View.GONE);
            cellphoneSwitch.setVisibility(isFacialRegistered? View.VISIBLE : View.GONE);
        } else {
            phoneContainer.setVisibility(View.GONE);
            if (isFacialRegistered) {
                facialContainer.setVisibility(View.VISIBLE);
                facialSwitch.setVisibility(View.GONE);
            } else {
                facialContainer.setVisibility(View.GONE);
            }
        }
        // The tips text is filled whichever panel is visible, using the account's cellphone value.
        cellphoneTips.setText(String.format(ResourceUtil.getString(mContext, "lib_tips_security_cellphone"), accountTemp.getCellphone()));

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 发送验证码
                CellphoneAuthTasks.startSecurityVerification(mContext, accountTemp.getUserId(), false, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        sendButton.setEnabled(false);
                        startCountDown();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        sendButton.setEnabled(true);
                        sendButton.setText(ResourceUtil.getString(mContext, "lib_security_send_auth_code"));
                    }
                });
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String authCode = authCodeInput.getText().toString().trim();
                // An empty code is ignored without any message to the user.
                if (StringUtil.isEmpty(authCode)) {
                    return;
                }

                PhoneLoginHelper helper = new PhoneLoginHelper(getActivity());
                helper.setShowLoading(true);
                helper.fetchInfo(getActivity(), authCode, new ResultCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        goBack();
                    }

                    @Override
                    public void onFail(int errorCode, String errorMessage) {
                        // A failed code check is only logged; the screen stays open for another
                        // attempt.
                        LogUtil2.error("SecurityCertDialog", "secureAuthValidatePhoneCaptcha onFail: code = " + errorCode + "; message is " + errorMessage);
                    }
                });
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        cellphoneSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneContainer.setVisibility(View.GONE);
                facialContainer.setVisibility(View.VISIBLE);
            }
        });
        facialSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneContainer.setVisibility(View.VISIBLE);
                facialContainer.setVisibility(View.GONE);
            }
        });

        facialCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        facialConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new task is created on each click. The retry path reuses this same task and
                // listener, so a retry that fails again shows the error dialog again.
                final FasVerifyLoginTask task = new FasVerifyLoginTask();
                task.setListener(new FasVerifyLoginTask.FacialVerifyListener() {
                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onSuccess(Account account) {
                        goBack();
                    }

                    @Override
                    public void onFail(int code, String message) {
                        // A retry is offered only when the failure code is -1; any other code gets
                        // a dialog with just a cancel button.
                        showErrorDialog(mContext, message, code == -1, new SecureAuthCallback() {
                            @Override
                            public void onAuthPassed() {
                                task.verifyAccount(mContext, accountTemp.getUserId(), accountTemp.getToken(), true);
                            }

                            @Override
                            public void onAuthCancelled() {
                            }
                        });
                    }
                });
                task.verifyAccount(mContext, accountTemp.getUserId(), accountTemp.getToken(), true);
            }
        });
    }

    /**
     * The cancel listener always cancels the AuthSession first and then notifies the callback.
     * With canRetry true, the dialog uses CONFIRM style with a retry button and a cancel button.
     * Otherwise it uses ALERT style, with the cancel action as its only, positive button.
     */
    private void showErrorDialog(final Context context, String message, boolean canRetry, final SecureAuthCallback callback) {
        String retryLabel = ResourceUtil.getString(context, "lib_tips_fas_error_btn_retry");
        String cancelLabel = ResourceUtil.getString(context, "lib_tips_fas_error_btn_cancel");
        AlertDialog.Builder dialog = new AlertDialog.Builder(context, ResourceUtil.getStyleId(context, "LibDialog"));
        dialog.setMessage(message);

        final View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthSession.getInstance().cancel();
                if (callback != null) {
                    callback.onAuthCancelled();
                }
            }
        };

        if (canRetry) {
            dialog.setStyle(AlertDialog.ButtonStyle.CONFIRM);
            dialog.setPositiveButton(retryLabel, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.getInstance().track(context, "clickAgainFaceSDK", CommonParams2.deviceParams(context));

                    if (callback != null) {
                        callback.onAuthPassed();
                    }
                }
            });
            dialog.setNegativeButton(cancelLabel, cancelListener);
        } else {
            dialog.setStyle(AlertDialog.ButtonStyle.ALERT);
            dialog.setPositiveButton(cancelLabel, cancelListener);
        }
        AlertDialog alertDialog = dialog.build();
        // The dialog window is adjusted only when fast login is enabled for this context.
        if (EvdavanConfig.getInstance().isFastLoginEnabled(context)) {
            DisplayUtil.adjustDialogWindow(alertDialog.getWindow());
        }
        alertDialog.show();
    }

    public void startCountDown() {
        // Any running timer is cancelled first, so two countdowns never write to the button at the
        // same time.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }

        this.countDownTimer = new CountDownTimer(60000L, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division gives whole seconds; for example, 45500 ms remaining shows
                // "45s".
                sendButton.setText(millisUntilFinished / 1000L + "s");
            }

            @Override
            public void onFinish() {
                // The send button is enabled again only when the full 60 seconds have run out.
                sendButton.setEnabled(true);
                sendButton.setText(ResourceUtil.getString(mContext, "lib_security_send_auth_code"));
            }
        }.start();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Records whether the send button is enabled at the moment the configuration changes.
        this.sendButtonEnabled = this.sendButton.isEnabled();
    }

    @Override
    public void onDestroyView() {
        // The timer is stopped before the view is torn down, so no tick or finish callback updates
        // sendButton after destruction.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
            this.countDownTimer = null;
        }
        super.onDestroyView();
    }

    /**
     * Result of the facial error dialog: onAuthPassed fires when retry is chosen and
     * onAuthCancelled fires after the AuthSession has been cancelled.
     */
    public interface SecureAuthCallback {
        void onAuthPassed();
        void onAuthCancelled();
    }
}
