/*
 * Runs the SMS check step before a bound phone can be changed. It sends a code to the entered
 * phone and verifies what the user types, both under type 13. On success it opens
 * BindPhoneFragment with a Bundle saying the request comes from cancel-bind. CancelBindFragment
 * opens this screen after its own code send succeeds.
 */
package com.evdavan.sdk.ui.setting;

import android.os.Bundle;
import android.text.TextUtils;

import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;

public class CancelBindAuthFragment extends BaseAuthCodeFragment {

    @Override
    public ApiResponse<?> requestSendCode(String areaCode, String phone) {
        ApiClient client = new ApiClient(mContext);
        // An empty phone returns null before any request, so no code is sent for a blank field.
        if (TextUtils.isEmpty(phone)) {
            return null;
        }
        return client.sendSmsCode(mCorePlatform.getAccount(mContext), areaCode, phone, 13);
    }

    @Override
    public ApiResponse<?> requestVerifyCode(String areaCode, String phone, String authCode) {
        // The area code is not passed here; verification uses the account, phone, code and type 13
        // only.
        return new ApiClient(mContext).checkSmsCode(mCorePlatform.getAccount(mContext), phone, authCode, 13);
    }

    @Override
    public void onVerifySuccess(ApiResponse<?> response, String authCode) {
        // 跳转到绑定手机
        Bundle bundle = new Bundle();
        bundle.putString("source", CommonParams.SOURCE_CANCEL_BIND);
        // The "13-2" tag tells this step apart from the "13-1" that CancelBindFragment puts in the
        // Bundle that opens this screen.
        bundle.putString("dfgaAuthCodeType", "13-2");
        bundle.putShort("extra_bind_phone_type", (short) 4);
        switchFragment(BindPhoneFragment.class, bundle);
    }

    @Override
    public String getAuthCodeType() {
        return authCodeType;
    }

    @Override
    public void onInitTitle(boolean showTitleLayout) {
        // 重写显示title行
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("CancelBindAuthFragment_2"));
    }
    
}
