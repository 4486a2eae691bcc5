/*
 * Declares the lite API as a single interface that also carries every ISecurityLock operation, so
 * one implementation answers both. Network-backed calls report through EvdavanResponseCallback,
 * with data or a code and message, or through EvdavanPlatform's account-info listener. Local reads
 * (account history, country codes, last login, removeAccount) return their value directly. Login
 * results go to the OnLiteLoginStateListener set through setOnLoginStateListener or carried in the
 * login action.
 */
package com.evdavan.sdk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.cmic.gen.sdk.auth.GenTokenListener;
import com.evdavan.sdk.EvdavanPlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.CountryCode;
import com.evdavan.sdk.bean.OnlineDevice;
import com.evdavan.sdk.common.CaptchaType;

import java.util.List;

/**
 * The lite API behind EvdavanPlatformLite: login without the SDK's screens, codes, contact and
 * account data, and the security lock.
 */
public interface ILiteCommon extends ISecurityLock {
    /**
     * Takes an Activity rather than a plain Context and returns nothing; the outcome arrives
     * through the login-state listener.
     */
    void login(Activity context, EvdavanLoginActionLite loginAction);

    /**
     * LiteCommon relays every result to LoginHandlerRegistry without checking requestCode.
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void addContactInfo(Context context, String name, String value, String code, EvdavanResponseCallback<Object> callback);

    /**
     * callServer chooses between uploading through the service and only recording a picture the
     * host has already stored.
     */
    void updateAvatarImg(Context context, String imgPath, boolean callServer, EvdavanPlatform.OnAccountInfoUpdateListener listener);

    void updateNickName(Context context, String nickName, boolean inputNickname, EvdavanPlatform.OnAccountInfoUpdateListener listener);

    /**
     * Unlike most calls here, it reports through OnSendCaptchaStateListener rather than
     * EvdavanResponseCallback.
     */
    void sendAuthCode(Context context, String countryCode, String phone, CaptchaType type, OnSendCaptchaStateListener listener);

    void checkUsername(Context context, String username, EvdavanResponseCallback<Object> callback);

    void getOnlineDevices(Context context, String loginToken, EvdavanResponseCallback<List<OnlineDevice>> callback);

    void offLineOneDevice(Context context, String loginToken, String uuid, EvdavanResponseCallback<Void> callback);

    void getUserInfo(Context context, EvdavanResponseCallback<Account> callback);

    void setOnLoginStateListener(OnLiteLoginStateListener listener);

    void initChuanglanOneKeyLogin(Context context, OnOneKeyInitListener initListener);

    /**
     * Both deprecated methods take the carrier SDK's GenTokenListener and a timeout, and go to its
     * helper directly.
     */
    @Deprecated
    void getAuthPhoneInfo(Context context, GenTokenListener listener, int time);

    @Deprecated
    void startLoginAuth(Context context, GenTokenListener listener, int timeout);

    /**
     * In LiteCommon this overload targets the logged-in account's own phone; the overload taking
     * countryCode and phone targets the given number.
     */
    void sendPhoneCaptcha(Context context, int mobileAction, EvdavanResponseCallback<Object> callback);

    void checkPhoneCaptchaAndBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback);

    void checkPhoneCaptchaAndChangeBind(Context context, String countryCode, String authCode, String phone, EvdavanResponseCallback<Object> callback);

    /**
     * Reads the accounts stored on this device and returns them directly, with no callback.
     */
    List<Account> getAccountHistory(Context context);

    List<CountryCode> getCountryCodeList(Context context);

    Account getLastLoginAccount(Context context);

    void sendPhoneCaptcha(Context context, String countryCode, String phone, int mobileAction, EvdavanResponseCallback<Object> callback);

    void checkPhoneCaptcha(Context context, String authCode, EvdavanResponseCallback<Object> callback);

    /**
     * Returns false when account is null or has no stored match.
     */
    boolean removeAccount(Context context, Account account);

    void updateConfigs(Context context);
}
