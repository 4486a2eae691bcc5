package com.evdavan.sdk.lite.params;

import com.evdavan.sdk.Proguard;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.common.ThirdPlatform;

/**
 * What a lite login signs in with: a login type and the values that type needs. Built by one of
 * the static methods, one per type.
 */
public class LoginParams implements Proguard {

    public enum LoginType {
        /** Phone or e-mail with the code sent to it (sendAuthCode). */
        SMS_CAPTCHA,
        /** Account name, phone or e-mail with its password. */
        ACCOUNT_PASSWORD,
        /** The carrier's one-click login token. */
        ONE_KEY,
        /** The partner passport's name and password. */
        PASSPORT,
        /** A login token. */
        TOKEN,
        /** A third-party platform (QQ, Weibo, WeChat, TapTap). */
        PLATFORM,
        /** A stored account's user id and token (auto-login). */
        USER_TOKEN
    }

    private final LoginType loginType;
    private String account;
    private String areaCode;
    private String code;
    private CaptchaType captchaType;
    private String token;
    private long userId;
    private ThirdPlatform platform;
    private boolean useCache;

    private LoginParams(LoginType loginType) {
        this.loginType = loginType;
    }

    public static LoginParams smsCaptcha(String account, String areaCode, String captcha, CaptchaType captchaType) {
        LoginParams params = new LoginParams(LoginType.SMS_CAPTCHA);
        params.account = account;
        params.areaCode = areaCode;
        params.code = captcha;
        params.captchaType = captchaType;
        return params;
    }

    public static LoginParams accountPassword(String account, String password) {
        LoginParams params = new LoginParams(LoginType.ACCOUNT_PASSWORD);
        params.account = account;
        params.code = password;
        return params;
    }

    public static LoginParams oneKey(String accessToken) {
        LoginParams params = new LoginParams(LoginType.ONE_KEY);
        params.token = accessToken;
        return params;
    }

    public static LoginParams passport(String username, String password) {
        LoginParams params = new LoginParams(LoginType.PASSPORT);
        params.account = username;
        params.code = password;
        return params;
    }

    public static LoginParams token(String token) {
        LoginParams params = new LoginParams(LoginType.TOKEN);
        params.token = token;
        return params;
    }

    public static LoginParams platform(ThirdPlatform platform, boolean useCache) {
        LoginParams params = new LoginParams(LoginType.PLATFORM);
        params.platform = platform;
        params.useCache = useCache;
        return params;
    }

    public static LoginParams userToken(long userId, String token) {
        LoginParams params = new LoginParams(LoginType.USER_TOKEN);
        params.userId = userId;
        params.token = token;
        return params;
    }

    public LoginType getLoginType() {
        return loginType;
    }

    /** The phone, e-mail or name (SMS_CAPTCHA, ACCOUNT_PASSWORD, PASSPORT). */
    public String getAccount() {
        return account;
    }

    public String getAreaCode() {
        return areaCode;
    }

    /** The code (SMS_CAPTCHA) or the password (ACCOUNT_PASSWORD, PASSPORT). */
    public String getCode() {
        return code;
    }

    public CaptchaType getCaptchaType() {
        return captchaType;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public ThirdPlatform getPlatform() {
        return platform;
    }

    public boolean isUseCache() {
        return useCache;
    }
}
