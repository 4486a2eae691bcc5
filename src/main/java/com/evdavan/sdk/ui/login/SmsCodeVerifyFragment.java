/*
 * Builds the phone-and-email code login screen on BaseAuthCodeFragment: it sends text or voice
 * codes and checks an entered code by running EmailOrPhoneLoginTask. A target that contains "@"
 * goes to the email endpoint, and any other target goes to sendAreaCodeWithToken with a type
 * number. The last type used is kept in codeLength, which is passed to the login task and returned
 * by getAuthCodeType. So whichever send ran last decides the value used when the code is checked.
 */
package com.evdavan.sdk.ui.login;

import android.text.TextUtils;

import com.evdavan.sdk.api.ApiClient;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.ui.BaseAuthCodeFragment;
import com.evdavan.sdk.ui.login.task.EmailOrPhoneLoginTask;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.WindowTypeUtil;

/**
 * 手机和邮箱登录-验证码界面
 */
public class SmsCodeVerifyFragment extends BaseAuthCodeFragment
{

    /**
     * Type number set to 18, 16 or 17 by the send methods; onInitData replaces the initial 16
     * before any request.
     */
    private int codeLength = 16;

    @Override
    public int getLayoutId()
    {
        return getResLayoutId("lib_fragment_verification_login");
    }

    @Override
    public ApiResponse<?> requestSendCode(String acc, String pass)
    {
        ApiClient client = new ApiClient(mContext);
        // An empty target returns null without a request; here acc carries the country code and
        // pass the phone number or email address.
        if(TextUtils.isEmpty(pass)){
            return null;
        }

        // An empty country code gives 18 and any other gives 16; an email address goes to the
        // email endpoint in both branches and leaves codeLength as it was.
        if(StringUtil.isEmpty(acc)){
            if (pass.contains("@")) {
                return client.sendEmailCodeNoAccount(pass);
            }

            codeLength = 18;
            return client.sendAreaCodeWithToken(acc, pass, 18);
        } else {
            if (pass.contains("@")) {
                return client.sendEmailCodeNoAccount(pass);
            }
            codeLength = 16;
            return client.sendAreaCodeWithToken(acc, pass, 16);
        }
    }

    @Override
    public ApiResponse<?> requestVerifyCode(String appInfo, String countryCode, String authCode)
    {
        return null;
    }

    @Override
    public void onVerifySuccess(ApiResponse<?> response, String authCode)
    {

    }

    @Override
    public void verifyCode(String code)
    {
        // Starts the login task only while the activity is available, passing the base class's
        // countryId and account and the current codeLength.
        if (WindowTypeUtil.isActivityAvailable(mActivity)) {
            // 手机和邮箱注册登录帐号验证
            new EmailOrPhoneLoginTask(mActivity, countryId, account, code, codeLength).execute();
        }
    }

    @Override
    public ApiResponse<?> requestVoiceCode(String countryCode, String account)
    {
        ApiClient client = new ApiClient(mContext);
        if(TextUtils.isEmpty(account)){
            return null;
        }
        if (account.contains("@")) {
            return client.sendEmailCodeNoAccount(account);
        }
        // After a voice request getAuthCodeType returns "17" until a later text send sets
        // codeLength again.
        codeLength = 17;
        return client.sendAreaCodeWithToken(countryCode, account,17);
    }

    @Override
    public String getAuthCodeType()
    {
        return String.valueOf(codeLength);
    }

    @Override
    public void updateVoiceState(boolean state)
    {
        // The problem link, voice-code button and divider are enabled or disabled together.
        problemLink.setEnabled(state);
        voiceCodeButton.setEnabled(state);
        divider.setEnabled(state);
    }

    @Override
    public void onInitData()
    {
        super.onInitData();
        setFragmentSize(4);
        // Same rule as requestSendCode: an empty countryId gives 18 and any non-empty id gives 16,
        // so a login with no code sent still has a type.
        codeLength = StringUtil.isEmpty(countryId) ? 18 : 16;
    }

    @Override
    public void onInitTitle(boolean isPortrait)
    {
        super.onInitTitle(true);
        mTitleLayout.setTitle(getResString("SmsDynamicCodeVerifyFragment_1"));
        // 验证码界面不提供关闭按键
        mTitleLayout.setCloseListener(null);
    }
}
