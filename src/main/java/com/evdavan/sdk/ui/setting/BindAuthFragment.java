/*
 * Runs the code step that binds an email or a phone to an account, with the bindPhoneType argument
 * choosing the branches. onInitData reads that type, a forced flag and an optional account to
 * bind, and these steer requestSendCode, requestVerifyCode and onVerifySuccess. On success, type 3
 * checks the token again and completes login, and every other type updates the platform account
 * and cache and then opens CancelBindFragment. Error 12101 opens a confirm dialog that binds the
 * contact info. If that bind fails, a fresh captcha is sent and BindContactInfoFragment opens with
 * the same bind type.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.AccountApi;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.PhoneChangeResult;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.setting.tasks.CellphoneAuthTasks;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;

import java.util.HashMap;

public class BindAuthFragment extends BaseAuthCodeFragment {
    /**
     * When true, onInitTitle removes the title's close listener.
     */
    private boolean bindForced = false;
    /**
     * Optional account from the arguments, used for SMS sending and changeCellphone in place of
     * the logged-in account, and whose token bindListeners checks.
     */
    private Account accountToBind;
    /**
     * Type 4 uses code type 13 and verifyCellphone, type 3 ends in the token check, type 0 alone
     * raises the security score, and the value is passed on to BindContactInfoFragment.
     */
    private short bindPhoneType = 0;

    @Override
    public void onInitData() {
        super.onInitData();
        // Missing arguments leave type 0, not forced and no accountToBind, so calls fall back to the
        // current platform account.
        if (getArguments() != null) {
            // getShort and getBoolean return 0 and false when the key is absent.
            this.bindPhoneType = getArguments().getShort("extra_bind_phone_type");
            this.bindForced = getArguments().getBoolean("extra_bind_phone_forced");
            Object accountArg = getArguments().getSerializable("extra_account_bind");
            if (accountArg != null) {
                // The stored Serializable must be an Account, or the cast throws
                // ClassCastException.
                this.accountToBind = (Account) accountArg;
            }
        }
    }

    @Override
    public void onInitTitle(boolean needBack) {
        super.onInitTitle(true);
        // The title depends on whether the inherited account field looks like an email, not on
        // bindPhoneType.
        this.mTitleLayout.setTitle(getResString(StringUtil.isEmail(this.account) ? "BindAuthFragment_1" : "BindAuthFragment_2"));
        if (this.bindForced) {
            this.mTitleLayout.setCloseListener(null);
        }
    }

    @Override
    public ApiResponse<?> requestSendCode(String areaCode, String account) {
        ApiResponse<?> apiResponse;
        ApiClient apiClient = new ApiClient(this.mContext);
        // An empty contact makes no request and returns null.
        if (TextUtils.isEmpty(account)) {
            apiResponse = null;
        } else if (StringUtil.isEmail(account)) {
            // Email codes always go to the logged-in account, even when accountToBind is set.
            apiResponse = apiClient.sendEmailCode(this.mCorePlatform.getAccount(this.mContext), account);
        } else {
            // For example, bindPhoneType 4 sends code type 13, while 0, 2 or 3 send 12, matching
            // the verify branch that follows.
            int codeType = 12;
            if (this.bindPhoneType == 4) {
                codeType = 13;
            }
            // When accountToBind is passed in the arguments, it takes priority over the logged-in
            // account.
            if (this.accountToBind != null) {
                apiResponse = apiClient.sendSmsCode(this.accountToBind, areaCode, account, codeType);
            } else {
                apiResponse = apiClient.sendSmsCode(this.mCorePlatform.getAccount(this.mContext), areaCode, account, codeType);
            }
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<?> requestVerifyCode(String areaCode, String account, String authCode) {
        ApiResponse<?> apiResponse;
        ApiClient apiClient = new ApiClient(this.mContext);
        // The email check runs before the type checks, so an email contact never reaches
        // verifyCellphone, even for type 4.
        if (StringUtil.isEmail(account)) {
            apiResponse = apiClient.changeEmail(this.mCorePlatform.getAccount(this.mContext), account, authCode);
        } else if (this.bindPhoneType == 4) {
            // The arguments go in a different order from the other branches: authCode, account, areaCode.
            apiResponse = new AccountApi(this.mContext).verifyCellphone(this.mCorePlatform.getAccount(this.mContext), authCode, account, areaCode);
        } else if (this.accountToBind != null) {
            // With accountToBind this calls changeCellphone, not changeAreaCellphone, still with code
            // type 12.
            apiResponse = apiClient.changeCellphone(this.accountToBind, areaCode, account, authCode, 12);
        } else {
            // This is the path when there is no accountToBind and the type is not 4.
            apiResponse = apiClient.changeCellphone(this.mCorePlatform.getAccount(this.mContext), areaCode, account, authCode, 12);
        }
        return apiResponse;
    }

    @Override
    public void onVerifySuccess(ApiResponse apiResponse, String contact) {
        // Type 3 skips every local account update and goes straight to the token check.
        if (this.bindPhoneType == 3) {
            bindListeners();
            return;
        }
        Account account = this.mCorePlatform.getAccount(this.mContext);
        // Updates always apply to the platform's current account, even when accountToBind was used
        // for the request. With no current account nothing happens and the page stays.
        if (account != null) {
            if (StringUtil.isEmail(contact)) {
                account.setEmail(contact);
            } else {
                // Only the phone branch reads the response data for a display phone.
                Object data = apiResponse.getData();
                if (data instanceof PhoneChangeResult) {
                    account.setShowCellphone(((PhoneChangeResult) data).showPhone);
                }
                account.setPhone(contact);
            }
            if (this.bindPhoneType == 0) {
                // Only type 0 raises the score, e.g. "40" becomes "60". The stored score must
                // parse as an integer or parseInt throws.
                account.setSecureScore((Integer.parseInt(account.getSecureScore()) + 20) + "");
            }
            // The account is saved to the platform and AccountCache only, with no AccountDatabase
            // call here.
            this.mCorePlatform.setAccount(account);
            AccountCache.getInstance().saveAccount(this.mContext, account);
            AccountCache.getInstance().cacheAccount(account);
            // The phone broadcast depends on the contact being a valid phone for countryId.
            if (StringUtil.isValidPhone(this.countryId, contact)) {
                Intent intent = new Intent();
                intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                intent.putExtra("bind_or_verify_phone", 1);
                LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("bindInfoState", true);
            bundle.putString("account", contact);
            // CancelBindFragment gets cancel type 3 for an email and 0 for a phone, together with
            // the contact and a bound state.
            if (StringUtil.isEmail(contact)) {
                bundle.putShort("extra_cancel_bind_type", (short) 3);
            } else {
                bundle.putShort("extra_cancel_bind_type", (short) 0);
            }
            switchFragment(CancelBindFragment.class, bundle);
        }
    }

    @Override
    public boolean shouldShowError(ApiResponse<?> apiResponse) {
        // Error 12101 is handled by onVerifyError's dialog, so the base error display is skipped
        // for it.
        if (apiResponse.getCode() == 12101) {
            return false;
        }
        return super.shouldShowError(apiResponse);
    }

    @Override
    public String getAuthCodeType() {
        return String.valueOf(this.authCodeType);
    }

    @Override
    public void onVerifyError(ApiResponse<?> apiResponse, final String authCode) {
        String linkType;
        // Other error codes are left to the base error display and trigger nothing here.
        if (apiResponse.getCode() == 12101) {
            final HashMap<String, String> params = CommonParams2.getParams(this.mContext);
            // The tracked event type is the "add" variant for type 3 and the "cancel" variant for
            // any other type.
            if (this.bindPhoneType == 3) {
                linkType = CommonParams2.linkPhoneTypeAdd;
            } else {
                linkType = CommonParams2.linkPhoneTypeCancel;
            }
            params.put("type", linkType);
            EventTracker.getInstance().trackEvent(this.mContext, "openLinkPhoneConfirmationButton", params);
            showConfirmDialog(getResString("lib_tips_need_add_contact_info"), getResString("lib_dialog_confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.getInstance().trackEvent(BindAuthFragment.this.mContext, "clickConfirmLinkPhoneButton", params);
                    BindAuthFragment.this.sendAuthCodeTo(authCode);
                }
            }, getResString("lib_dialog_cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.getInstance().trackEvent(BindAuthFragment.this.mContext, "clickCancelLinkPhoneButton", params);
                    // Cancelling steps back one page instead of closing the activity.
                    BindAuthFragment.this.goBack();
                }
            });
        }
    }

    private void sendAuthCodeTo(final String authCode) {
        CellphoneAuthTasks.bindContactInfo(this.mContext, this.countryId, this.account, authCode, true, new CellphoneAuthTasks.AuthCallback() {
            @Override
            public void onSuccess2() {
                // For type 3 a successful contact bind still has to pass the token check before
                // login completes.
                if (BindAuthFragment.this.bindPhoneType == 3) {
                    BindAuthFragment.this.bindListeners();
                    return;
                }
                CellphoneAuthTasks.saveContactInfo(BindAuthFragment.this.mContext, BindAuthFragment.this.account);
                Bundle bundle = new Bundle();
                bundle.putBoolean("bindInfoState", true);
                // Cancel type 1 opens CancelBindFragment without the contact string that
                // onVerifySuccess passes.
                bundle.putShort("extra_cancel_bind_type", (short) 1);
                BindAuthFragment.this.switchFragment(CancelBindFragment.class, bundle);
            }

            @Override
            public void onError(int code, String message) {
                // A failed bind falls back to a new captcha and the contact info page.
                BindAuthFragment.this.requestAuthCode();
            }
        });
    }

    // Checks the token of the bound account again and completes the login flow.
    private void bindListeners() {
        // mActivity must implement LoginManager.LoginActivityCallback, or the cast throws
        // ClassCastException.
        final boolean isFromLogin = ((LoginManager.LoginActivityCallback) this.mActivity).isFromLogin();
        Account account = this.accountToBind;
        if (account == null) {
            account = CorePlatform.getInstance().getAccount(this.mContext);
        }
        // A final copy is kept so that the failure callback can report this same account.
        final Account checkAccount = account;
        new CheckTokenTask(this.mContext, account.getUserId(), account.getToken(), false, true, new CheckTokenTask.CheckTokenListener() {
            private void onCheckResult(boolean fromLogin) {
                // Login success is reported before the account is either refreshed or cleared.
                LoginManager.getInstance().reportLoginSuccessForAccount(BindAuthFragment.this.mContext, CommonParams.platformName);
                if (fromLogin) {
                    LoginManager.getInstance().refreshAccount(BindAuthFragment.this.mContext);
                } else {
                    // Outside the login flow, the platform account is cleared after the check.
                    LoginManager.getInstance().clearAccount(BindAuthFragment.this.mContext);
                }
            }

            @Override
            public void onCheckSuccess() {
                onCheckResult(isFromLogin);
                // The activity closes only after a successful check. On failure the page stays
                // open.
                BindAuthFragment.this.finishActivity();
            }

            @Override
            public void onCheckFail(ApiResponse<LoginInfo> apiResponse) {
                // An empty message shows no toast, but the failure is still reported.
                if (!TextUtils.isEmpty(apiResponse.getMessage())) {
                    ToastUtil2.show(BindAuthFragment.this.mContext, apiResponse.getMessage());
                }
                String accountInfo = CommonParams2.getAccountInfo(checkAccount);
                LoginManager.getInstance().reportLoginFailure(BindAuthFragment.this.mContext, accountInfo, CommonParams.platformName, apiResponse);
            }
        }).execute(new Integer[0]);
    }

    private void requestAuthCode() {
        Account account = this.mCorePlatform.getAccount(this.mContext);
        // The captcha always uses the logged-in account and code type 12, whatever bindPhoneType
        // is.
        CellphoneAuthTasks.sendPhoneCaptchaForAccount(this.mContext, account, this.account, this.countryId, 12, false, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                Bundle bundle = new Bundle();
                bundle.putString("account", BindAuthFragment.this.account);
                bundle.putString("countryId", BindAuthFragment.this.countryId);
                bundle.putString("dfgaAuthCodeType", BindAuthFragment.this.authCodeType);
                // The same bindPhoneType is passed on, so BindContactInfoFragment picks the
                // matching branch after verification.
                bundle.putShort("extra_bind_phone_type", BindAuthFragment.this.bindPhoneType);
                BindAuthFragment.this.switchFragment(BindContactInfoFragment.class, bundle);
            }

            @Override
            public void onFail(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("account", BindAuthFragment.this.account);
                bundle.putString("countryId", BindAuthFragment.this.countryId);
                bundle.putString("dfgaAuthCodeType", BindAuthFragment.this.authCodeType);
                bundle.putShort("extra_bind_phone_type", BindAuthFragment.this.bindPhoneType);
                bundle.putBoolean("auth_code_fail", true);
                BindAuthFragment.this.switchFragment(BindContactInfoFragment.class, bundle);
            }
        });
    }
}
