package com.evdavan.sdk.api;

import android.content.Context;

import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.bean.FaceVerifyRequest;
import com.evdavan.sdk.bean.FacialVerifyInfo;
import com.evdavan.sdk.bean.LoginInfo;
import com.evdavan.sdk.bean.OneKeyCodeInfo;
import com.evdavan.sdk.bean.RebindTimesInfo;
import com.evdavan.sdk.bean.SdkCallback;
import com.evdavan.sdk.bean.SecurityAuthCodeInfo;
import com.evdavan.sdk.bean.SecurityLockInfo;
import com.evdavan.sdk.bean.StandardTimeInfo;
import com.evdavan.sdk.bean.UnlockInfo;
import com.evdavan.sdk.bean.UserAuthResult;
import com.evdavan.sdk.bean.UserInfo;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

/**
 * The account service's login and security calls (the open-API endpoints of ServerUrls). Each
 * call blocks; the tasks run it off the main thread.
 */
public class AccountApi extends ApiClient {

    public AccountApi(Context context) {
        super(context);
    }

    private static TypeToken<ApiResponse<Account>> accountType() {
        return new TypeToken<ApiResponse<Account>>() {
        };
    }

    private static TypeToken<ApiResponse<Object>> objectType() {
        return new TypeToken<ApiResponse<Object>>() {
        };
    }

    private static TypeToken<ApiResponse<Void>> voidType() {
        return new TypeToken<ApiResponse<Void>>() {
        };
    }

    /** An upload's answer, or an empty response when there is none or it doesn't parse. */
    private static <T> ApiResponse<T> parseUpload(String answer, TypeToken<ApiResponse<T>> type) {
        if (answer == null || answer.length() == 0) {
            return new ApiResponse<>();
        }
        try {
            return JsonHelper.fromJson(answer, type);
        } catch (Exception e) {
            return new ApiResponse<>();
        }
    }

    private static HashMap<String, String> params(String... keysAndValues) {
        HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            params.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return params;
    }

    /** Checks a stored login: the user id with the sign made from its token. */
    public ApiResponse<LoginInfo> autoLogin(String userId, String sign) {
        return postBaseRequest(ServerUrls.openApiSdkValidateUrl, params("userId", userId, "token", sign),
                new TypeToken<ApiResponse<LoginInfo>>() {
                });
    }

    /** Checks that a user's token is still valid. */
    public ApiResponse<LoginInfo> loginByToken(long userId, String token, int type) {
        return postBaseRequest(ServerUrls.sdkValidateUrl,
                params("userId", String.valueOf(userId), "token", token, "type", String.valueOf(type)),
                new TypeToken<ApiResponse<LoginInfo>>() {
                });
    }

    /** Logs in with a login ticket another step gave. */
    public ApiResponse<Account> loginByToken(String token) {
        return postBaseRequest(ServerUrls.secureLoginUrl, params("ticket", token), accountType());
    }

    /** One-click login with the carrier's token for the phone number. */
    public ApiResponse<Account> loginByPhoneCode(String phoneCode, int authorized) {
        return postBaseRequest(ServerUrls.authMobileOneKeyUrl,
                params("token", phoneCode, "authorized", String.valueOf(authorized)), accountType());
    }

    /** Account (user id, phone or e-mail) and password. */
    public ApiResponse<Account> loginByAccountId(String account, String password) {
        return postBaseRequest(ServerUrls.pwNativeLoginUrl,
                params("account", account, "password", password), accountType());
    }

    public ApiResponse<Account> loginByUserName(String username, String password) {
        return postBaseRequest(ServerUrls.pwNativeLoginUrl, params("account", username, "password", password), accountType());
    }

    /** Phone number with password, confirmed by an SMS code. */
    public ApiResponse<Account> submitLogin(String phone, String password, String smsCode) {
        return postBaseRequest(ServerUrls.smsNewLoginUrl,
                params("cellphone", phone, "password", password, "captcha", smsCode), accountType());
    }

    /** Finishes a login held for a real name: the temporary account's ticket and the ID number. */
    public ApiResponse<Account> submitLogin(long userId, String ticket, String idNumber) {
        return postBaseRequest(ServerUrls.validateUserIdentificationUrl,
                params("userId", String.valueOf(userId), "ticket", ticket, "idNumber", idNumber), accountType());
    }

    /** Logs in with a third-party platform's token (QQ 1, Weibo 2, WeChat 13, TapTap 19). */
    public ApiResponse<Account> loginByPlatform(String platformId, String platformToken, String loginTicket, int loginPlatform) {
        String url;
        switch (loginPlatform) {
            case 1:
                url = ServerUrls.qqNativeLoginUrl;
                break;
            case 2:
                url = ServerUrls.weiboNativeLoginUrl;
                break;
            case 19:
                url = ServerUrls.taptapLoginUrl;
                break;
            default:
                url = ServerUrls.weixinNativeLoginUrl;
                break;
        }
        return postBaseRequest(url, params("openId", platformId, "accessToken", platformToken, "ticket", loginTicket,
                "platform", String.valueOf(loginPlatform)), accountType());
    }

    /** Phone (with its area) or e-mail with the code sent to it; type says which login. */
    public ApiResponse<Account> loginWithCredentials(String countryId, String account, String code, int loginType) {
        return postBaseRequest(ServerUrls.smsNewLoginUrl, params("countryId", countryId, "account", account,
                "captcha", code, "type", String.valueOf(loginType)), accountType());
    }

    /** Logs in with the key of a sent SMS code and the code. */
    public ApiResponse<Account> loginByVerifyCode(String smsKey, String verifyCode) {
        return postBaseRequest(ServerUrls.smsFastLoginUrl, params("smsKey", smsKey, "captcha", verifyCode), accountType());
    }

    /** Logs in (or registers) with a phone number and the SMS code sent to it. */
    public ApiResponse<Account> loginBySms(String phone, String code) {
        return postBaseRequest(ServerUrls.smsNewLoginUrl, params("cellphone", phone, "captcha", code), accountType());
    }

    public ApiResponse<Account> loginByQuickCode(String phone, String code) {
        return postBaseRequest(ServerUrls.smsFastLoginUrl, params("cellphone", phone, "captcha", code), accountType());
    }

    /** Sends a code to a phone without a login; type says what the code is for. */
    public ApiResponse<Object> sendAuthCode(String countryId, String cellphone, int type) {
        return postBaseRequest(ServerUrls.sendOpenApiPhoneCaptchaUrl,
                params("countryId", countryId, "cellphone", cellphone, "type", String.valueOf(type)), objectType());
    }

    /** Merges a third-party account into a phone account, with its real name. */
    public ApiResponse<Account> bindThirdAccount(String registerCode, String realName, String idNumber, String countryId,
                                                 String cellphone, String authCode) {
        return postBaseRequest(ServerUrls.mergeThirdAccountUrl,
                params("registerCode", registerCode, "realName", realName, "idNumber", idNumber, "countryId", countryId,
                        "cellphone", cellphone, "captcha", authCode), accountType());
    }

    /** Checks the SMS code of a temporary account's security verification. */
    public ApiResponse<Account> validateSecurePhoneCaptcha(long userId, String token, String captcha) {
        return postBaseRequest(ServerUrls.secureAuthValidatePhoneCaptchaUrl,
                params("userId", String.valueOf(userId), "ticket", token, "captcha", captcha), accountType());
    }

    /** Sends the security-verification code to the bound phone of a temporary account. */
    public ApiResponse<Object> verifyTempAccount(long userId, String token) {
        return postBaseRequest(ServerUrls.secureAuthSendPhoneCaptchaUrl, params("userId", String.valueOf(userId), "ticket", token),
                objectType());
    }

    public ApiResponse<Account> commitRealName(String userId, String username, String idNumber, String realName, String type) {
        return postBaseRequest(ServerUrls.validateUserIdentificationUrl,
                params("userId", userId, "username", username, "idNumber", idNumber, "realName", realName, "type", type),
                accountType());
    }

    public ApiResponse<RebindTimesInfo> getRebindTimes(Account account) {
        return postStandard(ServerUrls.cellphoneRebindTimesUrl, account, new HashMap<String, String>(),
                new TypeToken<ApiResponse<RebindTimesInfo>>() {
                });
    }

    /** Re-binds the account's phone: the code sent to the new phone, its number and area code. */
    public ApiResponse<Object> verifyCellphone(Account account, String code, String cellphone, String areaCode) {
        return postStandard(ServerUrls.cellphoneRebindDoUrl, account,
                params("captcha", code, "cellphone", cellphone, "areaCode", areaCode), objectType());
    }

    public ApiResponse<Object> updatePrivacyAgreement(long userId, String token, int state) {
        return postBaseRequest(ServerUrls.agreePrivacyUrl,
                params("userId", String.valueOf(userId), "token", token, "state", String.valueOf(state)), objectType());
    }

    /** The app's account-authentication steps. */
    public ApiResponse<SdkCallback> getSecurityConfig() {
        return postBaseRequest(ServerUrls.authInitConfigUrl, new HashMap<String, String>(),
                new TypeToken<ApiResponse<SdkCallback>>() {
                });
    }

    public ApiResponse<UserAuthResult> getUserAuthResult(Account account, String orderId) {
        return postStandard(ServerUrls.authQueryResultUrl, account, params("orderId", orderId),
                new TypeToken<ApiResponse<UserAuthResult>>() {
                });
    }

    /** Signed order data for a face verification. */
    public ApiResponse<FaceVerifyRequest> getSecurityInfo(Account account) {
        return postStandard(ServerUrls.authTFacialInitUrl, account, new HashMap<String, String>(),
                new TypeToken<ApiResponse<FaceVerifyRequest>>() {
                });
    }

    /** Reports a finished face verification. */
    public ApiResponse<Void> updateSecurityInfo(Account account, FaceVerifyRequest request, String extra) {
        return postStandard(ServerUrls.authTFacialCheckUrl, account,
                params("orderNo", request == null ? null : request.orderNo, "extra", extra), voidType());
    }

    public ApiResponse<UserInfo> getUserInfo(Account account) {
        return postStandard(ServerUrls.userInfoUrl, account, new HashMap<String, String>(),
                new TypeToken<ApiResponse<UserInfo>>() {
                });
    }

    /** Sends the face image of a login's facial check with its tickets; answers the logged-in account. */
    public ApiResponse<Account> checkFacial(long userId, String token, String facialTicket, String validTicket,
                                            String field, byte[] image) {
        Map<String, String> params = params("userId", String.valueOf(userId), "token", token,
                "facialTicket", facialTicket, "validTicket", validTicket);
        String answer = downloader.uploadBytes(ServerUrls.facialCheckUrl, params, field, field + ".jpg", "image/jpeg", image);
        return parseUpload(answer, accountType());
    }

    /** Uploads a file's bytes (for example an avatar) as form field {@code field}. */
    public ApiResponse<Void> uploadFile(Account account, String fileName, String mediaType, String field, byte[] content,
                                        String deviceId) {
        Map<String, String> params = params("deviceId", deviceId);
        if (account != null) {
            params.put("userId", String.valueOf(account.getUserId()));
            params.put("token", account.getToken());
        }
        String answer = downloader.uploadBytes(ServerUrls.uploadHeadImgUrl, params, field, fileName, mediaType, content);
        return parseUpload(answer, voidType());
    }

    /** The real name the face check of an account is made for. */
    public ApiResponse<FacialVerifyInfo> queryFacialInfo(long userId, String token) {
        return postBaseRequest(ServerUrls.authWmFacialInitUrl,
                params("userId", String.valueOf(userId), "token", token),
                new TypeToken<ApiResponse<FacialVerifyInfo>>() {
                });
    }

    /** Sends the face image of an account's face check with the captured ticket; answers the logged-in account. */
    public ApiResponse<Account> verifyFace(long userId, String token, String realName, String validTicket,
                                           String field, byte[] image) {
        Map<String, String> params = params("userId", String.valueOf(userId), "token", token,
                "realName", realName, "validTicket", validTicket);
        String answer = downloader.uploadBytes(ServerUrls.authWmFacialCheckUrl, params, field, field + ".jpg", "image/jpeg", image);
        return parseUpload(answer, accountType());
    }

    // The security lock and self-freeze (the lite API's).

    /** Turns the account's security lock on (1) or off (0). */
    public ApiResponse<Void> operateUserLock(Account account, int lockSwitch) {
        return postStandard(ServerUrls.userLockOperateUrl, account, params("lockSwitch", String.valueOf(lockSwitch)), voidType());
    }

    /** Sets the sub-lock's type (which code unlocks it) for a role. */
    public ApiResponse<Void> operateSubLock(Account account, int subLockType, int role) {
        return postStandard(ServerUrls.subLockOperateUrl, account,
                params("subLockType", String.valueOf(subLockType), "role", String.valueOf(role)), voidType());
    }

    /** The lock state of a user, asked with the logged-in account's token. */
    public ApiResponse<SecurityLockInfo> queryLocksInfo(long userId, String token) {
        return postBaseRequest(ServerUrls.locksInfoQueryUrl, params("userId", String.valueOf(userId), "token", token),
                new TypeToken<ApiResponse<SecurityLockInfo>>() {
                });
    }

    /** Authorises this device with the code sent to the account's phone. */
    public ApiResponse<StandardTimeInfo> addAuthDevice(Account account, String captcha) {
        return postStandard(ServerUrls.authDeviceAddUrl, account, params("captcha", captcha), standardTimeType());
    }

    /** Succeeds when this device is authorised for the user. */
    public ApiResponse<Void> validateAuthDevice(long userId, String token) {
        return postBaseRequest(ServerUrls.authDeviceValidateUrl, params("userId", String.valueOf(userId), "token", token), voidType());
    }

    /** A new one-key secret for the account; the dynamic codes are made from it. */
    public ApiResponse<String> initOneKeyCode(Account account) {
        return postStandard(ServerUrls.oneKeyCodeInitUrl, account, new HashMap<String, String>(),
                new TypeToken<ApiResponse<String>>() {
                });
    }

    public ApiResponse<OneKeyCodeInfo> queryOneKeyCode(Account account, long lockId) {
        return postStandard(ServerUrls.oneKeyCodeQueryUrl, account, params("lockId", String.valueOf(lockId)),
                new TypeToken<ApiResponse<OneKeyCodeInfo>>() {
                });
    }

    public ApiResponse<Void> refuseOneKeyCode(Account account, long reqId, String reason) {
        return postStandard(ServerUrls.oneKeyCodeRefuseUrl, account,
                params("reqId", String.valueOf(reqId), "reason", reason), voidType());
    }

    /** The service's time, with its difference to oldTimestamp. */
    public ApiResponse<StandardTimeInfo> queryStandardTime(Account account, long oldTimestamp) {
        return postStandard(ServerUrls.standardTimeQueryUrl, account, params("oldTimestamp", String.valueOf(oldTimestamp)),
                standardTimeType());
    }

    public ApiResponse<UnlockInfo> unlock(Account account, long errTime, String issueId, int role, String methodId) {
        return postStandard(ServerUrls.unlockUrl, account, params("errTime", String.valueOf(errTime), "issueId", issueId,
                "role", String.valueOf(role), "methodId", methodId), new TypeToken<ApiResponse<UnlockInfo>>() {
        });
    }

    /** operate is reset, close or modify; modify sends the lock and code types. */
    public ApiResponse<SecurityAuthCodeInfo> operateAuthorizationCode(Account account, String operate, String lockType,
                                                                     String authCodeType) {
        return postStandard(ServerUrls.authorizationCodeOperateUrl, account,
                params("operate", operate, "lockType", lockType, "authCodeType", authCodeType),
                new TypeToken<ApiResponse<SecurityAuthCodeInfo>>() {
                });
    }

    public ApiResponse<Void> checkSelfFreeze(Account account) {
        return postStandard(ServerUrls.selfFreezeCheckUrl, account, new HashMap<String, String>(), voidType());
    }

    /** Freezes the account freezeToken belongs to; validType 1 confirms it with captcha. */
    public ApiResponse<String> doSelfFreeze(Account account, String captcha, String freezeToken, int validType) {
        return postStandard(ServerUrls.selfFreezeDoUrl, account,
                params("captcha", captcha, "freezeToken", freezeToken, "validType", String.valueOf(validType)),
                new TypeToken<ApiResponse<String>>() {
                });
    }

    private static TypeToken<ApiResponse<StandardTimeInfo>> standardTimeType() {
        return new TypeToken<ApiResponse<StandardTimeInfo>>() {
        };
    }
}
