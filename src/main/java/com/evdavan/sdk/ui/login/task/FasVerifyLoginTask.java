/*
 * Drives face verification for an account. verifyAccount queries the real name, then
 * showFacialContract opens the contract page. A successful capture hands the image to
 * checkFacialInfo, which verifies it on the server and, on success, stores the returned account.
 * Each stage reports to one optional FacialVerifyListener: onFail for query, page or verification
 * errors, onCancel when the user backs out, and onSuccess with the account. Server-check success
 * and failure are also tracked as events.
 */
package com.evdavan.sdk.ui.login.task;

import android.app.Activity;
import android.content.Context;

import com.evdavan.pay.util.EventTracker;
import com.evdavan.sdk.CorePlatform;
import com.evdavan.sdk.api.ResultCallback;
import com.evdavan.sdk.auth.AccountCache;
import com.evdavan.sdk.auth.FacialCallback;
import com.evdavan.sdk.auth.FacialManager;
import com.evdavan.sdk.auth.LoginManager;
import com.evdavan.sdk.bean.Account;
import com.evdavan.sdk.bean.FacialVerifyInfo;
import com.evdavan.sdk.common.CommonParams;
import com.evdavan.sdk.common.EventParams;
import com.evdavan.sdk.util.DateUtil;
import com.evdavan.sdk.util.Logger;

import java.util.HashMap;

/**
 * @Describe 脸证的回调
 */
public class FasVerifyLoginTask {

    /**
     * Optional. Every callback checks it for null, so a flow runs without it but reports nothing
     * to the caller.
     */
    private FacialVerifyListener listener;

    /**
     * 校验人脸
     */
    private void checkFacialInfo(final Context context,final long userId, final String token, final String realName, final String pid, byte[] image) {
        // Sends the image with the fixed type "avatar". A success with a null account is still
        // tracked as an event, but nothing is stored and the listener is not called.
        FacialVerifyApi.verifyFace(context, userId, token, realName, pid, "avatar", image, new ResultCallback<Account>() {

            @Override
            public void onSuccess(Account account) {
                Logger.info("FasVerifyLoginTask", "checkFacialInfo:onSuccess: ");
                EventTracker.getInstance().track(context,"evdavanFaceSDKSuccess", EventParams.buildParams(context));
                if (account != null) {
                    handleLoginSuccess(context,account);
                    if (listener != null) {
                        listener.onSuccess(account);
                    }
                }
            }

            @Override
            public void onFail(int code, String message) {
                Logger.warn("FasVerifyLoginTask", "checkFacialInfo:onFail: ");
                // Failure events carry the user-id params plus the server message under the key
                // msg.
                HashMap<String, String> params = EventParams.buildUserParams(userId);
                params.put("msg", message);
                EventTracker.getInstance().track(context,"evdavanFaceSDKFail", params);
                if (listener != null) {
                    listener.onFail(code, message);
                }
            }
        });
    }

    //	登录成功的处理
    private void handleLoginSuccess(Context context, Account account) {
        // The temporary account is cleared first. New logins also go through onRegisterSucceeded.
        // Then the last-login time is stamped, the account is cached and the login is reported.
        LoginManager.getInstance().setAccountTemp(null);

        if (account.isNewLogin()) {
            CorePlatform.getInstance().onRegisterSucceeded(context, account.getPlatform(), true, account);
        }

        account.setLastLoginTime(DateUtil.format(System.currentTimeMillis()));
        AccountCache.getInstance().save(context, account);

        LoginManager.getInstance().reportLoginSuccessForAccount(context, CommonParams.LOGIN_REPORT_TYPE);

        // An Activity that declines facial login through LoginActivityCallback gets its account
        // cleared instead of refreshed. Any other context, or an Activity without that callback,
        // refreshes the account.
        if (context instanceof Activity) {
            if (!isFacialAllowed((Activity) context)) {
                LoginManager.getInstance().clearAccount(context);
            } else {
                LoginManager.getInstance().refreshAccount(context);
            }
        } else {
            LoginManager.getInstance().refreshAccount(context);
        }
    }

    /**
     * 打开人脸验证页面
     */
    public void showFacialContract(final Context context, final long userId, final String token, final String realName, final boolean isFromUserTerms) {
        // Page success closes the page before verifying. onRetry is only logged and reaches no
        // listener.
        FacialManager.getInstance().startFacialContract(context, "https://safestatic.games.example/facial/facecontract.html",
                realName, isFromUserTerms, new FacialCallback() {
            @Override
            public void onFail(int code, String msg) {
                Logger.error("FasVerifyLoginTask", "onNeedFacial:onFail: code is " + code + " message is " + msg);
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(String pid, byte[] data) {
                Logger.info("FasVerifyLoginTask", "onNeedFacial:onSuccess: " + pid);
                FacialManager.getInstance().closePage();
                checkFacialInfo(context,userId, token, realName, pid, data);
            }

            @Override
            public void onUserCancel() {
                Logger.warn("FasVerifyLoginTask", "onNeedFacial:onUserCancel");
                if (listener != null) {
                    listener.onCancel();
                }
            }

            @Override
            public void onRetry() {
                Logger.warn("FasVerifyLoginTask", "onNeedFacial:onRetry");
            }
        });
    }

    /**
     * The entry point of the flow. A failed query reports onFail and stops; otherwise the contract
     * page opens with the returned real name.
     */
    public void verifyAccount(final Context context, final long userId, final String token, final boolean isFromUserTerms) {
        FacialVerifyApi.queryFacialInfo(context, userId, token, new ResultCallback<FacialVerifyInfo>() {
            @Override
            public void onFail(int code, String msg) {
                if (listener != null) {
                    listener.onFail(code, msg);
                }
            }

            @Override
            public void onSuccess(FacialVerifyInfo deaInfo) {
                showFacialContract(context,userId,token,  deaInfo.getRealName(), isFromUserTerms);
            }
        });
    }

    public void setListener(FacialVerifyListener listener) {
        this.listener = listener;
    }

    /**
     * Activities that do not implement LoginActivityCallback allow facial login by default.
     */
    public boolean isFacialAllowed(Activity activity) {
        if (activity instanceof LoginManager.LoginActivityCallback) {
            return ((LoginManager.LoginActivityCallback) activity).isFacialAllowed();
        }
        return true;
    }

    public interface FacialVerifyListener {

        public void onCancel();

        public void onFail(int code, String msg);

        public void onSuccess(Account account);
    }

}
