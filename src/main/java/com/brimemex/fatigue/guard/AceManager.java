/*
 * Starts the TP2Sdk protection layer in two asynchronous steps, then passes game lifecycle and
 * player identity to it. init keeps the application context and waits for a device UUID callback.
 * Only then does doRedeemVerify ask the server for a game id and an encrypted game key, and only a
 * successful decrypt calls TP2Sdk.initEx and sets initialized. setGameInfo, onAppResume and
 * onAppPause do nothing until that flag is set. The nested TssReceiver reads the identity fields
 * that setGameInfo stores and uploads detection results through DfgaApi, so the game's calls and
 * the SDK's callbacks share those fields.
 */
package com.brimemex.fatigue.guard;

import android.content.Context;
import android.text.TextUtils;

import com.brimemex.fatigue.callback.ApiCallback;
import com.brimemex.fatigue.guard.model.AceParamResult;
import com.brimemex.fatigue.net.DomainConfig;
import com.brimemex.fatigue.request.FatigueApi;
import com.brimemex.fatigue.util.CryptoUtil;
import com.brimemex.fatigue.util.FatigueLogger;
import com.brimemex.fatigue.util.FileWriteUtil;
import com.brimemex.fatigue.util.JsonUtil;
import com.brimemex.fatigue.util.NetworkUtil;
import com.tencent.tersafe2.TP2Sdk;
import com.tencent.tp.TssInfoPublisher;
import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.device.DeviceUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AceManager {

    /**
     * Created and registered on the first successful key decrypt; the null check in doRedeemVerify
     * keeps a repeated init from registering a second receiver.
     */
    private TssReceiver aceReceiver;
    /**
     * Set only after TP2Sdk.initEx returns; it gates setGameInfo, onAppResume and onAppPause, and
     * makes isAceExcluded skip its class probe.
     */
    private boolean initialized = false;
    /**
     * Application context kept for TssReceiver, which needs it for reporting and log files; init
     * sets it before the request that can register the receiver.
     */
    private Context context;

    /**
     * Last identity passed to setGameInfo: compared with new values to decide whether to log in
     * again, and copied into each detection report.
     */
    private String userId;
    private String roleId;
    private int serverId;
    private String token;

    private AceManager() {

    }

    /**
     * Holder idiom: the JVM creates INSTANCE when AceManagerHolder is first loaded, which happens
     * on the first call here.
     */
    public static AceManager getInstance() {
        return AceManagerHolder.INSTANCE;
    }

    public static class AceManagerHolder {
        public static final AceManager INSTANCE = new AceManager();
    }

    /**
     * 检查腾讯加固是否要排除掉
     */
    private boolean isAceExcluded() {
        // Once the SDK is running its classes are known to be present, so the reflection probe is
        // skipped.
        if (initialized) {
            return false;
        }
        boolean isAceExcluded = false;
        try {
            // Probes for the SDK class by name without linking to it, so an app built without the
            // SDK skips initialization instead of failing.
            Class.forName("com.tencent.tersafe2.TP2Sdk");
            isAceExcluded = false;
        } catch (Exception e) {
            isAceExcluded = true;
            FatigueLogger.debug("FatiguePlatform", "AceManager isAceExclude exception return");
        } catch (Error e) {
            FatigueLogger.debug("FatiguePlatform", "AceManager isAceExclude error return");
            e.printStackTrace();
            isAceExcluded = true;
        }
        return isAceExcluded;
    }

    public void init(final Context context, final int gameId, final String appKey, final int appVersionCode) {
        FatigueLogger.debug("FatiguePlatform", "AceManager init ace sdk");
        if (isAceExcluded()) {
            FatigueLogger.debug("FatiguePlatform", "AceManager initSdk AceManager not found return");
            return;
        }
        // A null context ends init with only a log line; nothing is retried.
        if (context != null) {
            this.context = context.getApplicationContext();
            DomainConfig.initAceDomain(context);
            // The UUID itself is only logged; the parameter request is made only after this
            // callback fires.
            DeviceUtils.getDeviceUUID(context, BaseframeworkAccessType.MAIN_LAND, new DeviceUtils.OnGetDeviceUUIDCallback() {
                @Override
                public void onResult(String s) {
                    FatigueLogger.log("AceManager init onResult s=" + s);
                    AceManager.this.doRedeemVerify(context, gameId, appKey, appVersionCode);
                }
            });
        } else {
            FatigueLogger.debug("FatiguePlatform", "AceManager initSdk context null!");
        }
    }

    /**
     * 请求获取gameId&gameKey
     */
    private void doRedeemVerify(Context context, final int gameId, final String appKey, final int appVersionCode) {
        // A network type of -1 counts as offline: the request is skipped and not retried, so the
        // SDK stays uninitialized until init is called again.
        NetworkUtil networkUtil = NetworkUtil.getInstance(context);
        if (networkUtil.getNetworkType() == -1) {
            FatigueLogger.debug("FatiguePlatform", "doRedeemVerify Network error");
            return;
        }
        // send() dispatches the request; the callbacks below run when the response arrives.
        FatigueApi.requestAceParam(context, gameId, appVersionCode, appKey, new ApiCallback<AceParamResult>() {

            @Override
            public void onSuccess(AceParamResult result, String msg) {
                int newGameId = 0;
                String newGameKey = "";
                FatigueLogger.debug("FatiguePlatform", "doAceParamRequest onSuccess result: " + JsonUtil.toJson(result) + ", message: " + msg);
                // A null result, a missing AceParam or a disabled flag leaves the SDK
                // uninitialized without logging a reason.
                if (result != null && result.getAceParam() != null && result.getAceParam().isEnabled()) {
                    AceParamResult.AceParam aceParam = result.getAceParam();
                    newGameId = aceParam.getGameId();
                    FatigueLogger.debug("FatiguePlatform", "doAceParamRequest onSuccess getAceAppKey: " + aceParam.getAceAppKey());
                    if (!TextUtils.isEmpty(appKey)) {
                        try {
                            // the game key is decrypted with the last 16 characters of the app key
                            byte[] bytes = CryptoUtil.decode(aceParam.getAceAppKey());
                            // An app key shorter than 16 characters makes substring throw; the
                            // catch below swallows it and initialized stays false.
                            newGameKey = CryptoUtil.decrypt(bytes, appKey.substring(appKey.length() - 16));
                            FatigueLogger.debug("FatiguePlatform", "doAceParamRequest onSuccess gameId: " + newGameId);
                            // An empty decrypted key also leaves the SDK uninitialized.
                            if (!TextUtils.isEmpty(newGameKey)) {
                                if (aceReceiver == null) {
                                    aceReceiver = new TssReceiver();
                                    TP2Sdk.registTssInfoReceiver(aceReceiver);
                                }
                                // initialized is set only after initEx returns, so an exception
                                // from initEx leaves the flag false.
                                TP2Sdk.initEx(newGameId, newGameKey);
                                initialized = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        FatigueLogger.error("FatiguePlatform", "doAceParamRequest onSuccess appKey null!");
                        return;
                    }
                }
            }

            @Override
            public void onFail(int code, String msg) {
                // Failure and error responses only log; initialized stays false, so later
                // setGameInfo and lifecycle calls are dropped.
                FatigueLogger.debug("FatiguePlatform", "doAceParamRequest onFail code: " + code + ", message: " + msg);
            }

            @Override
            public void onError(int code, String msg) {
                FatigueLogger.debug("FatiguePlatform", "doAceParamRequest onError code: " + code + ", message: " + msg);
            }
        }).send();
    }

    /**
     * Calls made before the asynchronous init finishes are dropped, not queued, so the caller must
     * repeat them once the SDK runs. Example: a first call after init with userId "u1", serverId 3
     * and roleId "r1" finds the stored fields empty and logs in. A second call with the same three
     * values and a new token only replaces token.
     */
    public void setGameInfo(String userId, int serverId, String roleId, String token) {
        FatigueLogger.debug("FatiguePlatform", "AceManager setGameInfo" +
                " userId=" + userId + ", serverId=" + serverId + ", roleId=" + roleId);

        if (!initialized) {
            FatigueLogger.debug("FatiguePlatform", "AceManager setGameInfo not init");
            return;
        }

        // a token change alone does not log the user in again
        boolean needLogin = false;

        if (this.token == null || !this.token.equals(token)) {
            this.token = token;
        }

        if (this.userId == null || !this.userId.equals(userId)) {
            this.userId = userId;
            needLogin = true;
        }

        if (this.serverId != serverId) {
            this.serverId = serverId;
            needLogin = true;
        }

        if (this.roleId == null || !this.roleId.equals(roleId)) {
            this.roleId = roleId;
            needLogin = true;
        }

        if (needLogin) {
            FatigueLogger.debug("FatiguePlatform", "AceManager onUserLogin");
            // Only the local argument becomes the text "null"; the field keeps null, so the next
            // call with a null userId again counts as a change and logs in.
            if (userId == null) {
                FatigueLogger.error("FatiguePlatform", "Error AceManager onUserLogin userId=" + userId);
                userId = "null";
            }
            TP2Sdk.onUserLogin(99, serverId, userId, roleId);
        }
    }

    /**
     * Forwarded only after initialization; earlier calls are logged and ignored, the same as
     * onAppPause.
     */
    public void onAppResume() {
        FatigueLogger.debug("FatiguePlatform", "AceManager onAppResume");
        if (!initialized) {
            FatigueLogger.debug("FatiguePlatform", "AceManager onAppResume not init");
            return;
        }
        TP2Sdk.onAppResume();
    }

    public void onAppPause() {
        FatigueLogger.debug("FatiguePlatform", "AceManager onAppPause");
        if (!initialized) {
            FatigueLogger.debug("FatiguePlatform", "AceManager onAppPause not init");
            return;
        }
        TP2Sdk.onAppPause();
    }

    /**
     * Registered with TP2Sdk by doRedeemVerify. As an inner class it reads AceManager's identity
     * fields and context directly, so each report carries whatever setGameInfo stored last.
     */
    public class TssReceiver implements TssInfoPublisher.TssInfoReceiver {

        private TssReceiver() {

        }

        @Override
        public void onReceive(int type, String s) {
            try {
                switch (type) {
                    // detection result
                    case 1: {
                        // A decoded value of "-1" drops the event without a report or log entry.
                        String tssInfo = TP2Sdk.decTssInfo(s);
                        if (tssInfo.equals("-1")) {
                            return;
                        }

                        // Only non-empty identity values are added, and a serverId of 0 (the
                        // field's value before any setGameInfo) is left out; the decoded info
                        // always goes under "ace".
                        Map<String, String> data = new HashMap<>();
                        if (!TextUtils.isEmpty(userId)) {
                            data.put("userid", userId);
                        }
                        if (!TextUtils.isEmpty(roleId)) {
                            data.put("roleid", roleId);
                        }
                        if (serverId != 0) {
                            data.put("serverid", String.valueOf(serverId));
                        }
                        data.put("ace", tssInfo);
                        if (!TextUtils.isEmpty(token)) {
                            data.put("sessionid", token);
                        }

                        // context is non-null here because init stores it before the request that
                        // registers this receiver.
                        DfgaApi.INSTANCE.reportTencentAce(context, data);

                        FatigueLogger.debug("FatiguePlatform", String.format(Locale.getDefault(), "AceManager [TSS_INFO_TYPE_DETECT_RESULT TSS INFO]:%d|%s", type, tssInfo));
                        // With debug logging on, each event is also appended to
                        // function_ace_log.txt in the app's external "log" files directory.
                        if (FatigueLogger.isDebugEnabled() && context != null) {
                            FileWriteUtil.writeContent(new File(context.getExternalFilesDir("log"), "function_ace_log.txt").getAbsolutePath(),
                                    String.format(Locale.getDefault(), "TSS_INFO_TYPE_DETECT_RESULT %d|%s", type, tssInfo));
                        }
                        break;
                    }
                    // heartbeat
                    case 2: {
                        // Heartbeats are decoded and logged but, unlike detection results, never
                        // uploaded.
                        String tssInfo = TP2Sdk.decTssInfo(s);
                        if (tssInfo.equals("-1")) {
                            return;
                        }

                        FatigueLogger.debug("FatiguePlatform", String.format(Locale.getDefault(), "AceManager [TSS_INFO_TYPE_HEARTBEAT TSS INFO]:%d|%s", type, tssInfo));
                        if (FatigueLogger.isDebugEnabled() && context != null) {
                            FileWriteUtil.writeContent(new File(context.getExternalFilesDir("log"), "function_ace_log.txt").getAbsolutePath(),
                                    String.format(Locale.getDefault(), "TSS_INFO_TYPE_HEARTBEAT %d|%s", type, tssInfo));
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
