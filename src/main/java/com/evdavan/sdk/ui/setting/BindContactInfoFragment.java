/*
 * Runs the follow-up code step that both bind fragments open after a failed contact-info bind. It
 * sends an SMS code of type 12 for the logged-in account and checks it with verifyAreaCaptcha. The
 * bind type from the arguments picks the outcome: 2 saves the contact, announces verification and
 * closes; 3 checks the token again and completes login. Any other type saves the contact and opens
 * CancelBindFragment with cancel type 1.
 */
package com.evdavan.sdk.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.CommonParams2;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.setting.tasks.CellphoneAuthTasks;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.ToastUtil2;

public class BindContactInfoFragment extends BaseAuthCodeFragment {
    private short bindPhoneType = 0;

    @Override
    public void onInitTitle(boolean needBack) {
        super.onInitTitle(true);
        // The title is fixed and does not depend on the contact or the bind type.
        this.mTitleLayout.setTitle(getResString("lib_bind_contact_info"));
    }

    @Override
    public ApiResponse<?> requestSendCode(String areaCode, String account) {
        // There is no empty-contact check here, so the contact goes to sendSmsCode as it is.
        return new ApiClient(this.mContext).sendSmsCode(this.mCorePlatform.getAccount(this.mContext), areaCode, account, 12);
    }

    @Override
    public ApiResponse<?> requestVerifyCode(String areaCode, String account, String authCode) {
        // The code is only checked here. Saving the contact happens afterwards in onVerifySuccess.
        return new ApiClient(this.mContext).verifyAreaCaptcha(this.mCorePlatform.getAccount(this.mContext), areaCode, account, authCode);
    }

    @Override
    public void onVerifySuccess(ApiResponse<?> apiResponse, String account) {
        LogUtil2.log("BindContactInfoFragment", "onCheckAuthCodeSuccess account is " + account);
        if (this.bindPhoneType == 2) {
            // The inherited account field is saved, not the verified contact parameter, which is
            // only logged.
            CellphoneAuthTasks.saveContactInfo(this.mContext, this.account);
            CellphoneAuthTasks.notifyPhoneVerified(this.mContext);
            finishActivity();
        } else if (this.bindPhoneType == 3) {
            bindListeners();
        } else {
            CellphoneAuthTasks.saveContactInfo(this.mContext, this.account);
            Bundle bundle = new Bundle();
            bundle.putBoolean("bindInfoState", true);
            bundle.putShort("extra_cancel_bind_type", (short) 1);
            switchFragment(CancelBindFragment.class, bundle);
        }
    }

    @Override
    public String getAuthCodeType() {
        return String.valueOf(this.authCodeType);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if (getArguments() != null) {
            // A missing key gives 0, which leads to the CancelBindFragment branch.
            this.bindPhoneType = getArguments().getShort("extra_bind_phone_type");
        }
        LogUtil2.log("BindContactInfoFragment", "onInitData BindPhoneType is " + this.bindPhoneType);
    }

    // Checks the token of the current account again and completes the login flow.
    private void bindListeners() {
        // mActivity must implement LoginManager.LoginActivityCallback, or the cast throws
        // ClassCastException.
        final boolean isFromLogin = ((LoginManager.LoginActivityCallback) this.mActivity).isFromLogin();
        final Account account = CorePlatform.getInstance().getAccount(this.mContext);
        // A logged-in account must exist, since getUserId is called on it directly.
        new CheckTokenTask(this.mContext, account.getUserId(), account.getToken(), false, true, new CheckTokenTask.CheckTokenListener() {
            private void onCheckResult(boolean fromLogin) {
                LoginManager.getInstance().reportLoginSuccessForAccount(BindContactInfoFragment.this.mContext, CommonParams.platformName);
                if (fromLogin) {
                    LoginManager.getInstance().refreshAccount(BindContactInfoFragment.this.mContext);
                } else {
                    LoginManager.getInstance().clearAccount(BindContactInfoFragment.this.mContext);
                }
            }

            @Override
            public void onCheckSuccess() {
                onCheckResult(isFromLogin);
                // The activity closes only after a successful check. On failure the toast and
                // report happen and the page stays open.
                BindContactInfoFragment.this.finishActivity();
            }

            @Override
            public void onCheckFail(ApiResponse<LoginInfo> apiResponse) {
                if (!TextUtils.isEmpty(apiResponse.getMessage())) {
                    ToastUtil2.show(BindContactInfoFragment.this.mContext, apiResponse.getMessage());
                }
                // The failure report describes the same account whose token was checked.
                String accountInfo = CommonParams2.getAccountInfo(account);
                LoginManager.getInstance().reportLoginFailure(BindContactInfoFragment.this.mContext, accountInfo, CommonParams.platformName, apiResponse);
            }
        }).execute(new Integer[0]);
    }
}
