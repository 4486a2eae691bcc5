/*
 * Runs an auth-code screen for code type 8 and reports the outcome by local broadcast on the
 * BIND_OR_VERIFY_PHONE action. A verified code sends result 2 and closes the screen, and backing
 * out sends result 3 and closes it. Sending the code calls ApiClient.queryVersionInfo for the
 * current account, ignoring type and tel, and verifying sends the entered code with type 8.
 */
package com.evdavan.sdk.ui.setting;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;

public class BindOrVerifyPhoneFragment extends BaseAuthCodeFragment {

    @Override
    public ApiResponse<?> requestSendCode(String type, String tel) {

        ApiClient client = new ApiClient(mContext);

        return client.queryVersionInfo(mCorePlatform.getAccount(mContext));
    }

    @Override
    public ApiResponse<?> requestVerifyCode(String type, String tel, String code) {
        ApiClient client = new ApiClient(mContext);
        return client.verifyCaptchaCode(mCorePlatform.getAccount(mContext),
                code, 8);
    }

    @Override
    public void onVerifySuccess(ApiResponse<?> result, String code) {
        Intent localIntent = new Intent();
        localIntent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        // Listeners tell this success value 2 apart from the value 3 that onBackPressed sends on
        // the same action.
        localIntent.putExtra("bind_or_verify_phone", 2);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                localIntent);
        this.finishActivity();
    }

    @Override
    public String getAuthCodeType() {
        // This is the same 8 that requestVerifyCode passes to verifyCaptchaCode.
        return String.valueOf(8);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent localIntent = new Intent();
        localIntent.setAction("evdavan.intent.action.BIND_OR_VERIFY_PHONE");
        localIntent.putExtra("bind_or_verify_phone", 3);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(
                localIntent);
        this.finishActivity();
    }

    @Override
    public void onInitTitle(boolean isRight) {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("AuthBindPhoneFragment_1"));
    }
}
