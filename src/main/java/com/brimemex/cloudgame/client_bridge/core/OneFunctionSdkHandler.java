/*
 * Turns named actions from the web side into OneFunctionSDK calls and sends results back through
 * the ClientResultSender it was given. handleAction picks a handler by action string. Handlers
 * that take param parse it as JSON into a request bean and stop silently when parsing yields null.
 * Most results come back through SDK callbacks that call the matching session method, some tagged
 * with a string naming the outcome. The setShowActivationResultToast, afterRoleLogout and
 * openComplianceOnWebView actions send nothing back.
 */
package com.brimemex.cloudgame.client_bridge.core;

import android.app.Activity;
import android.text.TextUtils;

import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneFunctionSDKGetUserRoleInfoList;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneFunctionSDKSetGameUserInfo;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneFunctionSDKSetShowActivationResultToast;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.bean.FatigueBaseInfo;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onefunction.open.callback.IFatigueCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

import java.util.List;

public class OneFunctionSdkHandler {

    /**
     * activity goes to every SDK call that needs one, and session receives all replies.
     */
    public final Activity activity;
    public final ClientResultSender session;

    public OneFunctionSdkHandler(Activity activity, ClientResultSender session) {
        this.activity = activity;
        this.session = session;
    }

    public void handleAction(String action, String param) {
        // With no sender on the session nothing runs, not even the actions that send no reply; an
        // action string not listed below is ignored.
        if (session.isSenderNull()) return;
        switch (action) {
            case "oneFunctionSDK_getFatigueBaseInfo":
                handleGetFatigueBaseInfo();
                break;
            case "oneFunctionSDK_setGameUserInfo":
                handleSetGameUserInfo(param);
                break;
            case "oneFunctionSDK_setShowActivationResultToast":
                handleSetShowActivationResultToast(param);
                break;
            case "oneFunctionSDK_setCertifyIntent":
                handleSetCertifyIntent();
                break;
            case "oneFunctionSDK_getCertifyInfo":
                handleGetCertifyInfo();
                break;
            case "oneFunctionSDK_beforeRoleLogin":
                handleBeforeRoleLogin();
                break;
            case "oneFunctionSDK_afterRoleLogin":
                handleAfterRoleLogin();
                break;
            case "oneFunctionSDK_afterRoleLogout":
                handleAfterRoleLogout();
                break;
            case "oneFunctionSDK_getUserRoleInfoList":
                handleGetUserRoleInfoList(param);
                break;
            case "oneFunctionSDK_openCdkeyCertify":
                handleOpenCdkeyCertify(param);
                break;
            case "oneFunctionSDK_openComplianceOnWebView":
                handleOpenComplianceWebView();
                break;
        }
    }

    public final void handleSetShowActivationResultToast(String param) {
        RequestOneFunctionSDKSetShowActivationResultToast data =
                GsonUtil.fromJson2(param, RequestOneFunctionSDKSetShowActivationResultToast.class);
        if (data == null) return;
        OneFunctionSDK.extensionAPI().setShowActivationResultToast(data.isEnable());
    }

    public final void handleGetFatigueBaseInfo() {
        // Read synchronously and passed straight to the session, unlike the callback-based
        // handlers below.
        FatigueBaseInfo fatigueBaseInfo = OneFunctionSDK.fatigueAPI().getFatigueBaseInfo();
        session.getFatigueBaseInfo(fatigueBaseInfo);
    }

    /**
     * The uid and token come from OneSDK's current login, while server, role, level and VIP level
     * come from the request. The session is notified only after OneFunctionSDK has the info.
     */
    public final void handleSetGameUserInfo(String param) {
        RequestOneFunctionSDKSetGameUserInfo data =
                GsonUtil.fromJson2(param, RequestOneFunctionSDKSetGameUserInfo.class);
        if (data == null) return;
        GameUserInfo gameUserInfo = new GameUserInfo.Builder()
                .setUid(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId())
                .setToken(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken())
                .setServerId(data.getServerId())
                .setRoleId(data.getRoleId())
                .setLv(data.getRoleLevel())
                .setVip(data.getRoleVipLevel())
                .build();
        OneFunctionSDK.setGameUserInfo(activity, gameUserInfo);
        session.setOneFunctionGameUserInfo();
    }

    public final void handleSetCertifyIntent() {
        // The status from OneFunctionSDK is logged and forwarded unchanged.
        OneFunctionSDK.fatigueAPI().setCertifyIntent(activity, new IFatigueCallback.ISetCertifyIntentCallback() {
            @Override
            public void setCertifyIntent(int status) {
                Logger2.logDebug("setCertifyIntent", "setCertifyIntent code=" + status);
                session.setCertifyIntent(status);
            }
        });
    }

    public final void handleGetCertifyInfo() {
        OneFunctionSDK.fatigueAPI().getCertifyInfo(activity, new IFatigueCallback.IGetCertifyInfoCallback() {
            @Override
            public void getCertifyInfo(int status, String idCard) {
                Logger2.logDebug("getCertifyInfo", "getCertifyInfo status=" + status + " msg=" + idCard);
                session.getCertifyInfo(status, idCard);
            }
        });
    }

    /**
     * Unlike the call in GameSdkManager's login callback, this one forwards the fatigue info to
     * the session.
     */
    public final void handleBeforeRoleLogin() {
        OneFunctionSDK.fatigueAPI().beforeRoleLogin(activity, new IFatigueCallback.IPreLoginCallback() {
            @Override
            public void getFatigueManageBaseInfo(FatigueBaseInfo fatigueBaseInfo) {
                session.beforeRoleLogin(fatigueBaseInfo);
            }
        });
    }

    /**
     * Both callbacks send the fatigue info through one session method, tagged "continueGame" or
     * "forbidGame" so the receiver can tell the outcomes apart.
     */
    public final void handleAfterRoleLogin() {
        OneFunctionSDK.fatigueAPI().afterRoleLogin(activity, new IFatigueCallback.IFatigueCheckCallback() {
            @Override
            public void continueGame(FatigueBaseInfo gameInfo) {
                session.afterRoleLogin("continueGame", gameInfo);
            }

            @Override
            public void forbidGame(FatigueBaseInfo gameInfo) {
                session.afterRoleLogin("forbidGame", gameInfo);
            }
        });
    }

    public final void handleAfterRoleLogout() {
        OneFunctionSDK.fatigueAPI().afterRoleLogout();
    }

    /**
     * A null or empty server id uses the overload without one. Otherwise the id string is parsed,
     * so "12" becomes 12, while a non-numeric string throws NumberFormatException before any SDK
     * call.
     */
    public final void handleGetUserRoleInfoList(String param) {
        RequestOneFunctionSDKGetUserRoleInfoList data =
                GsonUtil.fromJson2(param, RequestOneFunctionSDKGetUserRoleInfoList.class);
        if (data == null) return;
        // Both branches hand their results to this consumer, which ContextWrappers.wrapTriple
        // builds around sendRoleInfoList.
        ContextWrappers.TripleConsumer<Integer, String, List<UserRoleInfoResult.UserRoleInfoBean>> roleInfoConsumer =
                ContextWrappers.wrapTriple(this::sendRoleInfoList);
        if (TextUtils.isEmpty(data.getServerId())) {
            OneFunctionSDK.extensionAPI().getUserRoleInfoList(activity, new IExtensionCallback.IGetUserRoleInfoCallback() {
                @Override
                public void onGetUserRoleInfo(int status, String msg, List<UserRoleInfoResult.UserRoleInfoBean> rolesInfo) {
                    roleInfoConsumer.accept(status, msg, rolesInfo);
                }
            });
        } else {
            int serverId = Integer.parseInt(data.getServerId());
            OneFunctionSDK.extensionAPI().getUserRoleInfoList(activity, serverId, new IExtensionCallback.IGetUserRoleInfoCallback() {
                @Override
                public void onGetUserRoleInfo(int status, String msg, List<UserRoleInfoResult.UserRoleInfoBean> rolesInfo) {
                    roleInfoConsumer.accept(status, msg, rolesInfo);
                }
            });
        }
    }

    public final void handleOpenCdkeyCertify(String param) {
        // Pass and fail results go through separate wrapped consumers and reach the session as
        // "cdkeyPass" or "cdkeyFail" with the SDK status and message.
        ContextWrappers.PairConsumer<Integer, String> cdkeyPassConsumer = ContextWrappers.wrapPair(this::sendCdkeyPass);
        ContextWrappers.PairConsumer<Integer, String> cdkeyFailConsumer = ContextWrappers.wrapPair(this::sendCdkeyFail);
        OneFunctionSDK.extensionAPI().openCdkeyCertify(activity, new IExtensionCallback.IOpenCdkeyCetifyCallback() {
            @Override
            public void cdkeyPass(int status, String msg) {
                cdkeyPassConsumer.accept(status, msg);
            }

            @Override
            public void cdkeyFail(int status, String msg) {
                cdkeyFailConsumer.accept(status, msg);
            }
        });
    }

    public final void handleOpenComplianceWebView() {
        OneFunctionSDK.extensionAPI().openComplianceOnWebView(activity);
    }

    /**
     * Target of the wrapped consumer; status arrives boxed as Integer because of the consumer's
     * type parameters.
     */
    private void sendRoleInfoList(Integer status, String Msg, List<UserRoleInfoResult.UserRoleInfoBean> rolesInfo) {
        session.getUserRoleInfoList(status, Msg, rolesInfo);
    }

    private void sendCdkeyPass(Integer status, String msg) {
        session.openCdkeyCertify("cdkeyPass", status, msg);
    }

    private void sendCdkeyFail(Integer status, String msg) {
        session.openCdkeyCertify("cdkeyFail", status, msg);
    }

}
