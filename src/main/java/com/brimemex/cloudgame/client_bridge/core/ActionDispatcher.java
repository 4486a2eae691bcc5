/*
 * Routes named requests from the game to the fatigue and extension APIs of OneFunctionSDK and
 * sends each result back through the shared GameBridge. dispatch is the single entry point. It
 * drops every request once the bridge is released and picks a handler by exact method string.
 * Handlers that take a payload first parse the JSON data into a request bean. Results reach the
 * game only through GameBridge send methods, and each is tagged by the SDK callback that fired, so
 * the game can tell continueGame from forbidGame or cdkeyPass from cdkeyFail.
 */
package com.brimemex.cloudgame.client_bridge.core;

import android.app.Activity;
import android.text.TextUtils;

import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneFunctionSDKGetUserRoleInfoList;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneFunctionSDKSetGameUserInfo;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneFunctionSDKSetShowActivationResultToast;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.brimemex.cloudgame.common.util.Logger;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.bean.FatigueBaseInfo;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onefunction.open.callback.IFatigueCallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;

import java.util.List;

/**
 * Every SDK call takes the Activity as its context, and every reply goes out through the bridge.
 * Both are fixed at construction.
 */
class ActionDispatcher {
    private final GameBridge gameBridge;
    private final Activity activity;

    ActionDispatcher(Activity activity, GameBridge gameBridge) {
        this.activity = activity;
        this.gameBridge = gameBridge;
    }

    /**
     * This is the target that Callbacks.ofRoleList wraps. It passes the SDK's code, message and
     * role list to the bridge unchanged.
     */
    private void sendUserRoleInfo(Integer errcode, String errmsg, List userRoleInfoList) {
        this.gameBridge.sendUserRoleInfoList(errcode, errmsg, userRoleInfoList);
    }

    /**
     * The two CDKey helpers differ only in the outcome tag, "cdkeyPass" or "cdkeyFail", that
     * sendCdkeyResult receives along with the SDK's code and message.
     */
    private void sendCdkeyPass(Integer errCode, String errMsg) {
        this.gameBridge.sendCdkeyResult("cdkeyPass", errCode, errMsg);
    }

    private void sendCdkeyFail(Integer errCode, String errMsg) {
        this.gameBridge.sendCdkeyResult("cdkeyFail", errCode, errMsg);
    }

    /**
     * Registers the post-login fatigue check. Whichever verdict the SDK reports is forwarded under
     * its own tag together with the FatigueBaseInfo that came with it.
     */
    private void registerAfterRoleLogin() {
        OneFunctionSDK.fatigueAPI().afterRoleLogin(this.activity,
                new IFatigueCallback.IFatigueCheckCallback() {
            @Override
            public void continueGame(FatigueBaseInfo fatigueBaseInfo) {
                ActionDispatcher.this.gameBridge.sendFatigueCheckResult("continueGame", fatigueBaseInfo);
            }

            @Override
            public void forbidGame(FatigueBaseInfo fatigueBaseInfo) {
                ActionDispatcher.this.gameBridge.sendFatigueCheckResult("forbidGame", fatigueBaseInfo);
            }
        });
    }

    private void afterRoleLogout() {
        OneFunctionSDK.fatigueAPI().afterRoleLogout();
    }

    /**
     * The pre-login fatigue info goes to the game through sendPreLoginInfo.
     */
    private void beforeRoleLogin() {
        OneFunctionSDK.fatigueAPI().beforeRoleLogin(this.activity, new IFatigueCallback.IPreLoginCallback() {
            @Override
            public void getFatigueManageBaseInfo(FatigueBaseInfo fatigueBaseInfo) {
                ActionDispatcher.this.gameBridge.sendPreLoginInfo(fatigueBaseInfo);
            }
        });
    }

    /**
     * The status code and message are logged and then forwarded as they are.
     */
    private void queryCertifyInfo() {
        OneFunctionSDK.fatigueAPI().getCertifyInfo(this.activity, new IFatigueCallback.IGetCertifyInfoCallback() {
            @Override
            public void getCertifyInfo(int errastatuscode, String statusmsg) {
                Logger.info("getCertifyInfo", "getCertifyInfo status=" + errastatuscode + " msg=" + statusmsg);
                ActionDispatcher.this.gameBridge.sendCertifyInfo(errastatuscode, statusmsg);

            }
        });
    }

    /**
     * Unlike the other queries this is synchronous: the info is read and sent within the same
     * call, with no SDK callback.
     */
    private void queryFatigueBaseInfo() {
        FatigueBaseInfo fatigueBaseInfo = OneFunctionSDK.fatigueAPI().getFatigueBaseInfo();
        this.gameBridge.sendFatigueBaseInfo(fatigueBaseInfo);
    }

    private void handleGetUserRoleInfoList(String data) {
        RequestOneFunctionSDKGetUserRoleInfoList req = GsonUtil.fromJson2(data, RequestOneFunctionSDKGetUserRoleInfoList.class);
        // A payload that parses to null ends the request, and nothing is sent back to the game.
        if (req == null) {
            return;
        }
        // Both branches below share this one callback, so the reply path is the same whether or
        // not a server filter is used.
        final Callbacks.RoleListCallback callback = Callbacks.ofRoleList(this::sendUserRoleInfo);
        final Activity activity = this.activity;
        String serverId = req.getServerId();
        // A null or empty serverId requests roles with no server filter. Otherwise the overload
        // that takes a server id is used.
        if (TextUtils.isEmpty(serverId)) {
            OneFunctionSDK.extensionAPI().getUserRoleInfoList(activity, new IExtensionCallback.IGetUserRoleInfoCallback() {
                @Override
                public void onGetUserRoleInfo(int errcode, String errmsg, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoList) {
                    callback.onResult(errcode, errmsg, userRoleInfoList);
                }
            });
        } else {
            // serverId must be a decimal integer string, so "12" becomes 12. Any other text throws
            // NumberFormatException out of dispatch before any SDK call is made.
            int serverIdInt = Integer.parseInt(serverId);
            OneFunctionSDK.extensionAPI().getUserRoleInfoList(activity, serverIdInt, new IExtensionCallback.IGetUserRoleInfoCallback() {
                @Override
                public void onGetUserRoleInfo(int errcode, String errmsg, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoList) {
                    callback.onResult(errcode, errmsg, userRoleInfoList);
                }
            });
        }
    }

    /**
     * The data payload is not read. Both outcome callbacks are built before the SDK call, and the
     * SDK invokes one of them.
     */
    private void handleOpenCdkeyCertify(String data) {
        final Callbacks.CodeMessageCallback onCdkeyPass = Callbacks.ofCodeMessage(this::sendCdkeyPass);
        final Callbacks.CodeMessageCallback onCdkeyFail = Callbacks.ofCodeMessage(this::sendCdkeyFail);
        final Activity activity = this.activity;
        OneFunctionSDK.extensionAPI().openCdkeyCertify(activity, new IExtensionCallback.IOpenCdkeyCetifyCallback() {
            @Override
            public void cdkeyPass(int errcode, String errmsg) {
                onCdkeyPass.accept(errcode, errmsg);
            }

            @Override
            public void cdkeyFail(int errcode, String errmsg) {
                onCdkeyFail.accept(errcode, errmsg);
            }
        });
    }

    private void openComplianceWebView() {
        OneFunctionSDK.extensionAPI().openComplianceOnWebView(this.activity);
    }

    /**
     * The status code is logged and then forwarded through sendCertifyIntentResult.
     */
    private void handleSetCertifyIntent() {
        OneFunctionSDK.fatigueAPI().setCertifyIntent(this.activity, new IFatigueCallback.ISetCertifyIntentCallback() {
            @Override
            public void setCertifyIntent(int errastatuscode) {
                Logger.info("setCertifyIntent", "setCertifyIntent code=" + errastatuscode);
                gameBridge.sendCertifyIntentResult(errastatuscode);
            }
        });
    }

    private void handleSetGameUserInfo(String data) {
        RequestOneFunctionSDKSetGameUserInfo req = GsonUtil.fromJson2(data, RequestOneFunctionSDKSetGameUserInfo.class);
        if (req == null) {
            return;
        }
        final OneSDKManagerAPI onesdkManagerAPI = OneSDKManagerAPI.INSTANCE;
        // uid and token come from the current OneSDK login, not from the payload. The payload
        // supplies only the server id, role id, role level and VIP level.
        String uid = onesdkManagerAPI.getOneSDKAPI().onesdkGetUserId();
        String token = onesdkManagerAPI.getOneSDKAPI().onesdkGetToken();
        GameUserInfo.Builder builder = new GameUserInfo.Builder();
        GameUserInfo build = builder.setUid(uid).setToken(token).setServerId(req.getServerId()).setRoleId(req.getRoleId()).setLv(req.getRoleLevel()).setVip(req.getRoleVipLevel()).build();
        OneFunctionSDK.setGameUserInfo(this.activity, build);
        // The game is told only after setGameUserInfo has been called.
        gameBridge.notifyGameUserInfoSet();
    }

    private void handleSetActivationResultToast(String data) {
        RequestOneFunctionSDKSetShowActivationResultToast req = GsonUtil.fromJson2(data, RequestOneFunctionSDKSetShowActivationResultToast.class);
        if (req == null) {
            return;
        }
        OneFunctionSDK.extensionAPI().setShowActivationResultToast(req.isEnable());
    }

    /**
     * The release check means no SDK call starts and no reply is sent for a released bridge. A
     * method name that matches no case falls to default and is ignored with no reply.
     */
    void dispatch(String method, String data) {
        if (this.gameBridge.isReleased()) {
            return;
        }
        method.hashCode();
        switch (method) {
            case "oneFunctionSDK_setCertifyIntent":
                handleSetCertifyIntent();
                break;
            case "oneFunctionSDK_getFatigueBaseInfo":
                queryFatigueBaseInfo();
                break;
            case "oneFunctionSDK_afterRoleLogin":
                registerAfterRoleLogin();
                break;
            case "oneFunctionSDK_openComplianceOnWebView":
                openComplianceWebView();
                break;
            case "oneFunctionSDK_getCertifyInfo":
                queryCertifyInfo();
                break;
            case "oneFunctionSDK_beforeRoleLogin":
                beforeRoleLogin();
                break;
            case "oneFunctionSDK_setShowActivationResultToast":
                handleSetActivationResultToast(data);
                break;
            case "oneFunctionSDK_getUserRoleInfoList":
                handleGetUserRoleInfoList(data);
                break;
            case "oneFunctionSDK_afterRoleLogout":
                afterRoleLogout();
                break;
            case "oneFunctionSDK_openCdkeyCertify":
                handleOpenCdkeyCertify(data);
                break;
            case "oneFunctionSDK_setGameUserInfo":
                handleSetGameUserInfo(data);
                break;
            default:
                break;
        }
    }
}
