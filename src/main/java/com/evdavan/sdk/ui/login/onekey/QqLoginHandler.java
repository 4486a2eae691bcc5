/*
 * Connects a QQ login through the Tencent client to the app's own account login. attachActivity
 * creates the Tencent client only when a QQ app id is stored. login() then opens Tencent's login
 * screen, and its answer comes back through the host activity's result, which handleActivityResult
 * passes to the shared uiListener. A non-empty JSON result goes to handleTokenJson, which stores
 * the token on the client and starts AccountLoginTask when the device is online. Cancel and error
 * show a toast while the activity is still alive, and both report a QQ login failure.
 */
package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;

import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.login.task.AccountLoginTask;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.StringUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QqLoginHandler extends LoginHandler {

    /**
     * Base listener: cancel and error give the user feedback and report a failure, while
     * onComplete filters the response and passes the rest to onTokenReceived, which does nothing
     * here so a subclass decides what a token means.
     */
    public class QqAuthListener implements IUiListener {

        QqAuthListener() {
        }

        @Override
        public void onCancel() {
            Activity activity = getActivity();
            if (activity != null) {
                ToastUtil2.show(activity, ResourceUtil.getString(activity, "lib_user_cancel"));
            }
            LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_QQ, CommonParams.CODE_LOGIN_FAIL, "user cancel");
        }

        @Override
        public void onComplete(Object o) {
            // A null or empty response is only logged: there is no toast and no failure report, so
            // the caller is never told.
            if (o == null) {
                LogUtil2.debug("QQLogin", "onComplete: 返回为空 登录失败");
                return;
            }
            // The cast assumes the Tencent client delivers a JSONObject; any other type would
            // throw ClassCastException out of the callback.
            JSONObject jsonResponse = (JSONObject) o;
            if (jsonResponse.length() == 0) {
                LogUtil2.debug("QQLogin", "onComplete: 返回为空 登录失败");
                return;
            }
            LogUtil2.debug("QQLogin", "onComplete: 登录成功");
            onTokenReceived(jsonResponse);
        }

        @Override
        public void onError(UiError uiError) {
            Activity activity = getActivity();
            if (activity != null) {
                ToastUtil2.show(activity, ResourceUtil.getString(activity, "lib_login_error") + uiError.errorDetail);
            }
            LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_QQ, CommonParams.CODE_LOGIN_FAIL, uiError.errorDetail);
        }

        @Override
        public void onWarning(int i) {
            LogUtil2.warn("QQLogin", "onWarning: " + i);
        }

        public void onTokenReceived(JSONObject json) {
        }
    }

    /**
     * This is the listener actually installed in uiListener; it sends every received token on to
     * handleTokenJson.
     */
    private class QqAuthSwitchListener extends QqAuthListener {

        @Override
        public void onTokenReceived(JSONObject json) {
            LogUtil2.debug("QQLogin", "AuthorSwitch_SDK:" + SystemClock.elapsedRealtime());
            handleTokenJson(json);
        }
    }

    private Tencent tencentClient;
    /**
     * The same instance is used by login() and by handleActivityResult, so results forwarded from
     * the activity reach the same handling as direct callbacks.
     */
    IUiListener uiListener = new QqAuthSwitchListener();

    @Override
    public void login() {
        Activity activity = getActivity();
        // tencentClient stays null when no app id was stored or attachActivity was never called,
        // and login then does nothing at all.
        if (tencentClient != null && activity != null) {
            tencentClient.login(activity, "all", uiListener);
        }
    }

    @Override
    public boolean isWaitingForResult() {
        // true asks the host to forward its activity results here, which the Tencent login needs
        // in order to finish.
        return true;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil2.debug("QQLogin", "-->onActivityResult " + requestCode
                + " resultCode=" + resultCode);
        // request codes used by the Tencent SDK for its login screens
        if (requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, data, uiListener);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // The app id is read again on every attach, and each attach with a non-empty id replaces
        // the client.
        String appId = AppPreferences.getInstance().getQqAppId(activity);
        if (!StringUtil.isEmpty(appId)) {
            this.tencentClient = Tencent.createInstance(appId, activity);
        }
    }

    /**
     * Requires the access_token, expires_in and openid fields. A missing key makes getString
     * throw, which is caught below, and an empty value skips the login; neither case reports a
     * failure.
     */
    public void handleTokenJson(JSONObject values) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            String accessToken = values.getString("access_token");
            String expires = values.getString("expires_in");
            String openId = values.getString("openid");
            if (!StringUtil.isEmpty(accessToken)
                    && !StringUtil.isEmpty(expires)
                    && !StringUtil.isEmpty(openId)) {
                // The token and open id are set on the client before the account login starts.
                tencentClient.setAccessToken(accessToken, expires);
                tencentClient.setOpenId(openId);
                // When offline nothing is started and a login failure is reported.
                if (NetworkUtil.getInstance(activity).isConnected()) {
                    new AccountLoginTask(activity, accessToken, expires)
                            .setAutoLogin(isAutoLogin()).setShowLoading(isSilent())
                            .start(new Object[0]);
                } else {
                    LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_QQ, CommonParams.CODE_LOGIN_FAIL, "network not connected");
                }
            }
        } catch (Exception e) {
            // Exceptions are only printed; LoginManager gets no failure report for them.
            e.printStackTrace();
        }
    }

    @Override public boolean isSdkAvailable() {
        return true;
    }
}
