package com.evdavan.sdk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmic.gen.sdk.auth.GenTokenListener;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;
import com.evdavan.sdk.common.CaptchaType;

import java.util.List;

/**
 * SKELETON (branch lite-base): helpers fill the two regions.
 */
public class LiteCommon implements ILiteCommon {

    // ---- REGION A: login and account (helper lite-login) ----
    @Override
    public void login(Activity context, EvdavanLoginActionLite loginAction) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void addContactInfo(Context context, String name, String value, String code, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void updateAvatarImg(Context context, String imgPath, boolean callServer, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
    }

    @Override
    public void updateNickName(Context context, String nickName, boolean inputNickname, EvdavanPlatform.OnAccountInfoUpdateListener listener) {
    }

    @Override
    public void sendAuthCode(Context context, String countryCode, String phone, CaptchaType type, OnSendCaptchaStateListener listener) {
    }

    @Override
    public void checkUsername(Context context, String username, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void getOnlineDevices(Context context, String loginToken, EvdavanResponseCallback<List<OnlineDevice>> callback) {
    }

    @Override
    public void offLineOneDevice(Context context, String loginToken, String uuid, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void getUserInfo(Context context, EvdavanResponseCallback<Account> callback) {
    }

    @Override
    public void setOnLoginStateListener(OnLiteLoginStateListener listener) {
    }

    @Override
    public void initChuanglanOneKeyLogin(Context context, OnOneKeyInitListener initListener) {
    }

    @Override
    @Deprecated
    public void getAuthPhoneInfo(Context context, GenTokenListener listener, int time) {
    }

    @Override
    @Deprecated
    public void startLoginAuth(Context context, GenTokenListener listener, int timeout) {
    }

    @Override
    public void sendPhoneCaptcha(Context context, int mobileAction, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void checkPhoneCaptchaAndBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void checkPhoneCaptchaAndChangeBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public List<Account> getAccountHistory(Context context) {
        return null;
    }

    @Override
    public List<CountryCode> getCountryCodeList(Context context) {
        return null;
    }

    @Override
    public Account getLastLoginAccount(Context context) {
        return null;
    }

    @Override
    public void sendPhoneCaptcha(Context context, String countryCode, String phone, int mobileAction, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void checkPhoneCaptcha(Context context, String authCode, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public boolean removeAccount(Context context, Account account) {
        return false;
    }

    @Override
    public void updateConfigs(Context context) {
    }

    // ---- REGION B: security lock, secure auth, self-freeze (helper lite-lock) ----
    @Override
    public void refuseUnlockOneKey(Context context, long reqId, String reason, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void addAuthDeviceWithCaptcha(Context context, String captcha, EvdavanResponseCallback<StandardTimeInfo> callback) {
    }

    @Override
    public void updateUserLockSwitch(Context context, int lockSwitch, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void queryLocksInfo(Context context, long userId, EvdavanResponseCallback<SecurityLockInfo> callback) {
    }

    @Override
    public void validateAuthDevice(Context context, long userId, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void initLockOneKeyCode(Context context, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void unlockWithMethod(Context context, long errTime, String issueId, int role, String methodId, EvdavanResponseCallback<UnlockInfo> callback) {
    }

    @Override
    public void queryCodeUnlockRequest(Context context, long lockId, EvdavanResponseCallback<OneKeyCodeInfo> callback) {
    }

    @Override
    public void updateUserSubLockType(Context context, int subLockType, int role, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void fetchStandardTimestamp(Context context, long oldTimestamp, EvdavanResponseCallback<StandardTimeInfo> callback) {
    }

    @Override
    public void fetchUnlockDynamicCode(Context context, long issueId, long methodId, EvdavanResponseCallback<String> callback) {
    }

    @Override
    public void resetAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
    }

    @Override
    public void closeAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
    }

    @Override
    public void modifyAuthorizationCodeWithLockType(Context context, int lockType, int authCodeType, EvdavanResponseCallback<SecurityAuthCodeInfo> callback) {
    }

    @Override
    public void secureAuthSendPhoneCaptcha(Context context, long id, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void secureAuthCheckPhoneCaptcha(Context context, long id, String captcha, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void secureAuthValidateFaceDetect(Context context, long id, String token, EvdavanResponseCallback<Object> callback) {
    }

    @Override
    public void selfFreezeCheck(Context context, EvdavanResponseCallback<Void> callback) {
    }

    @Override
    public void selfFreezeDo(Context context, String freezeToken, int validType, EvdavanResponseCallback<String> callback) {
    }

    @Override
    public void selfFreezeDo(Context context, String captcha, String freezeToken, int validType, EvdavanResponseCallback<String> callback) {
    }

}
