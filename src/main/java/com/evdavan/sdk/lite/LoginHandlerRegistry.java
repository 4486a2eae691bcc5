/*
 * Central entry point for login flows: a lazily created singleton that maps third-party platforms
 * to LoginHandler classes, keeps at most one live handler, and routes Activity results and WeChat
 * responses back to it. The other methods start account, captcha, one-key, token and password
 * logins by configuring and executing a task or helper with the loading and auto-login flags.
 * Third-party login goes through getOrCreateHandler, then login(); the handler leaves
 * activeHandlers once its result arrives through onActivityResult or onWeixinResp.
 */
package com.evdavan.sdk.lite;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.common.CaptchaType;
import com.evdavan.sdk.common.ThirdPlatform;
import com.evdavan.sdk.ui.login.onekey.LoginHandler;
import com.evdavan.sdk.ui.login.onekey.QqLoginHandler;
import com.evdavan.sdk.ui.login.onekey.TaptapLoginHandler;
import com.evdavan.sdk.ui.login.onekey.WanmeiLoginHelper;
import com.evdavan.sdk.ui.login.onekey.WeiboLoginHandler;
import com.evdavan.sdk.ui.login.onekey.WeixinLogin;
import com.evdavan.sdk.ui.login.task.CaptchaPreCheckTask;
import com.evdavan.sdk.ui.login.task.CheckTokenTask;
import com.evdavan.sdk.ui.login.task.EmailOrPhoneLoginTask;
import com.evdavan.sdk.ui.login.task.OneKeyLoginTask;
import com.evdavan.sdk.ui.login.task.SendCaptchaTask;
import com.evdavan.sdk.ui.login.task.VerifyAccountTask;
import com.evdavan.sdk.util.ClickUtil;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.StringUtil;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.HashMap;
import java.util.Map;

public class LoginHandlerRegistry {

    /** 线程安全的 */
    private static volatile LoginHandlerRegistry instance = null;// 单例模式

    /**
     * Fixed table filled once in the constructor; a platform missing here cannot be logged into
     * through loginWithPlatform.
     */
    private final Map<ThirdPlatform, Class<? extends LoginHandler>> classByPlatform = new HashMap<>();
    /**
     * Cache of the handler for the login in progress; getOrCreateHandler clears it before adding,
     * so it holds at most one entry.
     */
    private final Map<ThirdPlatform, LoginHandler> activeHandlers = new HashMap<>();

    private LoginHandlerRegistry() {
        registerHandlers();
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock keeps two racing threads from both
     * constructing one.
     */
    public static LoginHandlerRegistry getInstance() {
        if (instance == null) {
            synchronized (LoginHandlerRegistry.class) {
                if (instance == null) {
                    instance = new LoginHandlerRegistry();
                }
            }
        }
        return instance;
    }

    /**
     * 根据类获取一个对应的登录处理实例
     */
    private LoginHandler createHandler(ThirdPlatform platform) {
        Class<? extends LoginHandler> cls = classByPlatform.get(platform);

        LoginHandler handler = null;

        if (null != cls) {
            try {
                // Reflective creation needs an accessible no-argument constructor on the handler
                // class; any failure prints the trace and yields null, which callers treat as
                // unsupported.
                handler = cls.newInstance();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        return handler;
    }

    private void registerHandlers() {
        classByPlatform.put(ThirdPlatform.QQ, QqLoginHandler.class);
        classByPlatform.put(ThirdPlatform.SINA, WeiboLoginHandler.class);
        classByPlatform.put(ThirdPlatform.WEIXIN, WeixinLogin.class);
        classByPlatform.put(ThirdPlatform.TAPTAP, TaptapLoginHandler.class);
    }

    /**
     * 从缓存里拿一个处理实例，没有的话就自动实例化一个新的
     * @param platform 登录类型
     */
    public LoginHandler getOrCreateHandler(Activity activity, ThirdPlatform platform) {
        if (null == platform) {
            return null;
        }

        LoginHandler handler = getHandler(platform);

        // A cached handler is reused with whatever state it kept from an earlier call; only a miss
        // creates a new one and evicts any other platform's handler.
        if (handler == null) {
            handler = createHandler(platform);

            if (handler != null) {
                activeHandlers.clear();
                activeHandlers.put(platform, handler);
            }
        }

        // The activity is reattached on every call, cached or new, so the handler always works
        // with the caller's current Activity.
        if (handler != null) {
            handler.attachActivity(activity);
        }

        return handler;
    }

    /**
     * 从缓存中获取一个登录处理实例
     */
    public LoginHandler getHandler(ThirdPlatform platform) {
        if (activeHandlers.containsKey(platform)) {
            return activeHandlers.get(platform);
        }
        return null;
    }

    /**
     * Activity 结果回调处理
     */
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {

        LogUtil2.debug("LoginHandlerRegistry", "-->onActivityResult " + requestCode + " resultCode=" +
                resultCode);
        // Only handlers flagged as waiting take the result, and each one that does is dropped from
        // the cache, so the next login on that platform builds a fresh handler.
        for (Map.Entry<ThirdPlatform, LoginHandler> map : activeHandlers.entrySet()) {
            if (map.getValue().isWaitingForResult()) {
                map.getValue().handleActivityResult(requestCode, resultCode, data);
                activeHandlers.remove(map.getKey());
            }
        }
    }

    /**
     * 第三方登录
     * @param activity
     * @param platform 登录类型
     */
    public void loginWithPlatform(Activity activity, ThirdPlatform platform, boolean useCache) {
        loginWithPlatformOptions(activity, platform, useCache, true);
    }

    /**
     *  Platform login options.
     */
    public void loginWithPlatformOptions(Activity activity, ThirdPlatform platform, boolean
            useCache, boolean
                                                  closeOnLoginOK) {
        // 获取 Handler
        LoginHandler handler = getOrCreateHandler(activity, platform);

        // Null here covers a null platform, a platform with no registered class and a failed
        // instantiation; all three only log a warning.
        if (null != handler) {
            handler.setUseCache(useCache);
            handler.setCloseOnLoginOK(closeOnLoginOK);
            handler.login();
        } else {
            // 不支持
            LogUtil2.warn("LoginHandlerRegistry", "Not currently support" + platform);
        }
    }

    /**
     * Login with sms captcha.
     *
     * @param activity    the activity
     * @param userAccount the user input account
     * @param areaCode    the phone area code
     * @param captcha     the code sent to the account
     * @param captchaType the captcha type (SMS or VOICE).
     * @param isLoading   if true show loading.
     */
    public void loginWithSmsCaptcha(Activity activity, String userAccount, String areaCode,
                                    String captcha, CaptchaType
                                            captchaType, boolean isLoading, boolean
                                            isAutoLogin) {
        // login type code handed to the login task, chosen by captcha type and account form
        int loginType = 18;
        // Login type by case: VOICE gives 17; SMS gives 18 for an email account and 16 otherwise;
        // any other captcha type keeps 18. So an SMS login with a phone number sends 16.
        switch (captchaType) {
            case VOICE:
                loginType = 17;
                break;
            case SMS:
                if (StringUtil.isEmail(userAccount)) {
                    loginType = 18;
                } else {
                    loginType = 16;
                }
                break;
        }
        // Copied into a final variable because loginType is reassigned above and the anonymous
        // callback below can only capture effectively final locals.
        final int finalLoginType = loginType;

        CaptchaPreCheckTask captchaPreCheckTask = new CaptchaPreCheckTask(activity,
                userAccount, areaCode, captcha, new CaptchaPreCheckTask.Callback() {
            @Override
            public void onSuccess(String account, String captcha) {
                // The login task starts only after the pre-check succeeds, and it uses the account
                // and captcha handed back to onSuccess, not the method's own arguments.
                EmailOrPhoneLoginTask task = new EmailOrPhoneLoginTask(activity,
                        areaCode, account, captcha,
                        finalLoginType);
                task.setShowLoading(isLoading);
                task.setAutoLogin(isAutoLogin);
                task.setNormalLogin(true);
                task.execute();
            }

            @Override
            public void onFailure(int result, String captcha) {
                // A refused code ends the login as a failed login task does (state 2).
                CorePlatform.getInstance().notifyLoginStateChanged(2, null);
            }
        });
        captchaPreCheckTask.execute();
    }

    /**
     * Login with account and code.
     *
     * @param activity    the activity
     * @param account     the user input account
     * @param code        the user input captcha
     * @param isLoading   if true show loading.
     */
    public void loginWithAccountCode(Activity activity, String account, String code, boolean
            isLoading, boolean isAutoLogin) {
        // Unlike the one-key, token and password paths, this one has no fast-click or empty-input
        // guard; the task gets the raw account and code.
        VerifyAccountTask task = new VerifyAccountTask(activity, account, code);
        task.setShowLoading(isLoading);
        task.setAutoLogin(isAutoLogin);
        task.setNormalLogin(true);
        task.execute();
    }

    /**
     * Login with OneKey.
     *
     * @param activity    the activity
     * @param accessToken the access token
     * @param isLoading   if true show loading.
     */
    public void loginWithOneKey(Activity activity, String accessToken, boolean isLoading, boolean
            isAutoLogin) {
        // 快速点击
        if (ClickUtil.isFastClick()) {
            return;
        }

        // Both early returns end silently for the caller: no login state is reported, and only
        // logcat records the empty token.
        if (TextUtils.isEmpty(accessToken)) {
            Log.e("LoginHandlerRegistry", "accessToken is empty");
            return;
        }


        OneKeyLoginTask task = new OneKeyLoginTask(activity, accessToken, true);
        task.setShowLoading(isLoading);
        task.setAutoLogin(isAutoLogin);
        task.setNormalLogin(true);
        task.execute();
    }

    /**
     * Check account.
     *
     * @param context  the context
     * @param account  the account
     * @param isLoading   if true show loading.
     * @param getTokenListener the get token listener
     */
    public void verifyAccount(Context context, Account account, boolean isLoading, boolean
            isAutoLogin,
                              CheckTokenTask.CheckTokenListener getTokenListener) {
        // Only the account's user ID and token are used; the rest of the Account is ignored.
        verifyUser(context, account.getUserId(),
                account.getToken(), isLoading, isAutoLogin, getTokenListener);
    }

    /**
     * Send captcha.
     *
     * @param context     the context
     * @param userAccount the user account
     * @param areaCode    the phone area code  such as 86
     * @param captchaType the captcha type (SMS or VOICE).
     * @param listener    the on send captcha state listener
     */
    public void sendCaptcha(Context context, String userAccount, String areaCode, CaptchaType
            captchaType, OnSendCaptchaStateListener listener) {
        // The arguments are reordered for the task constructor, which takes the area code before
        // the account.
        SendCaptchaTask task = new SendCaptchaTask(context, areaCode, userAccount, captchaType,
                listener);
        task.execute();
    }

    public void verifyUser(Context context, long userId, String token, boolean isLoading, boolean
            isAutoLogin, CheckTokenTask.CheckTokenListener getTokenListener) {

        CheckTokenTask task = new CheckTokenTask(context, userId, token, isLoading, isAutoLogin,
                getTokenListener);
        task.execute();
    }

    public void onWeixinResp(BaseResp resp) {
        // The WEIXIN entry is removed whether or not the stored handler was null, so each WeChat
        // response reaches a handler at most once.
        if (activeHandlers.containsKey(ThirdPlatform.WEIXIN)) {
            WeixinLogin handler = (WeixinLogin) activeHandlers.get(
                    ThirdPlatform.WEIXIN);
            if (handler != null) {
                handler.onResp(resp);
            }
            activeHandlers.remove(ThirdPlatform.WEIXIN);
        }
    }


    public void loginWithUsername(Activity activity, String username, String
            password, boolean isLoading, boolean isAutoLogin){
        // 快速点击
        if (ClickUtil.isFastClick()) {
            return;
        }

        // Checks run in the order fast click, username, password; the first failure returns
        // without starting any request.
        if(TextUtils.isEmpty(username)){
            Log.e("LoginHandlerRegistry", "username is empty");
            return;
        }
        if(TextUtils.isEmpty(password)){
            Log.e("LoginHandlerRegistry", "password is empty");
            return;
        }

        WanmeiLoginHelper helper = new WanmeiLoginHelper(activity);
        // isAutoLogin maps to skipping the helper's check, and isLoading maps to its progress
        // display.
        helper.setSkipCheck(isAutoLogin);
        helper.setShowProgress(isLoading);
        helper.loginWithPassword(username, password);
    }

    /**
     * Follows the same guard-then-task path as loginWithOneKey, passing the token where that
     * method passes the access token.
     */
    public void loginWithToken(Activity activity,
                              String token, boolean isLoading, boolean isAutoLogin){
        // 快速点击
        if (ClickUtil.isFastClick()) {
            return;
        }

        if(TextUtils.isEmpty(token)){
            Log.e("LoginHandlerRegistry", "token is empty");
            return;
        }
        OneKeyLoginTask task = new OneKeyLoginTask(activity, token, true);
        task.setShowLoading(isLoading);
        task.setAutoLogin(isAutoLogin);
        task.setNormalLogin(true);
        task.execute();
    }


}
