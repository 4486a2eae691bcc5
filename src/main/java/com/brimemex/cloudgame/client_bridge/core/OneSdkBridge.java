/*
 * Executes OneSDK requests named by a type string. dispatch maps each known name to a method that
 * either reads a value from the SDK singletons and sends it back at once through the shared
 * ClientResultSender, or parses the params JSON into a request bean and forwards it to the
 * analytics API or the SDK. Payment and common-function calls report later through SDK callbacks
 * on the same sender. dispatch does nothing when the sender reports null, ignores unknown names
 * and catches any exception a handler throws.
 */
package com.brimemex.cloudgame.client_bridge.core;

import android.text.TextUtils;

import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneSDKCommonCallFunction;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneSDKCommonIsSupportFunction;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestOneSDKPay;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestTrackEventRoleCreate;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestTrackEventRoleInfo;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestTrackEventRoleLogin;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestTrackEventRoleLoginError;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestTrackEventRoleLogout;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestTrackEventRoleUpdate;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestWanmeiGameGetServerListEvent;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestWanmeiGameResDecEvent;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestWanmeiGameResReqEvent;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestWanmeiGameUpdateAssetEvent;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestWanmeiTrackEvent;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.onesdk.analytics.OneSDKAnalyticsAPI;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPIAdvanced;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.brimemex.onesdk.onesdkcore.openonesdk.IOneSDKListener;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKParam;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKPurchaseInfo;
import com.brimemex.onesdk.onesdkcore.openonesdk.OneSDKUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OneSdkBridge {
    public static final String TAG = "q";
    /**
     * Query results, payment outcomes and common-function results are written to this sender.
     * dispatch skips all work when its isSenderNull reports true.
     */
    public final ClientResultSender bridge;

    public OneSdkBridge(ClientResultSender bridge) {
        this.bridge = bridge;
    }

    /**
     * Cloud game mode is switched on in the platform singleton before login starts. No login
     * result is reported from this method.
     */
    public final void login() {
        EvdavanPlatform.getInstance().setCloudGameMode(true);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
    }

    public final void logout() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogout();
    }

    /**
     * The query handlers from here to getPlatformOs each read one value from the SDK API and pass
     * it straight to the matching sender method, with no null check on the value.
     */
    public final void getUserId() {
        String userId = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId();
        bridge.getOneSdkUserId(userId);
    }

    public final void getToken() {
        String token = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken();
        bridge.getOneSdkToken(token);
    }

    public final void getUserIp() {
        String userIp = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getUserIP();
        bridge.getOneSdkUserIp(userIp);
    }

    /**
     * Login state goes back as a boolean and the channel ids as ints, unchanged from the SDK.
     */
    public final void isHasLogin() {
        boolean isHasLogin = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin();
        bridge.isOneSdkHasLogin(isHasLogin);
    }

    public final void getChannelId() {
        int channelId = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId();
        bridge.getOneSdkChannelId(channelId);
    }

    public final void getMainChannelId() {
        int mainChannelId = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetMainChannelId();
        bridge.getOneSdkMainChannelId(mainChannelId);
    }

    public final void getSubchannelId() {
        int subchannelId = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetSubchannelId();
        bridge.getOneSdkSubchannelId(subchannelId);
    }

    public final void getChannelName() {
        String channelName = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelName();
        bridge.getOneSdkChannelName(channelName);
    }

    public final void getBiName() {
        String biName = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetBIName();
        bridge.getOneSdkBiName(biName);
    }

    public final void getAppUuid() {
        String appUuid = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetAppUUID();
        bridge.getOneSdkAppUuid(appUuid);
    }

    public final void getChannelPlatform() {
        final String channelPlatform = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getChannelPlatform();
        bridge.getOneSdkChannelPlatform(channelPlatform);
    }

    public final void getChannelMediaId() {
        final String channelMediaId = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getChannelMediaId();
        bridge.getOneSdkChannelMediaId(channelMediaId);
    }

    public final void getPlatformOs() {
        final int platformOs = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getPlatformOS();
        bridge.getOneSdkPlatformOs(platformOs);
    }

    /**
     * The device fields come from the analytics singleton, not from the SDK API.
     */
    public final void getDeviceModel() {
        final String deviceModel = OneSDKAnalyticsAPI.getInstance().getDeviceModel();
        bridge.getOneSdkDeviceModel(deviceModel);
    }

    public final void getDeviceSys() {
        final String deviceSys = OneSDKAnalyticsAPI.getInstance().getDeviceSys();
        bridge.getOneSdkDeviceSys(deviceSys);
    }

    public final void getDeviceRam() {
        final String deviceRAM = OneSDKAnalyticsAPI.getInstance().getDeviceRAM();
        bridge.getOneSdkDeviceRam(deviceRAM);
    }

    /**
     * Opens the UI through the advanced API; nothing is reported back.
     */
    public final void openUserCenter() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced().openUserCenter();
    }

    /**
     * Returns silently when params does not parse. Otherwise the ten bean fields are copied one to
     * one into a purchase info and the purchase starts. The outcome arrives later on the callback.
     */
    public final void pay(String params) {
        final RequestOneSDKPay param = GsonUtil.fromJson2(params, RequestOneSDKPay.class);
        if (param == null) {
            return;
        }
        final OneSDKPurchaseInfo oneSDKPurchaseInfo = new OneSDKPurchaseInfo();
        oneSDKPurchaseInfo.setOrderId(param.getOrderId());
        oneSDKPurchaseInfo.setProductId(param.getProductId());
        oneSDKPurchaseInfo.setProductName(param.getProductName());
        oneSDKPurchaseInfo.setProductPrice(param.getProductPrice());
        oneSDKPurchaseInfo.setProductCount(param.getProductCount());
        oneSDKPurchaseInfo.setGameServerId(param.getGameServerId());
        oneSDKPurchaseInfo.setGameServerName(param.getGameServerName());
        oneSDKPurchaseInfo.setRoleId(param.getRoleId());
        oneSDKPurchaseInfo.setRoleName(param.getRoleName());
        oneSDKPurchaseInfo.setExt(param.getExt());
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().purchase(oneSDKPurchaseInfo, new IOneSDKAPICallback.IPayCallback() {
            @Override
            public void onPaySucceed(String commonOrderId) {
                // The receiver sees one of four status strings: success, fail, unknown or cancel.
                // msg is null for success and cancel. Each callback sends the result before it
                // logs.
                bridge.oneSdkPay("success", commonOrderId, null);
                Logger2.logDebug(TAG, "onPaySucceed" + "\t" + "commonOrderId:" + commonOrderId);
            }

            @Override
            public void onPayFailed(String commonOrderId, String msg) {
                bridge.oneSdkPay("fail", commonOrderId, msg);
                Logger2.logDebug(TAG, "onPayFailed" + "\t" + "commonOrderId:" + commonOrderId + "\t" + "msg:" + msg);
            }

            @Override
            public void onPayUnkown(String commonOrderId, String msg) {
                bridge.oneSdkPay("unknown", commonOrderId, msg);
                Logger2.logDebug(TAG, "onPayUnkown" + "\t" + "commonOrderId:" + commonOrderId + "\t" + "msg:" + msg);
            }

            @Override
            public void onPayCancelled(String commonOrderId) {
                bridge.oneSdkPay("cancel", commonOrderId, null);
                Logger2.logDebug(TAG, "onPayCancelled" + "\t" + "commonOrderId:" + commonOrderId);
            }
        });
    }

    /**
     * Gathers in one call the four SDK values and three analytics values that the getters above
     * report one at a time, and sends them in the order uuid, platform, media id, OS, model,
     * system, RAM.
     */
    public final void reportDeviceInfo() {
        final String appUuid = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetAppUUID();
        final String channelPlatform = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getChannelPlatform();
        final String mediaId = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getChannelMediaId();
        final int platformOs = OneSDKManagerAPI.INSTANCE.getOneSDKAPI().getPlatformOS();

        final String deviceModel = OneSDKAnalyticsAPI.getInstance().getDeviceModel();
        final String deviceSys = OneSDKAnalyticsAPI.getInstance().getDeviceSys();
        final String deviceRAM = OneSDKAnalyticsAPI.getInstance().getDeviceRAM();

        bridge.getOneSdkDeviceInfo(appUuid, channelPlatform, mediaId, platformOs, deviceModel, deviceSys, deviceRAM);
    }

    /**
     * The role track handlers share one shape: parse the bean, return silently if the bean or its
     * userinfo is null, convert it with makeUserInfo, then fire the analytics event. Update and
     * logout send only the user info.
     */
    public final void trackRoleUpdate(String params) {
        final RequestTrackEventRoleUpdate param = GsonUtil.fromJson2(params, RequestTrackEventRoleUpdate.class);
        if (param == null) {
            return;
        }
        final RequestTrackEventRoleInfo userinfo = param.getUserinfo();
        if (userinfo == null) {
            return;
        }

        final OneSDKUserInfo userInfo = makeUserInfo(userinfo);
        OneSDKAnalyticsAPI.getInstance().trackEventRoleUpdate(userInfo);
    }

    public final void trackRoleCreate(String params) {
        final RequestTrackEventRoleCreate param = GsonUtil.fromJson2(params, RequestTrackEventRoleCreate.class);
        if (param == null) {
            return;
        }
        final RequestTrackEventRoleInfo userinfo = param.getUserinfo();
        if (userinfo == null) {
            return;
        }

        final OneSDKUserInfo userInfo = makeUserInfo(userinfo);
        // ip and port are read from the top level of the request, not from userinfo.
        OneSDKAnalyticsAPI.getInstance().trackEventRoleCreate(userInfo, param.getIp(), param.getPort());
    }

    public final void trackRoleLogin(String params) {
        final RequestTrackEventRoleLogin param = GsonUtil.fromJson2(params, RequestTrackEventRoleLogin.class);
        if (param == null) {
            return;
        }
        final RequestTrackEventRoleInfo userinfo = param.getUserinfo();
        if (userinfo == null) {
            return;
        }

        final OneSDKUserInfo userInfo = makeUserInfo(userinfo);
        OneSDKAnalyticsAPI.getInstance().trackEventRoleLogin(userInfo, param.getIp(), param.getPort());
    }

    public final void trackRoleLogout(String params) {
        final RequestTrackEventRoleLogout param = GsonUtil.fromJson2(params, RequestTrackEventRoleLogout.class);
        if (param == null) {
            return;
        }
        final RequestTrackEventRoleInfo userinfo = param.getUserinfo();
        if (userinfo == null) {
            return;
        }

        final OneSDKUserInfo userInfo = makeUserInfo(userinfo);
        OneSDKAnalyticsAPI.getInstance().trackEventRoleLogout(userInfo);
    }

    public final void trackRoleLoginError(String params) {
        final RequestTrackEventRoleLoginError param = GsonUtil.fromJson2(params, RequestTrackEventRoleLoginError.class);
        if (param == null) {
            return;
        }
        final RequestTrackEventRoleInfo userinfo = param.getUserinfo();
        if (userinfo == null) {
            return;
        }

        final OneSDKUserInfo userInfo = makeUserInfo(userinfo);
        // Login error forwards ip, port, code and message exactly as the bean holds them.
        OneSDKAnalyticsAPI.getInstance().trackEventRoleLoginError(userInfo, param.getIp(), param.getPort(), param.getCode(), param.getMessage());
    }

    /**
     * Status strings map to the analytics enum case-sensitively. Any other value, such as "BEGIN"
     * or "done", drops the event without a reply. A null status makes the string switch throw
     * NullPointerException, which dispatch catches and prints. The three handlers below repeat
     * this mapping, each with its own enum.
     */
    public final void trackWanmeiResReq(String params) {
        final RequestWanmeiGameResReqEvent param = GsonUtil.fromJson2(params, RequestWanmeiGameResReqEvent.class);
        if (param == null) {
            return;
        }

        OneSDKAnalyticsAPI.WanmeiGameResReqEventStatus status;
        switch (param.getStatus()) {
            case "begin":
                status = OneSDKAnalyticsAPI.WanmeiGameResReqEventStatus.BEGIN;
                break;
            case "success":
                status = OneSDKAnalyticsAPI.WanmeiGameResReqEventStatus.SUCCESS;
                break;
            case "error":
                status = OneSDKAnalyticsAPI.WanmeiGameResReqEventStatus.ERROR;
                break;
            default:
                return;
        }

        OneSDKAnalyticsAPI.getInstance().wanmeiGameResReqEvent(status, param.getUrl(), param.getErrorCode(), param.getErrorMsg());
    }

    public final void trackWanmeiUpdateAsset(String params) {
        final RequestWanmeiGameUpdateAssetEvent param = GsonUtil.fromJson2(params, RequestWanmeiGameUpdateAssetEvent.class);
        if (param == null) {
            return;
        }

        OneSDKAnalyticsAPI.WanmeiGameUpdateAssetEventStatus status;
        switch (param.getStatus()) {
            case "begin":
                status = OneSDKAnalyticsAPI.WanmeiGameUpdateAssetEventStatus.BEGIN;
                break;
            case "success":
                status = OneSDKAnalyticsAPI.WanmeiGameUpdateAssetEventStatus.SUCCESS;
                break;
            case "error":
                status = OneSDKAnalyticsAPI.WanmeiGameUpdateAssetEventStatus.ERROR;
                break;
            default:
                return;
        }

        OneSDKAnalyticsAPI.getInstance().wanmeiGameUpdateAssetEvent(status, param.getUrl(), param.getErrorCode(), param.getErrorMsg());
    }

    /**
     * Unlike the other status events, only the status and the error message are forwarded.
     */
    public final void trackWanmeiResDec(String params) {
        final RequestWanmeiGameResDecEvent param = GsonUtil.fromJson2(params, RequestWanmeiGameResDecEvent.class);
        if (param == null) {
            return;
        }

        OneSDKAnalyticsAPI.WanmeiGameResDecEventStatus status;
        switch (param.getStatus()) {
            case "begin":
                status = OneSDKAnalyticsAPI.WanmeiGameResDecEventStatus.BEGIN;
                break;
            case "success":
                status = OneSDKAnalyticsAPI.WanmeiGameResDecEventStatus.SUCCESS;
                break;
            case "error":
                status = OneSDKAnalyticsAPI.WanmeiGameResDecEventStatus.ERROR;
                break;
            default:
                return;
        }

        OneSDKAnalyticsAPI.getInstance().wanmeiGameResDecEvent(status, param.getErrorMsg());
    }

    public final void trackWanmeiServerList(String params) {
        final RequestWanmeiGameGetServerListEvent param = GsonUtil.fromJson2(params, RequestWanmeiGameGetServerListEvent.class);
        if (param == null) {
            return;
        }

        OneSDKAnalyticsAPI.WanmeiGameGetServerListEventStatus status;
        switch (param.getStatus()) {
            case "begin":
                status = OneSDKAnalyticsAPI.WanmeiGameGetServerListEventStatus.BEGIN;
                break;
            case "success":
                status = OneSDKAnalyticsAPI.WanmeiGameGetServerListEventStatus.SUCCESS;
                break;
            case "error":
                status = OneSDKAnalyticsAPI.WanmeiGameGetServerListEventStatus.ERROR;
                break;
            default:
                return;
        }

        OneSDKAnalyticsAPI.getInstance().wanmeiGameGetServerListEvent(status, param.getUrl(), param.getErrorCode(), param.getErrorMsg());
    }

    /**
     * The value map is copied into a new HashMap, so the analytics call always gets a non-null
     * map, which is empty when value is absent. For example {"key":"k"} sends k with an empty map.
     * The key itself is passed unchecked.
     */
    public final void trackWanmeiEvent(String params) {
        final RequestWanmeiTrackEvent param = GsonUtil.fromJson2(params, RequestWanmeiTrackEvent.class);
        if (param == null) {
            return;
        }

        final Map<String, String> value = new HashMap<>();
        final Map<String, String> wanmeiValue = param.getValue();
        if (wanmeiValue != null) {
            for (String s : wanmeiValue.keySet()) {
                if (s != null) {
                    // Entries with a null key are skipped; null values are copied as they are.
                    value.put(s, wanmeiValue.get(s));
                }
            }
        }
        OneSDKAnalyticsAPI.getInstance().wanmeiTrackEvent(param.getKey(), value);
    }

    /**
     * Copies the nine scalar role fields one to one, then adds each extended field as a channel
     * id, key and value triple; a null list adds none. The argument must not be null, and the
     * track handlers check this before they call.
     */
    public final OneSDKUserInfo makeUserInfo(RequestTrackEventRoleInfo userInfo) {
        final OneSDKUserInfo oneSDKUserInfo = new OneSDKUserInfo();
        oneSDKUserInfo.setRoleId(userInfo.getRoleId());
        oneSDKUserInfo.setRoleName(userInfo.getRoleName());
        oneSDKUserInfo.setLv(userInfo.getLv());
        oneSDKUserInfo.setZoneId(userInfo.getZoneId());
        oneSDKUserInfo.setZoneName(userInfo.getZoneName());
        oneSDKUserInfo.setPartyName(userInfo.getPartyName());
        oneSDKUserInfo.setBalance(userInfo.getBalance());
        oneSDKUserInfo.setVip(userInfo.getVip());
        oneSDKUserInfo.setRoleCreateTime(userInfo.getRoleCreateTime());

        final List<RequestTrackEventRoleInfo.ExtendedField> extendedField = userInfo.getExtendedField();
        if (extendedField != null) {
            for (RequestTrackEventRoleInfo.ExtendedField field : extendedField) {
                oneSDKUserInfo.setExtendedField(field.getChannelId(), field.getKey(), field.getValue());
            }
        }
        return oneSDKUserInfo;
    }

    /**
     * Drops the request without a reply when params does not parse, when the function name is null
     * or empty, or when the SDK reports the function unsupported. Parameters are copied into a new
     * map without null keys and wrapped in OneSDKParam.
     */
    public final void callFunction(String params) {
        final RequestOneSDKCommonCallFunction param = GsonUtil.fromJson2(params, RequestOneSDKCommonCallFunction.class);
        if (param == null || TextUtils.isEmpty(param.getFunction())) {
            return;
        }
        final IOneSDKAPIAdvanced oneSDKAPIAdvanced = OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced();
        // Support is checked before the parameter map is built, so an unsupported function
        // produces no copying and no reply.
        if (!oneSDKAPIAdvanced.onesdkCommonIsSupportFunction(param.getFunction())) {
            return;
        }
        final HashMap<String, String> value = new HashMap<>();
        final Map<String, String> params2 = param.getParams();
        if (params2 != null) {
            for (String s : params2.keySet()) {
                if (s != null) {
                    value.put(s, params2.get(s));
                }
            }
        }
        final OneSDKParam oneSDKParam = new OneSDKParam(value);
        oneSDKAPIAdvanced.onesdkCommonCallFunction(param.getFunction(), oneSDKParam, new IOneSDKListener() {
            @Override
            public void onOneSDKListenerCallBack(int code, String msg) {
                // The listener captures param and reads the function name again when the SDK calls
                // back, so each code and msg is sent tagged with the function that was requested.
                bridge.callOneSdkFunction(param.getFunction(), code, msg);
            }
        });
    }

    /**
     * Unlike callFunction, this replies for every non-empty function name, with true or false.
     * Unparsable params or an empty name produce no reply.
     */
    public final void isSupportFunction(String params) {
        final RequestOneSDKCommonIsSupportFunction param = GsonUtil.fromJson2(params, RequestOneSDKCommonIsSupportFunction.class);
        if (param == null || TextUtils.isEmpty(param.getFunction())) {
            return;
        }
        final IOneSDKAPIAdvanced oneSDKAPIAdvanced = OneSDKManagerAPI.INSTANCE.getOneSDKAPIAdvanced();
        final boolean supported = oneSDKAPIAdvanced.onesdkCommonIsSupportFunction(param.getFunction());
        bridge.isOneSdkFunctionSupported(param.getFunction(), supported);
    }

    /**
     * Types that need no input ignore text. pay, the track events and the two common-function
     * types take it as the raw params JSON, which ClientBridge passes as null when the request had
     * no params object.
     */
    public void dispatch(String type, String text) {
        try {
            // A null sender skips every handler, including ones such as login and the track events
            // that send nothing back.
            if (bridge.isSenderNull()) {
                return;
            }
            // Names are matched exactly and case-sensitively. An unknown name falls through the
            // switch with no effect and no reply. onesdkGetDeviceInfo goes to reportDeviceInfo.
            switch (type) {
                case "onesdkLogin":
                    login();
                    break;
                case "onesdkLogout":
                    logout();
                    break;
                case "onesdkGetUserId":
                    getUserId();
                    break;
                case "onesdkGetToken":
                    getToken();
                    break;
                case "onesdkGetUserIP":
                    getUserIp();
                    break;
                case "onesdkIsHasLogin":
                    isHasLogin();
                    break;
                case "onesdkGetChannelId":
                    getChannelId();
                    break;
                case "onesdkGetMainChannelId":
                    getMainChannelId();
                    break;
                case "onesdkGetSubchannelId":
                    getSubchannelId();
                    break;
                case "onesdkGetChannelName":
                    getChannelName();
                    break;
                case "onesdkGetBIName":
                    getBiName();
                    break;
                case "onesdkGetAppUUID":
                    getAppUuid();
                    break;
                case "onesdkGetDeviceInfo":
                    reportDeviceInfo();
                    break;
                case "onesdkGetChannelPlatform":
                    getChannelPlatform();
                    break;
                case "onesdkGetChannelMediaId":
                    getChannelMediaId();
                    break;
                case "onesdkGetPlatformOS":
                    getPlatformOs();
                    break;
                case "onesdkGetDeviceModel":
                    getDeviceModel();
                    break;
                case "onesdkGetDeviceSys":
                    getDeviceSys();
                    break;
                case "onesdkGetDeviceRAM":
                    getDeviceRam();
                    break;
                case "onesdkOpenUserCenter":
                    openUserCenter();
                    break;
                case "onesdkPay":
                    pay(text);
                    break;
                case "trackEventRoleUpdate":
                    trackRoleUpdate(text);
                    break;
                case "trackEventRoleCreate":
                    trackRoleCreate(text);
                    break;
                case "trackEventRoleLogin":
                    trackRoleLogin(text);
                    break;
                case "trackEventRoleLogout":
                    trackRoleLogout(text);
                    break;
                case "trackEventRoleLoginError":
                    trackRoleLoginError(text);
                    break;
                case "wanmeiGameResReqEvent":
                    trackWanmeiResReq(text);
                    break;
                case "wanmeiGameUpdateAssetEvent":
                    trackWanmeiUpdateAsset(text);
                    break;
                case "wanmeiGameResDecEvent":
                    trackWanmeiResDec(text);
                    break;
                case "wanmeiGameGetServerListEvent":
                    trackWanmeiServerList(text);
                    break;
                case "wanmeiTrackEvent":
                    trackWanmeiEvent(text);
                    break;
                case "onesdkCommonCallFunction":
                    callFunction(text);
                    break;
                case "onesdkCommonIsSupportFunction":
                    isSupportFunction(text);
                    break;
            }
        } catch (Exception e) {
            // A runtime failure in any handler, such as a null status string or an SDK exception,
            // is printed and swallowed here, so it never reaches ClientBridge.handle and its
            // finally block still runs normally.
            e.printStackTrace();
        }
    }
}
