/*
 * Runs the SMS code step that binds a phone number to the logged-in platform account, using code
 * type 12 both to send and to verify. The base fragment calls requestSendCode and
 * requestVerifyCode, then onVerifySuccess or onVerifyError. On success the account's phone and
 * display phone are set and its security score is raised before it is written to the platform, the
 * account database and the account cache. Then a local broadcast goes out, the bind-phone listener
 * is told, and the activity closes. On error 12101 a dialog offers to link contact info, and if
 * that bind fails the flow sends a new captcha and opens BindContactInfoFragment with bind type 2.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.PhoneChangeResult;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.db.AccountDatabase;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.setting.tasks.CellphoneAuthTasks;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.StringUtil;

import java.util.HashMap;

/**
 * countryId, account (the contact typed by the user) and authCodeType are inherited from
 * BaseAuthCodeFragment and are read again by the follow-up tasks below.
 */
public class BindAuthForGameFragment extends BaseAuthCodeFragment {
    @Override
    public void onInitTitle(boolean needBack) {
        // Ignores needBack and always passes true to the base title setup.
        super.onInitTitle(true);
        this.mTitleLayout.setTitle(getResString("BindAuthFragment_2"));
    }

    @Override
    public ApiResponse<?> requestSendCode(String areaCode, String account) {
        ApiResponse<?> apiResponse;
        ApiClient apiClient = new ApiClient(this.mContext);
        // An empty contact makes no network request and returns null to the base fragment.
        if (!TextUtils.isEmpty(account)) {
            // Code type 12 here must match the type passed to changeCellphone in
            // requestVerifyCode.
            apiResponse = apiClient.sendSmsCode(this.mCorePlatform.getAccount(this.mContext), areaCode, account, 12);
        } else {
            apiResponse = null;
        }
        return apiResponse;
    }

    @Override
    public ApiResponse<?> requestVerifyCode(String areaCode, String account, String authCode) {
        LogUtil2.log("BindAuthForGameFragment", "onCheckAuthCode: authCodeType = " + this.authCodeType);
        return new ApiClient(this.mContext).changeCellphone(this.mCorePlatform.getAccount(this.mContext), areaCode, account, authCode, 12);
    }

    @Override
    public void onVerifySuccess(ApiResponse<?> apiResponse, String phone) {
        Account account = this.mCorePlatform.getAccount(this.mContext);
        // With no logged-in account nothing is saved, nothing is broadcast and the activity stays
        // open.
        if (account != null) {
            account.setPhone(phone);
            Object data = apiResponse.getData();
            // The display phone changes only when the response data is a PhoneChangeResult;
            // otherwise the earlier display value stays on the account.
            if (data instanceof PhoneChangeResult) {
                account.setShowCellphone(((PhoneChangeResult) data).showPhone);
            }
            this.mCorePlatform.setAccount(account);
            AccountDatabase.getInstance(this.mContext).updateAccount(account);
            // The score is raised after the database update and before the cache save, e.g. "40"
            // becomes "60". getSecureScore must hold a decimal integer or parseInt throws
            // NumberFormatException.
            account.setSecureScore((Integer.parseInt(account.getSecureScore()) + 20) + "");
            AccountCache.getInstance().saveAccount(this.mContext, account);
            AccountCache.getInstance().cacheAccount(account);
            // The broadcast and listener run only for a phone that is valid for countryId, but the
            // activity closes either way.
            if (StringUtil.isValidPhone(this.countryId, phone)) {
                Intent intent = new Intent();
                intent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
                intent.putExtra("bind_or_verify_phone", 1);
                LocalBroadcastManager.getInstance(this.mContext).sendBroadcast(intent);
                if (CorePlatform.getInstance().getBindPhoneListener() != null) {
                    // The listener gets the display phone, which may have just been taken from the
                    // response.
                    CorePlatform.getInstance().getBindPhoneListener().onSuccess(account.getShowCellphone());
                }
            }
            finishActivity();
        }
    }

    @Override
    public boolean shouldShowError(ApiResponse<?> apiResponse) {
        // Error 12101 is kept out of the base error display because onVerifyError handles it with
        // a dialog.
        if (apiResponse.getCode() == 12101) {
            return false;
        }
        return super.shouldShowError(apiResponse);
    }

    @Override
    public String getAuthCodeType() {
        // authCodeType is turned into text as is, so a null value becomes the text "null".
        return String.valueOf(this.authCodeType);
    }

    @Override
    public void onVerifyError(ApiResponse<?> apiResponse, final String authCode) {
        // Any other error code leaves this method without doing anything.
        if (apiResponse.getCode() == 12101) {
            // The same params map is sent with the open, confirm and cancel events, so all three
            // carry the same type.
            final HashMap<String, String> params = CommonParams2.getParams(this.mContext);
            params.put("type", CommonParams2.linkPhoneType);
            EventTracker.getInstance().trackEvent(this.mContext, "openLinkPhoneConfirmationButton", params);
            showConfirmDialog(getResString("lib_tips_need_add_contact_info"), getResString("lib_dialog_confirm"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.getInstance().trackEvent(BindAuthForGameFragment.this.mContext, "clickConfirmLinkPhoneButton", params);
                    // Confirming reuses the code the user already entered for the contact-info
                    // bind.
                    BindAuthForGameFragment.this.sendAuthCodeTo(authCode);
                }
            }, getResString("lib_dialog_cancel"), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventTracker.getInstance().trackEvent(BindAuthForGameFragment.this.mContext, "clickCancelLinkPhoneButton", params);
                    // Cancelling closes the whole activity instead of returning to the previous
                    // page.
                    BindAuthForGameFragment.this.finishActivity();
                }
            });
        }
    }

    private void sendAuthCodeTo(final String authCode) {
        // Binds the inherited account field (the typed contact) with the entered code for the
        // current countryId.
        CellphoneAuthTasks.bindContactInfo(this.mContext, this.countryId, this.account, authCode, true, new CellphoneAuthTasks.AuthCallback() {
            @Override
            public void onSuccess2() {
                // A successful bind saves the contact, announces that the phone was verified and
                // closes, with no further code entry.
                CellphoneAuthTasks.saveContactInfo(BindAuthForGameFragment.this.mContext, BindAuthForGameFragment.this.account);
                CellphoneAuthTasks.notifyPhoneVerified(BindAuthForGameFragment.this.mContext);
                BindAuthForGameFragment.this.finishActivity();
            }

            @Override
            public void onError(int code, String message) {
                // A failed bind moves on to a fresh captcha and the contact info page.
                BindAuthForGameFragment.this.bindListeners();
            }
        });
    }

    // Sends a captcha to the current phone and opens the contact info page either way.
    private void bindListeners() {
        Account account = this.mCorePlatform.getAccount(this.mContext);
        // The captcha is requested with the logged-in account and the typed contact, using code
        // type 12.
        CellphoneAuthTasks.sendPhoneCaptchaForAccount(this.mContext, account, this.account, this.countryId, 12, false, new ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                Bundle bundle = new Bundle();
                bundle.putString("account", BindAuthForGameFragment.this.account);
                bundle.putString("countryId", BindAuthForGameFragment.this.countryId);
                bundle.putString("dfgaAuthCodeType", BindAuthForGameFragment.this.authCodeType);
                // Bind type 2 makes BindContactInfoFragment save the contact, announce
                // verification and finish after its own code check.
                bundle.putShort("extra_bind_phone_type", (short) 2);
                BindAuthForGameFragment.this.switchFragment(BindContactInfoFragment.class, bundle);
            }

            @Override
            public void onFail(int code, String message) {
                Bundle bundle = new Bundle();
                bundle.putString("account", BindAuthForGameFragment.this.account);
                bundle.putString("countryId", BindAuthForGameFragment.this.countryId);
                bundle.putString("dfgaAuthCodeType", BindAuthForGameFragment.this.authCodeType);
                bundle.putShort("extra_bind_phone_type", (short) 2);
                // The only difference from the success path is the auth_code_fail flag, which the
                // next page receives.
                bundle.putBoolean("auth_code_fail", true);
                BindAuthForGameFragment.this.switchFragment(BindContactInfoFragment.class, bundle);
            }
        });
    }
}
