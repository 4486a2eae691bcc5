/*
 * Runs the WeChat leg of login. login registers the app with the WeChat SDK and sends an
 * authorisation request. onResp turns WeChat's answer into either a failure report to LoginManager
 * or a WeixinLoginTask that logs in with the returned code. login stops without an activity, and
 * onResp starts the task only while one is present.
 */
package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;

import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.ApiResponse;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.login.task.LoginBaseTask;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat login: asks WeChat for an authorisation code (SendAuth); WXEntryActivity hands the
 * answer back through LoginHandlerRegistry.onWeixinResp, and the code logs in on the WeChat
 * platform login.
 */
public class WeixinLogin extends LoginHandler {

    @Override
    public void login() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The same app id is read again in WeixinLoginTask.requestLogin, so the code is redeemed
        // against the app it was issued for.
        String appId = AppPreferences.getInstance().getWeixinAppId(activity);
        IWXAPI api = WXAPIFactory.createWXAPI(activity, appId, true);
        api.registerApp(appId);
        // Without the WeChat app no request can be sent; the user gets a toast and the attempt is
        // recorded as a WeChat login failure.
        if (!api.isWXAppInstalled()) {
            ToastUtil2.show(activity, ResourceUtil.getString(activity, "lib_weixin_not_installed"));
            LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_WEIXIN, CommonParams.CODE_LOGIN_FAIL, "not installed");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "evdavan_login";
        api.sendReq(req);
    }

    public void onResp(BaseResp resp) {
        Activity activity = getActivity();
        // Anything but an OK SendAuth answer is a failure; a cancel is reported as "user cancel",
        // any other error with WeChat's own error text.
        if (resp.errCode != BaseResp.ERR_OK || !(resp instanceof SendAuth.Resp)) {
            LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_WEIXIN, CommonParams.CODE_LOGIN_FAIL,
                    resp.errCode == BaseResp.ERR_USER_CANCEL ? "user cancel" : resp.errStr);
            return;
        }
        // A successful answer is dropped when the activity is gone; the task takes this handler's
        // auto-login setting.
        if (activity != null) {
            WeixinLoginTask task = new WeixinLoginTask(activity, ((SendAuth.Resp) resp).code);
            task.setAutoLogin(isAutoLogin());
            task.execute();
        }
    }

    /** Logs in with the WeChat authorisation code. */
    private static class WeixinLoginTask extends LoginBaseTask {

        private final String code;

        WeixinLoginTask(Activity activity, String code) {
            super(activity, ResourceUtil.getString(activity, "lib_login_tips"), true, true);
            this.code = code;
        }

        @Override
        public ApiResponse<Account> requestLogin(Activity activity) {
            // The WeChat code and app id go to the platform login; the last two arguments are null
            // and 0.
            return LoginManager.getInstance().loginByPlatform(activity, code,
                    AppPreferences.getInstance().getWeixinAppId(activity), null, 0);
        }

        @Override
        public String getStatName() {
            return CommonParams.LOGIN_TYPE_WEIXIN;
        }
    }
}
