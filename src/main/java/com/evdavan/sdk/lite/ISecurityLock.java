/*
 * Every operation returns void and reports through EvdavanResponseCallback. Void results carry
 * only success or the service's code and message; the others carry lock info, unlock info, one-key
 * request info, standard time, authorisation-code info or a String. In LiteCommon most calls act
 * on the logged-in account, queryLocksInfo and validateAuthDevice name the user by userId, and the
 * secureAuth steps take the id of the login held for verification. initLockOneKeyCode has to
 * succeed before fetchUnlockDynamicCode can produce a code.
 */
package com.evdavan.sdk.lite;

import android.content.Context;

import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;

/**
 * The security lock of an account (lock switch, authorised devices, unlock methods, one-key unlock
 * codes, authorisation codes), its secure-auth steps and self-freeze, for EvdavanPlatformLite.
 */
public interface ISecurityLock {
    /**
     * reqId names the one-key request being refused; reason is sent with the refusal.
     */
    void refuseUnlockOneKey(Context context, long reqId, String reason, EvdavanResponseCallback<Void> callback);

    void addAuthDeviceWithCaptcha(Context context, String captcha, EvdavanResponseCallback<StandardTimeInfo> callback);

    void updateUserLockSwitch(Context context, int lockSwitch, EvdavanResponseCallback<Void> callback);

    void queryLocksInfo(Context context, long userId, EvdavanResponseCallback<SecurityLockInfo> callback);

    void validateAuthDevice(Context context, long userId, EvdavanResponseCallback<Void> callback);

    void initLockOneKeyCode(Context context, EvdavanResponseCallback<Void> callback);

    /**
     * issueId is a String here, while fetchUnlockDynamicCode takes its issueId as a long.
     */
    void unlockWithMethod(Context context, long errTime, String issueId, int role, String methodId, EvdavanResponseCallback<UnlockInfo> callback);

    void queryCodeUnlockRequest(Context context, long lockId, EvdavanResponseCallback<OneKeyCodeInfo> callback);

    void updateUserSubLockType(Context context, int subLockType, int role, EvdavanResponseCallback<Void> callback);

    /**
     * LiteCommon's fetchUnlockDynamicCode calls the same service with the device clock as
     * oldTimestamp.
     */
    void fetchStandardTimestamp(Context context, long oldTimestamp, EvdavanResponseCallback<StandardTimeInfo> callback);

    void fetchUnlockDynamicCode(Context context, long issueId, long methodId, EvdavanResponseCallback<String> callback);

    void resetAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback);

    void closeAuthorizationCode(Context context, EvdavanResponseCallback<SecurityAuthCodeInfo> callback);

    /**
     * lockType and authCodeType are ints here but travel as decimal strings; reset and close take
     * neither.
     */
    void modifyAuthorizationCodeWithLockType(Context context, int lockType, int authCodeType, EvdavanResponseCallback<SecurityAuthCodeInfo> callback);

    /**
     * The check and face steps fail at once when id is not the user of the login held for
     * verification; this send step passes id on unchecked.
     */
    void secureAuthSendPhoneCaptcha(Context context, long id, EvdavanResponseCallback<Object> callback);

    void secureAuthCheckPhoneCaptcha(Context context, long id, String captcha, EvdavanResponseCallback<Object> callback);

    void secureAuthValidateFaceDetect(Context context, long id, String token, EvdavanResponseCallback<Object> callback);

    void selfFreezeCheck(Context context, EvdavanResponseCallback<Void> callback);

    /**
     * The captcha-less form; the overload below adds the code sent to the phone.
     */
    void selfFreezeDo(Context context, String freezeToken, int validType, EvdavanResponseCallback<String> callback);

    void selfFreezeDo(Context context, String captcha, String freezeToken, int validType, EvdavanResponseCallback<String> callback);
}
