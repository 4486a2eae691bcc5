/*
 * Turns results from the OneSDK, activity SDK and fatigue callbacks into encrypted messages for a
 * connected client. Every public reporting method builds a result bean, wraps it in a ResultCommon
 * with a fixed event name, and hands it to sendToClient. sendToClient serializes the envelope to
 * JSON, encrypts it with the key given at construction and passes the ciphertext to the current
 * Sender. The sender and webUrl fields are shared state. setSender must run before any result can
 * leave, and setWebUrl before onJsAction or onWebClose. reset clears both, so later results are
 * dropped until a new sender is set.
 */
package com.brimemex.cloudgame.client_bridge.core;

import com.brimemex.cloudgame.client_bridge.Sender;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKGetActivityAwardsList;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKGetActivityListByTypes;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKGetActivityMaterialActIdList;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKGetOutOfServiceAnnouncement;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKOnActivityData;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKOnJsAction;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKOnWebClose;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKSendEventToJs;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKShowActivityListByTypes;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKShowActivityListByTypesAndExtend;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultActivitySDKShowSurveyUrl;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultCommon;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneFunctionSDKFatigueInfo;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneFunctionSDKGetCertifyInfo;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneFunctionSDKGetUserRoleInfoList;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneFunctionSDKOpenCdkeyCertify;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneFunctionSDKSetCertifyIntent;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKCommonCallFunction;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKCommonIsSupportFunction;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetAppUUID;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetBIName;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetChannelId;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetChannelMediaId;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetChannelName;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetChannelPlatform;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetDeviceInfo;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetDeviceModel;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetDeviceRAM;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetDeviceSys;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetMainChannelId;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetPlatformOS;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetSubchannelId;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetToken;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetUserIP;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKGetUserId;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKIsHasLogin;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKLogin;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKLogout;
import com.brimemex.cloudgame.client_bridge.core.bean.ResultOneSDKPay;
import com.brimemex.cloudgame.common.util.AesHelper;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.fatigue.redeem.net.bean.UserRoleInfoResult;
import com.brimemex.onefunction.open.bean.FatigueBaseInfo;

import java.util.List;

public class ClientResultSender {
    /**
     * Log tag passed to Logger2 by sendToClient, its only use in this class.
     */
    public static final String TAG = "s";
    /**
     * AES key fixed for the life of the instance; every outgoing message is encrypted with it in
     * sendToClient, so whatever reads these messages must use the same key to recover any result.
     */
    public final String encryptKey;
    /**
     * Channel to the client; while it is null, sendToClient discards every result, and reset puts
     * it back to null. The field is public, so a direct write has the same effect as setSender.
     */
    public Sender sender;
    /**
     * URL copied into onJsAction and onWebClose payloads at the moment they are built; it is read
     * then, not earlier, so a reset between setWebUrl and those calls leaves null in the payload.
     */
    public String webUrl;

    /**
     * Only the key is taken here; the instance produces no output until a sender is supplied.
     */
    public ClientResultSender(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    /**
     * oneSDK Bean
     */
    public void callOneSdkFunction(String funcName, int result, String data) {
        // Every reporting method follows this pattern: build the bean, then wrap it with its event
        // name. For example, callOneSdkFunction("pay", 0, "{}") puts a bean holding those three
        // values under onesdkCommonCallFunction, and sendToClient then serializes, encrypts and
        // sends it.
        ResultOneSDKCommonCallFunction resultOneSDKCommonCallFunction = new ResultOneSDKCommonCallFunction(funcName, result, data);
        sendToClient(new ResultCommon<>("onesdkCommonCallFunction", resultOneSDKCommonCallFunction));
    }

    public void isOneSdkFunctionSupported(String funcName, boolean data) {
        // The boolean answer travels in one bean together with funcName, so the message says which
        // function the answer belongs to.
        ResultOneSDKCommonIsSupportFunction resultOneSDKCommonIsSupportFunction = new ResultOneSDKCommonIsSupportFunction(funcName, data);
        sendToClient(new ResultCommon<>("onesdkCommonIsSupportFunction", resultOneSDKCommonIsSupportFunction));
    }

    public void getOneSdkAppUuid(String data) {
        ResultOneSDKGetAppUUID resultOneSDKGetAppUUID = new ResultOneSDKGetAppUUID(data);
        sendToClient(new ResultCommon<>("onesdkGetAppUUID", resultOneSDKGetAppUUID));
    }

    public void getOneSdkBiName(String data) {
        ResultOneSDKGetBIName resultOneSDKGetBIName = new ResultOneSDKGetBIName(data);
        sendToClient(new ResultCommon<>("onesdkGetBIName", resultOneSDKGetBIName));
    }

    public void getOneSdkChannelId(int data) {
        // Integer results such as channel ids stay ints in the bean rather than strings;
        // getOneSdkChannelId(5) sends a bean holding 5 under onesdkGetChannelId.
        ResultOneSDKGetChannelId resultOneSDKGetChannelId = new ResultOneSDKGetChannelId(data);
        sendToClient(new ResultCommon<>("onesdkGetChannelId", resultOneSDKGetChannelId));
    }

    public void getOneSdkChannelMediaId(String data) {
        ResultOneSDKGetChannelMediaId resultOneSDKGetChannelMediaId = new ResultOneSDKGetChannelMediaId(data);
        sendToClient(new ResultCommon<>("onesdkGetChannelMediaId", resultOneSDKGetChannelMediaId));
    }

    public void getOneSdkChannelName(String data) {
        ResultOneSDKGetChannelName resultOneSDKGetChannelName = new ResultOneSDKGetChannelName(data);
        sendToClient(new ResultCommon<>("onesdkGetChannelName", resultOneSDKGetChannelName));
    }

    public void getOneSdkChannelPlatform(String data) {
        ResultOneSDKGetChannelPlatform resultOneSDKGetChannelPlatform = new ResultOneSDKGetChannelPlatform(data);
        sendToClient(new ResultCommon<>("onesdkGetChannelPlatform", resultOneSDKGetChannelPlatform));
    }

    public void getOneSdkDeviceInfo(String deviceId, String deviceModel, String gpuRenderer, int cpuCore, String exDeviceModel, String exDeviceOS, String exDeviceManufacture) {
        // All seven device values go into one bean and one message. Nothing here checks them, so a
        // null argument passes straight into the bean.
        ResultOneSDKGetDeviceInfo resultOneSDKGetDeviceInfo = new ResultOneSDKGetDeviceInfo(deviceId, deviceModel, gpuRenderer, cpuCore, exDeviceModel, exDeviceOS, exDeviceManufacture);
        sendToClient(new ResultCommon<>("onesdkGetDeviceInfo", resultOneSDKGetDeviceInfo));
    }

    public void getOneSdkDeviceModel(String deviceModel) {
        ResultOneSDKGetDeviceModel resultOneSDKGetDeviceModel = new ResultOneSDKGetDeviceModel(deviceModel);
        sendToClient(new ResultCommon<>("onesdkGetDeviceModel", resultOneSDKGetDeviceModel));
    }

    public void getOneSdkDeviceRam(String deviceRAM) {
        ResultOneSDKGetDeviceRAM resultOneSDKGetDeviceRAM = new ResultOneSDKGetDeviceRAM(deviceRAM);
        sendToClient(new ResultCommon<>("onesdkGetDeviceRAM", resultOneSDKGetDeviceRAM));
    }

    public void getOneSdkDeviceSys(String deviceSys) {
        ResultOneSDKGetDeviceSys resultOneSDKGetDeviceSys = new ResultOneSDKGetDeviceSys(deviceSys);
        sendToClient(new ResultCommon<>("onesdkGetDeviceSys", resultOneSDKGetDeviceSys));
    }

    public void getOneSdkMainChannelId(int data) {
        ResultOneSDKGetMainChannelId resultOneSDKGetMainChannelId = new ResultOneSDKGetMainChannelId(data);
        sendToClient(new ResultCommon<>("onesdkGetMainChannelId", resultOneSDKGetMainChannelId));
    }

    public void getOneSdkPlatformOs(int data) {
        ResultOneSDKGetPlatformOS resultOneSDKGetPlatformOS = new ResultOneSDKGetPlatformOS(data);
        sendToClient(new ResultCommon<>("onesdkGetPlatformOS", resultOneSDKGetPlatformOS));
    }

    public void getOneSdkSubchannelId(int data) {
        ResultOneSDKGetSubchannelId resultOneSDKGetSubchannelId = new ResultOneSDKGetSubchannelId(data);
        sendToClient(new ResultCommon<>("onesdkGetSubchannelId", resultOneSDKGetSubchannelId));
    }

    public void getOneSdkToken(String data) {
        // The token leaves this class only inside the encrypted payload; the log line in
        // sendToClient records the event, not the content.
        ResultOneSDKGetToken resultOneSDKGetToken = new ResultOneSDKGetToken(data);
        sendToClient(new ResultCommon<>("onesdkGetToken", resultOneSDKGetToken));
    }

    public void getOneSdkUserIp(String data) {
        ResultOneSDKGetUserIP resultOneSDKGetUserIP = new ResultOneSDKGetUserIP(data);
        sendToClient(new ResultCommon<>("onesdkGetUserIP", resultOneSDKGetUserIP));
    }

    public void getOneSdkUserId(String data) {
        ResultOneSDKGetUserId resultOneSDKGetUserId = new ResultOneSDKGetUserId(data);
        sendToClient(new ResultCommon<>("onesdkGetUserId", resultOneSDKGetUserId));
    }

    public void isOneSdkHasLogin(boolean data) {
        ResultOneSDKIsHasLogin resultOneSDKIsHasLogin = new ResultOneSDKIsHasLogin(data);
        sendToClient(new ResultCommon<>("onesdkIsHasLogin", resultOneSDKIsHasLogin));
    }

    public void oneSdkLogin(String data, String userId, String token, String signT, String signature) {
        // All five login values are packed into a single bean, so one onesdkLogin message carries
        // the whole login result.
        ResultOneSDKLogin resultOneSDKLogin = new ResultOneSDKLogin(data, userId, token, signT, signature);
        sendToClient(new ResultCommon<>("onesdkLogin", resultOneSDKLogin));
    }

    public void oneSdkLogout(String resMsg, String resJson) {
        ResultOneSDKLogout resultOneSDKLogout = new ResultOneSDKLogout(resMsg, resJson);
        sendToClient(new ResultCommon<>("onesdkLogout", resultOneSDKLogout));
    }

    public void oneSdkPay(String resMsg, String data, String resJson) {
        // resMsg, data and resJson go to the constructor in this order. All three are strings, so
        // swapping arguments would still compile and would put values in the wrong bean fields.
        ResultOneSDKPay resultOneSDKPay = new ResultOneSDKPay(resMsg, data, resJson);
        sendToClient(new ResultCommon<>("onesdkPay", resultOneSDKPay));
    }

    /**
     * Detaches from the client. After this, sendToClient returns early on every call until
     * setSender supplies a new channel, and onJsAction and onWebClose carry a null URL until
     * setWebUrl runs again. The encryption key is final and is kept across reset.
     */
    public void reset() {
        sender = null;
        webUrl = null;
    }

    public void sendToClient(ResultCommon<?> result) {
        // With no sender the result is dropped, not queued, and the caller gets no signal;
        // isSenderNull is the way to find out beforehand.
        if (sender == null) {
            return;
        }

        // The envelope class is passed explicitly to GsonUtil along with the result; the concrete
        // bean rides inside the ResultCommon as its payload.
        String resultString = GsonUtil.toJsonWithClass(result, ResultCommon.class);
        // The payload may carry tokens and signatures, so only the event is logged
        Logger2.logInfo(TAG, "sendClientData");
        // The JSON is encrypted before it reaches the Sender, so the Sender only ever gets
        // ciphertext. An exception from encryption or sending is not caught here and goes back to
        // whichever reporting method called this.
        sender.sendClientData(AesHelper.encryptString(encryptKey, resultString));
    }

    /**
     * Must be called before any result can flow. A new sender receives only messages produced
     * after this call; results dropped earlier are not resent.
     */
    public void setSender(Sender sender) {
        this.sender = sender;
    }

    /**
     * Read only by onJsAction and onWebClose, which copy the current value into their beans.
     */
    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * 运营活动SDK Bean
     */
    public void getActivityAwardsList(boolean success, String errMsg, int actId, String receiveType) {
        // Activity results use the activitySDK_ prefix in their event names, unlike the onesdk
        // prefix above. This bean takes success, errMsg, actId and receiveType in that order.
        ResultActivitySDKGetActivityAwardsList resultOperationGetActivityAwardsList = new ResultActivitySDKGetActivityAwardsList(success, errMsg, actId, receiveType);
        sendToClient(new ResultCommon<>("activitySDK_getActivityAwardsList", resultOperationGetActivityAwardsList));
    }

    public void getActivityAwardsStatus(boolean success, String activityData) {
        // Several activity results below share ResultActivitySDKOnActivityData. Only the event
        // name separates awards status, data, detail, list and received awards, so the name string
        // is the only field that tells these messages apart.
        ResultActivitySDKOnActivityData resultOperationGetActivityAwardsStatus = new ResultActivitySDKOnActivityData(success, activityData);
        sendToClient(new ResultCommon<>("activitySDK_getActivityAwardsStatus", resultOperationGetActivityAwardsStatus));
    }

    public void getActivityData(boolean success, String activityData) {
        ResultActivitySDKOnActivityData resultOperationGetActivityData = new ResultActivitySDKOnActivityData(success, activityData);
        sendToClient(new ResultCommon<>("activitySDK_getActivityData", resultOperationGetActivityData));
    }

    public void getActivityDetail(boolean success, String activityData) {
        ResultActivitySDKOnActivityData resultOperationGetActivityDetail = new ResultActivitySDKOnActivityData(success, activityData);
        sendToClient(new ResultCommon<>("activitySDK_getActivityDetail", resultOperationGetActivityDetail));
    }

    public void getActivityList(boolean success, String activityData) {
        // Same bean type as getActivityAwardsStatus; only the event name differs.
        ResultActivitySDKOnActivityData resultOperationGetActivityList = new ResultActivitySDKOnActivityData(success, activityData);
        sendToClient(new ResultCommon<>("activitySDK_getActivityList", resultOperationGetActivityList));
    }

    public void getActivityListByTypes(boolean success, String activityData, int actId, String actIcon) {
        ResultActivitySDKGetActivityListByTypes resultOperationGetActivityListByTypes = new ResultActivitySDKGetActivityListByTypes(success, activityData, actId, actIcon);
        sendToClient(new ResultCommon<>("activitySDK_getActivityListByTypes", resultOperationGetActivityListByTypes));
    }

    public void getActivityMaterialActIdList(List<String> results, int actId, String actIcon) {
        // The list is handed to the bean as given and is serialized only when sendToClient runs.
        ResultActivitySDKGetActivityMaterialActIdList resultOperationGetActivityMaterialActIdList = new ResultActivitySDKGetActivityMaterialActIdList(results, actId, actIcon);
        sendToClient(new ResultCommon<>("activitySDK_getActivityMaterialActIdList", resultOperationGetActivityMaterialActIdList));
    }

    public void getOutOfServiceAnnouncement(String errorCode, String errorMsg, String data, int actId, String actIcon) {
        // errorCode is a string here, while getUserRoleInfoList takes an int error code, so
        // callers must pass the matching type for each.
        ResultActivitySDKGetOutOfServiceAnnouncement resultOperationGetOutOfServiceAnnouncement = new ResultActivitySDKGetOutOfServiceAnnouncement(errorCode, errorMsg, data, actId, actIcon);
        sendToClient(new ResultCommon<>("activitySDK_getOutOfServiceAnnouncement", resultOperationGetOutOfServiceAnnouncement));
    }

    public void onJsAction(String data, String actionExt) {
        // webUrl is read from the field at call time. For example, after setWebUrl(u) the bean
        // holds data, actionExt and u, but after reset it holds null in place of u.
        ResultActivitySDKOnJsAction resultOperationOnJsAction = new ResultActivitySDKOnJsAction(data, actionExt, webUrl);
        sendToClient(new ResultCommon<>("activitySDK_onJsAction", resultOperationOnJsAction));
    }

    public void onWebClose() {
        // Carries only the current webUrl. With webUrl null the message still goes out holding a
        // null URL, provided a sender is set.
        ResultActivitySDKOnWebClose resultOperationOnWebClose = new ResultActivitySDKOnWebClose(webUrl);
        sendToClient(new ResultCommon<>("activitySDK_onWebClose", resultOperationOnWebClose));
    }

    public void receiveActivityAwards(boolean success, String activityData) {
        // Same bean type as the other activity-data results; the receiveActivityAwards name is
        // what marks it.
        ResultActivitySDKOnActivityData resultOperationReceiveActivityAwards = new ResultActivitySDKOnActivityData(success, activityData);
        sendToClient(new ResultCommon<>("activitySDK_receiveActivityAwards", resultOperationReceiveActivityAwards));
    }

    public void sendEventToJs(String data) {
        ResultActivitySDKSendEventToJs resultOperationSendEventToJs = new ResultActivitySDKSendEventToJs(data);
        sendToClient(new ResultCommon<>("activitySDK_sendEventToJs", resultOperationSendEventToJs));
    }

    public void setActivityGameUserInfo() {
        // Sends only the event name with a null payload. setupActivitySdk and
        // setOneFunctionGameUserInfo follow the same pattern, so these messages carry no result
        // data.
        sendToClient(new ResultCommon<>("activitySDK_setGameUserInfo", null));
    }

    public void setupActivitySdk() {
        sendToClient(new ResultCommon<>("activitySDK_setupSDK", null));
    }

    public void showActivityListByTypes(boolean success, int actId, String actIcon) {
        ResultActivitySDKShowActivityListByTypes resultOperationShowActivityListByTypes = new ResultActivitySDKShowActivityListByTypes(success, actId, actIcon);
        // This method and showActivityListByTypesAndExtend take the same three values in the same
        // order; they differ only in bean class and event name.
        sendToClient(new ResultCommon<>("activitySDK_showActivityListByTypes", resultOperationShowActivityListByTypes));
    }

    public void showActivityListByTypesAndExtend(boolean success, int actId, String actIcon) {
        ResultActivitySDKShowActivityListByTypesAndExtend resultOperationShowActivityListByTypesAndExtend = new ResultActivitySDKShowActivityListByTypesAndExtend(success, actId, actIcon);
        sendToClient(new ResultCommon<>("activitySDK_showActivityListByTypesAndExtend", resultOperationShowActivityListByTypesAndExtend));
    }

    public void showSurveyUrl(String section, String url, String channel) {
        // section, url and channel keep this order in the bean constructor; all are strings, so
        // the order is not checked by the compiler.
        ResultActivitySDKShowSurveyUrl resultOperationShowSurveyUrl = new ResultActivitySDKShowSurveyUrl(section, url, channel);
        sendToClient(new ResultCommon<>("activitySDK_showSurveyUrl", resultOperationShowSurveyUrl));
    }

    /**
     * Lets callers check whether sendToClient would drop a result, since the send methods return
     * nothing to tell them.
     */
    public boolean isSenderNull() {
        return sender == null;
    }

    /**
     * 防沉迷
     */
    public void afterRoleLogin(String fatigueState, FatigueBaseInfo info) {
        // A null info ends the call with nothing sent, so the client receives no afterRoleLogin
        // message at all rather than an empty one.
        if (info == null) {
            return;
        }
        ResultOneFunctionSDKFatigueInfo resultOneFunctionSDKFatigueInfo = new ResultOneFunctionSDKFatigueInfo();
        // status holds the fatigueState argument, while fatigueStatus below is copied from
        // info.getStatus(). These are separate fields and can hold different values.
        resultOneFunctionSDKFatigueInfo.setStatus(fatigueState);
        //以下是FatigueBaseInfo 实体类的属性
        resultOneFunctionSDKFatigueInfo.setAppId(info.getAppId());
        // beforeRoleLogin and getFatigueBaseInfo copy this same field list. A field added to the
        // mapping must be added in all three places to keep the three payloads alike.
        resultOneFunctionSDKFatigueInfo.setUserId(info.getUserId());
        resultOneFunctionSDKFatigueInfo.setFatigueStatus(info.getStatus());
        resultOneFunctionSDKFatigueInfo.setHeartbeatInterval(info.getHeartbeatInterval());
        resultOneFunctionSDKFatigueInfo.setBannedType(info.getBannedType());
        resultOneFunctionSDKFatigueInfo.setBannedReason(info.getBannedReason());
        resultOneFunctionSDKFatigueInfo.setBreakNotice(info.getBreakNotice());
        resultOneFunctionSDKFatigueInfo.setRealUser(info.getRealUser());
        resultOneFunctionSDKFatigueInfo.setCivicType(info.getCivicType());
        resultOneFunctionSDKFatigueInfo.setAge(info.getAge());
        resultOneFunctionSDKFatigueInfo.setGender(info.getGender());
        resultOneFunctionSDKFatigueInfo.setAccountType(info.getAccountType());
        resultOneFunctionSDKFatigueInfo.setRequestIp(info.getRequestIp());
        resultOneFunctionSDKFatigueInfo.setDayOnlineDuration(info.getDayOnlineDuration());
        // The bean is filled before wrapping, so the message carries every copied field, plus
        // status set from fatigueState.
        sendToClient(new ResultCommon<>("oneFunctionSDK_afterRoleLogin", resultOneFunctionSDKFatigueInfo));
    }

    public void beforeRoleLogin(FatigueBaseInfo info) {
        // Same null guard as afterRoleLogin, with the same result: no message.
        if (info == null) {
            return;
        }
        // No status is set here, so only afterRoleLogin's payload carries a fatigueState value;
        // this one sends status as the bean leaves it unset.
        ResultOneFunctionSDKFatigueInfo resultOneFunctionSDKFatigueInfo = new ResultOneFunctionSDKFatigueInfo();
        //以下是FatigueBaseInfo 实体类的属性
        resultOneFunctionSDKFatigueInfo.setAppId(info.getAppId());
        resultOneFunctionSDKFatigueInfo.setUserId(info.getUserId());
        resultOneFunctionSDKFatigueInfo.setFatigueStatus(info.getStatus());
        resultOneFunctionSDKFatigueInfo.setHeartbeatInterval(info.getHeartbeatInterval());
        resultOneFunctionSDKFatigueInfo.setBannedType(info.getBannedType());
        resultOneFunctionSDKFatigueInfo.setBannedReason(info.getBannedReason());
        resultOneFunctionSDKFatigueInfo.setBreakNotice(info.getBreakNotice());
        resultOneFunctionSDKFatigueInfo.setRealUser(info.getRealUser());
        resultOneFunctionSDKFatigueInfo.setCivicType(info.getCivicType());
        resultOneFunctionSDKFatigueInfo.setAge(info.getAge());
        resultOneFunctionSDKFatigueInfo.setGender(info.getGender());
        resultOneFunctionSDKFatigueInfo.setAccountType(info.getAccountType());
        resultOneFunctionSDKFatigueInfo.setRequestIp(info.getRequestIp());
        resultOneFunctionSDKFatigueInfo.setDayOnlineDuration(info.getDayOnlineDuration());
        // Differs from getFatigueBaseInfo only in this event name.
        sendToClient(new ResultCommon<>("oneFunctionSDK_beforeRoleLogin", resultOneFunctionSDKFatigueInfo));
    }

    public void getCertifyInfo(int authoriztionType, String data) {
        // Certification info is forwarded as the type plus a raw data string, with no parsing
        // here.
        ResultOneFunctionSDKGetCertifyInfo resultOneFunctionSDKGetCertifyInfo = new ResultOneFunctionSDKGetCertifyInfo(authoriztionType, data);
        sendToClient(new ResultCommon<>("oneFunctionSDK_getCertifyInfo", resultOneFunctionSDKGetCertifyInfo));
    }

    public void getFatigueBaseInfo(FatigueBaseInfo info) {
        // A null info again means no message is sent.
        if (info == null) {
            return;
        }
        ResultOneFunctionSDKFatigueInfo resultOneFunctionSDKFatigueInfo = new ResultOneFunctionSDKFatigueInfo();
        //以下是FatigueBaseInfo 实体类的属性
        resultOneFunctionSDKFatigueInfo.setAppId(info.getAppId());
        resultOneFunctionSDKFatigueInfo.setUserId(info.getUserId());
        resultOneFunctionSDKFatigueInfo.setFatigueStatus(info.getStatus());
        resultOneFunctionSDKFatigueInfo.setHeartbeatInterval(info.getHeartbeatInterval());
        resultOneFunctionSDKFatigueInfo.setBannedType(info.getBannedType());
        resultOneFunctionSDKFatigueInfo.setBannedReason(info.getBannedReason());
        resultOneFunctionSDKFatigueInfo.setBreakNotice(info.getBreakNotice());
        resultOneFunctionSDKFatigueInfo.setRealUser(info.getRealUser());
        resultOneFunctionSDKFatigueInfo.setCivicType(info.getCivicType());
        resultOneFunctionSDKFatigueInfo.setAge(info.getAge());
        resultOneFunctionSDKFatigueInfo.setGender(info.getGender());
        resultOneFunctionSDKFatigueInfo.setAccountType(info.getAccountType());
        resultOneFunctionSDKFatigueInfo.setRequestIp(info.getRequestIp());
        resultOneFunctionSDKFatigueInfo.setDayOnlineDuration(info.getDayOnlineDuration());
        // Apart from this event name, the content matches beforeRoleLogin field for field.
        sendToClient(new ResultCommon<>("oneFunctionSDK_getFatigueBaseInfo", resultOneFunctionSDKFatigueInfo));
    }

    public void getUserRoleInfoList(int errorCode, String errorMsg, List<UserRoleInfoResult.UserRoleInfoBean> userRoleInfoList) {
        // errorCode is an int, and the role list passes into the bean unchanged, to be serialized
        // together with the error fields.
        ResultOneFunctionSDKGetUserRoleInfoList resultOneFunctionSDKGetUserRoleInfoList = new ResultOneFunctionSDKGetUserRoleInfoList(errorCode, errorMsg, userRoleInfoList);
        sendToClient(new ResultCommon<>("oneFunctionSDK_getUserRoleInfoList", resultOneFunctionSDKGetUserRoleInfoList));
    }

    public void openCdkeyCertify(String url, int requestCode, String data) {
        // url, requestCode and data are wrapped together, so the request code reaches the client
        // in the same message as the URL.
        ResultOneFunctionSDKOpenCdkeyCertify resultOneFunctionSDKOpenCdkeyCertify = new ResultOneFunctionSDKOpenCdkeyCertify(url, requestCode, data);
        sendToClient(new ResultCommon<>("oneFunctionSDK_openCdkeyCertify", resultOneFunctionSDKOpenCdkeyCertify));
    }

    public void setCertifyIntent(int authorizationType) {
        // Only the authorization type is sent; there is no data string here, unlike
        // getCertifyInfo.
        ResultOneFunctionSDKSetCertifyIntent resultOneFunctionSDKSetCertifyIntent = new ResultOneFunctionSDKSetCertifyIntent(authorizationType);
        sendToClient(new ResultCommon<>("oneFunctionSDK_setCertifyIntent", resultOneFunctionSDKSetCertifyIntent));
    }

    public void setOneFunctionGameUserInfo() {
        // Carries no payload, like setActivityGameUserInfo, but uses the oneFunctionSDK_ prefix.
        sendToClient(new ResultCommon<>("oneFunctionSDK_setGameUserInfo", null));
    }
}
