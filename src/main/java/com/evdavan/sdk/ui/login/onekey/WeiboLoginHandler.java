/*
 * Authorises through the Weibo SDK and passes the token to PhoneLoginTask. attachActivity creates
 * the IWBAPI. login() builds an AuthInfo from the stored app key, registers the SDK first if
 * SdkStateUtil says it is not ready, and then calls itself again to authorise. The result comes
 * back through the activity result, which handleActivityResult forwards to authorizeCallback, and
 * that call drives WeiboAuthListener. A completion with a token starts the task when online, while
 * cancel and error show a toast and report a Weibo login failure.
 */
package com.evdavan.sdk.ui.login.onekey;

import android.app.Activity;
import android.content.Intent;

import com.evdavan.sdk.auth.AppPreferences;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.ui.login.task.PhoneLoginTask;
import com.evdavan.sdk.util.LogUtil2;
import com.evdavan.sdk.util.NetworkUtil;
import com.evdavan.sdk.util.ResourceUtil;
import com.evdavan.sdk.util.SdkStateUtil;
import com.evdavan.sdk.util.ToastUtil2;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.common.UiError;
import com.sina.weibo.sdk.openapi.IWBAPI;
import com.sina.weibo.sdk.openapi.SdkListener;
import com.sina.weibo.sdk.openapi.WBAPIFactory;

public class WeiboLoginHandler extends LoginHandler {

    /**
     * Its constructor is private, so only this handler creates it, one per authorize call.
     */
    public class WeiboAuthListener implements WbAuthListener {

        private WeiboAuthListener() {
        }

        @Override
        public void onCancel() {
            Activity activity = getActivity();
            if (activity != null) {
                ToastUtil2.show(activity, ResourceUtil.getString(activity, "lib_Sina_auth_cancel"));
            }
            LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_SINA, CommonParams.CODE_LOGIN_FAIL, "user cancel");
        }

        @Override
        public void onComplete(Oauth2AccessToken oauth2AccessToken) {
            // If the activity is gone, the completion is dropped without a report.
            Activity activity = getActivity();
            if (activity == null) {
                return;
            }
            // The success toast appears before the token is checked, and a null token ends with no
            // task and no failure report.
            ToastUtil2.showInfo(activity, ResourceUtil.getString(activity, "lib_Sina_auth_success"));
            if (oauth2AccessToken != null) {
                LogUtil2.debug("SinaLoginHandler", "WbAuth onComplete");
                if (NetworkUtil.getInstance(activity).isConnected()) {
                    // The expiry time is passed to the task as its decimal string form.
                    new PhoneLoginTask(activity, oauth2AccessToken.getAccessToken(), String.valueOf(oauth2AccessToken.getExpiresTime()))
                            .setAutoLogin(isAutoLogin()).setShowLoading(isSilent())
                            .start(new Object[0]);
                } else {
                    LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_SINA, CommonParams.CODE_LOGIN_FAIL, "network not connected");
                }
            }
        }

        @Override
        public void onError(UiError uiError) {
            LogUtil2.error("SinaLoginHandler", "onError: " + uiError.errorCode + "----" + uiError.errorMessage);
            Activity activity = getActivity();
            if (activity != null) {
                ToastUtil2.show(activity, uiError.errorMessage);
            }
            LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_SINA, CommonParams.CODE_LOGIN_FAIL, uiError.errorMessage);
        }
    }

    /**
     * Created in attachActivity, and used by login and handleActivityResult, so attach must run
     * first.
     */
    private IWBAPI wbApi;

    @Override
    public void login() {
        if (getActivity() == null) {
            return;
        }
        Activity activity = getActivity();
        // The app key is read from preferences on every login.
        String appKey = AppPreferences.getInstance().getSinaAppKey(activity);
        AuthInfo authInfo = new AuthInfo(activity, appKey, "https://api.weibo.com/oauth2/default.html",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
        // If the SDK is not ready, it is registered first and login() is called again from
        // onInitSuccess to reach authorize. An init failure is logged and reported as a login
        // failure.
        if (!SdkStateUtil.isReady()) {
            wbApi.registerApp(activity, authInfo, new SdkListener() {
                @Override
                public void onInitFailure(Exception e) {
                    LogUtil2.warn("SinaLoginHandler", "onInitFailure: " + e.getMessage());
                    LoginManager.getInstance().reportLoginFail(appContext, CommonParams.LOGIN_TYPE_SINA, CommonParams.CODE_LOGIN_FAIL, e.getMessage());
                }

                @Override
                public void onInitSuccess() {
                    LogUtil2.info("SinaLoginHandler", "onInitSuccess: ");
                    // The flag is set before login() is called again, so the second call takes the
                    // authorize branch instead of registering again. The flag is read through
                    // static SdkStateUtil calls, so it is shared beyond this instance.
                    SdkStateUtil.setReady(true);
                    login();
                }
            });
        } else {
            wbApi.authorize(getActivity(), new WeiboAuthListener());
        }
    }

    @Override
    public boolean isWaitingForResult() {
        // Asks the host to forward activity results, which the Weibo authorisation needs in order
        // to finish.
        return true;
    }

    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil2.debug("SinaLoginHandler", "-->onActivityResult " + requestCode
                + " resultCode=" + resultCode);
        if (getActivity() != null) {
            // Every request code is forwarded; the call is skipped once the activity is gone.
            wbApi.authorizeCallback(getActivity(), requestCode, resultCode, data);
        }
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
        // Each attach creates a new API instance bound to that activity.
        wbApi = WBAPIFactory.createWBAPI(activity);
    }

    @Override public boolean isSdkAvailable() {
        return true;
    }
}
