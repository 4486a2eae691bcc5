/*
 * Turns string-named actions from the H5 page, each carrying a JSON argument, into calls on the
 * ActivitySDK singleton, and hands the SDK's results back through the ClientResultSender given to
 * the constructor. dispatch picks a handler by action name. Most handlers parse the JSON into a
 * request bean with GsonUtil.fromJson2, stop when that yields null, and otherwise call the SDK
 * with a listener that forwards to the sender. handleSetupSdk is the only method here that calls
 * ActivitySDK.init. Actions started by the web page reach the sender with an actionId, and a later
 * responseToJs is matched back through the callbacks map.
 */
package com.brimemex.cloudgame.client_bridge.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityGetActivityAwardsStatusWithType;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityGetActivityData;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityGetActivityMaterialActIdList;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityGetDetailData;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityGetOutOfServiceAnnouncement;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityInit;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityReceiveActivityAwardsWithId;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityResponseToJs;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivitySendEventToJs;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityShowActivityListByTypesAndExtend;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityShowWithUrl;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestActivityTypeList;
import com.brimemex.cloudgame.client_bridge.core.bean.RequestGameUserinfo;
import com.brimemex.cloudgame.client_bridge.core.bean.event.WebCloseEvent;
import com.brimemex.cloudgame.client_bridge.core.bean.event.WebOpenEvent;
import com.brimemex.cloudgame.common.util.GsonUtil;
import com.brimemex.cloudgame.common.util.DisplayUtil;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.bean.open.ActivityWebViewConfig;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.models.GameUserInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 第三方活动 Sdk Bridge, 管理 第三方活动 SDK 与 H5 Js 的接口对接，
 * 结果通过 ClientResultSender 回调出去
 */
public class ActivitySdkBridge {
    /**
     * Log tag shared by this class's Logger2 and Log.i calls; the survey listeners log under their
     * own tag instead.
     */
    public static final String TAG = "ActivitySDKBridge";

    /**
     * Passed to ActivitySDK.init, to every SDK call that takes an activity, and to
     * DisplayUtil.px2dp for the size and position conversion at setup.
     */
    public final Activity activity;
    /**
     * Sent to the SDK as a decimal string: as the sign-info id at setup, as the app id for data,
     * detail, list and material queries, and in the game user info.
     */
    public final int appId;
    /**
     * Paired with appId as the sign info in the ActivityConfig built at setup.
     */
    public final String appKey;
    /**
     * Receives the results forwarded from the SDK listeners; dispatch also asks it whether a
     * sender is present before running any action.
     */
    public final ClientResultSender callback;

    public ActivitySdkBridge(Activity activity, int appId, String appKey, ClientResultSender callback) {
        this.activity = activity;
        this.appId = appId;
        this.appKey = appKey;
        this.callback = callback;
    }

    /**
     * 调用活动接口
     * @param action 动作，类似于 "activitySDK_setupSDK"
     * @param data 参数 json
     */
    public void dispatch(String action, String data) {
        // Nothing is dispatched while ClientResultSender reports no sender, so calls made before one is
        // attached are dropped, not queued.
        if (callback.isSenderNull()) return;
        // Action names must match exactly; a name with no case falls through the switch and is
        // ignored without a reply. The getActivityList handler ignores data, and close takes none.
        switch (action) {
            case "activitySDK_setupSDK": handleSetupSdk(data); break;
            case "activitySDK_close": close(); break;
            case "activitySDK_load": handleLoad(data); break;
            case "activitySDK_openSurveys": handleOpenSurveys(data); break;
            case "activitySDK_setGameUserInfo": handleSetGameUserInfo(data); break;
            case "activitySDK_getActivityList": handleGetActivityList(); break;
            case "activitySDK_getActivityDetail": handleGetActivityDetail(data); break;
            case "activitySDK_getActivityData": handleGetActivityData(data); break;
            case "activitySDK_getActivityAwardsStatus": handleGetActivityAwardsStatus(data); break;
            case "activitySDK_receiveActivityAwards": handleReceiveActivityAwards(data); break;
            case "activitySDK_sendEventToJs": handleSendEventToJs(data); break;
            case "activitySDK_responseToJs": handleResponseToJs(data); break;
            case "activitySDK_showActivityListByTypesAndExtend": handleShowActivityListByTypesAndExtend(data); break;
            case "activitySDK_showActivityListByTypes": handleShowActivityListByTypes(data); break;
            case "activitySDK_getActivityListByTypes": handleGetActivityListByTypes(data); break;
            case "activitySDK_getActivityMaterialActIdList": handleGetArticleMaterialActIdList(data); break;
            case "activitySDK_getOutOfServiceAnnouncement": handleGetOutOfServiceAnnouncement(data); break;
            case "activitySDK_getActivityAwardsList": handleGetActivityAwardsList(data); break;
        }
    }

    /**
     * 处理请求停服公告请求
     * 可能触发的回调: ClientResultSender.getOutOfServiceAnnouncement
     */
    public final void handleGetOutOfServiceAnnouncement(String params) {
        // A null result from the parser ends the request with no call to the sender, so the page
        // gets no reply.
        RequestActivityGetOutOfServiceAnnouncement requestActivityGetOutOfServiceAnnouncement = GsonUtil.fromJson2(params, RequestActivityGetOutOfServiceAnnouncement.class);
        if (requestActivityGetOutOfServiceAnnouncement == null) return;
        // The server id from the request selects which announcement the SDK looks up.
        ActivitySDK.getInstance().getOutOfServiceAnnouncement(requestActivityGetOutOfServiceAnnouncement.getServerId(), new ActivitySDK.IOutOfServerTipsListener() {
            @Override
            public void onFail(int code, String msg) {
                // On failure all three announcement fields are null and the SDK's code and message
                // pass through unchanged.
                callback.getOutOfServiceAnnouncement(null, null, null, code, msg);
            }

            @Override
            public void onSuccess(String title, String content, int clientShow) {
                // Success reports code 0 with a null message; clientShow is sent as its decimal
                // string, so 1 becomes "1".
                callback.getOutOfServiceAnnouncement(title, content, String.valueOf(clientShow), 0, null);
            }
        });
    }

    /**
     * 关闭 ActivitySdk 对应的 WebView 界面
     */
    public final void close() {
        // Only asks the SDK to close; this method posts no event and makes no sender call itself.
        ActivitySDK.getInstance().close();
    }

    /**
     * 调用 ActivitySDK 初始化方法，准备参数，完成后调用 ClientResultSender 的
     * setupActivitySdk 方法
     * 可能触发回调：ClientResultSender.setupActivitySdk
     */
    public final void handleSetupSdk(String params) {
        RequestActivityInit requestActivityInit = GsonUtil.fromJson2(params, RequestActivityInit.class);
        if (requestActivityInit == null) return;
        // Builds the SDK config from the request and this bridge. Size and position arrive in
        // pixels and are converted to dp for this activity. The comma-separated security domains
        // lose all whitespace before splitting, so "x, y" becomes ["x", "y"], and a null string
        // leaves the list null. Channel and media ids come from the OneSDK API as strings.
        ActivityConfig activityConfig = new ActivityConfig.Builder()
                .addSignInfo(String.valueOf(appId), appKey)
                .setSize(DisplayUtil.px2dp(activity, requestActivityInit.getWidth()), DisplayUtil.px2dp(activity, requestActivityInit.getHeight()))
                .setPosition(DisplayUtil.px2dp(activity, requestActivityInit.getX()), DisplayUtil.px2dp(activity, requestActivityInit.getY()))
                .setIsSurvey(requestActivityInit.isSurvey())
                .setBackgroundColorHex(requestActivityInit.getBgColor())
                .setSupportZoom(requestActivityInit.isSupportZoom())
                .setWebSecurityDomains(requestActivityInit.getWebSecurityDomains() != null ? requestActivityInit.getWebSecurityDomains().replaceAll("\\s+", "").split(",") : null)
                .setSupportDomStorage(requestActivityInit.isSupportDomStorage())
                .setChannelId(String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId()))
                .setMediaId(String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetSubchannelId()))
                .setCanTouchOutside(requestActivityInit.isCanTouchOutside())
                .setBarStyle(requestActivityInit.getBarStyle())
                .setCutOutAdapt(requestActivityInit.isCutOutAdapt())
                .setMomentDomain(requestActivityInit.getMomentDomain())
                .setCosDomain(requestActivityInit.getCosDomain())
                .setMomentEnable(requestActivityInit.isMomentEnable())
                .setSdkType(requestActivityInit.getSdkType())
                .setServiceEnable(requestActivityInit.isServiceEnable())
                .setUploadImageSize(requestActivityInit.getUploadImageSize())
                .setUploadVideoSize(requestActivityInit.getUploadVideoSize())
                .setUploadFileSize(requestActivityInit.getUploadFileSize())
                .setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
                    @Override
                    public void onJsAction(String payLoad, ResultCallBack callback1) {
                        // The action id is the current time in milliseconds as a string, moved past
                        // the previous id when needed so that no two actions share one. JS must
                        // echo exactly this string as actionId in activitySDK_responseToJs for its
                        // answer to reach callback1.
                        String actionId = nextActionId();
                        Logger2.logInfo(TAG, "onJsAction: " + payLoad + "---" + actionId);
                        // The callback is stored before the sender is told, so a reply that
                        // arrives straight away can still find callback1 in the map.
                        registerCallback(actionId, callback1);
                        // Here callback is the bridge's ClientResultSender field, not callback1;
                        // the sender gets the new id together with the raw payload.
                        if (callback != null) callback.onJsAction(actionId, payLoad);
                    }
                })
                .setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
                    @Override
                    public void onWebClose() {
                        Logger2.logInfo(TAG, "onWebClose: ");
                        // Closing through this listener both sends WebCloseEvent and notifies
                        // ClientResultSender. The survey close listeners in handleOpenSurveys only
                        // notify ClientResultSender.
                        LiveEventBus.get(WebCloseEvent.class).post(new WebCloseEvent());
                        if (callback != null) callback.onWebClose();
                    }
                })
                .build();
        // init runs before setupActivitySdk, so the sender hears of setup only after the SDK has
        // received the config.
        ActivitySDK.getInstance().init(activity, activityConfig);
        callback.setupActivitySdk();
    }

    /**
     * Js 回应 native 的动作时，带回的 actionId 用于匹配之前注册的 callback, 若匹
     * 配上，则把 response 数据返回给 js
     * 可能触发的回调:
     * 包含 actionId 且 callback 不为空: ResultCallBack.onResult
     * @return 解析失败或没有注册过 callback 时返回 -1，否则返回 0
     */
    public int handleResponseToJs(String params) {
        RequestActivityResponseToJs requestActivityResponseToJs = GsonUtil.fromJson2(params, RequestActivityResponseToJs.class);
        // -1 when parsing yields null; nothing is posted in that case.
        if (requestActivityResponseToJs == null) return -1;
        // Also -1 when no page action has been registered yet, because the map is only created by
        // the first registerCallback.
        if (null == callbacks) return -1;

        // The lookup and the reply run on the main thread, so this method returns 0 as soon as the
        // task is posted, whatever the actionId turns out to match.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String actionId = requestActivityResponseToJs.getActionId();
                // An empty or unknown actionId is ignored silently; no reply is sent and no entry
                // changes.
                if (!TextUtils.isEmpty(actionId) && callbacks.containsKey(actionId)) {
                    ResultCallBack callBack = callbacks.get(actionId);
                    if (callBack != null) {
                        callBack.onResult(requestActivityResponseToJs.getResponse());
                        // Removing after onResult makes each callback answer once; a second
                        // response with the same id finds nothing.
                        callbacks.remove(actionId);
                    }
                }
            }
        });

        return 0;
    }

    /**
     * 把 native 的事件原样发送给 js，js 的回应通过回调返回
     * 可能触发的回调: ClientResultSender.sendEventToJs
     */
    public final void handleSendEventToJs(String params) {
        // The bean serves only as a parse check; the SDK receives the original params string
        // unchanged.
        RequestActivitySendEventToJs requestActivityResponseToJs = GsonUtil.fromJson2(params, RequestActivitySendEventToJs.class);
        if (requestActivityResponseToJs == null) return;
        ActivitySDK.getInstance().nativeToJs(params, new ActivitySDK.OnJsResponseListener() {
            @Override
            public void onJsResponse(String payLoad) {
                // The payload the page answers with is passed to the sender as received.
                callback.sendEventToJs(payLoad);
            }
        });

    }

    /**
     * 领取活动奖励
     * 可能触发的回调: ClientResultSender.receiveActivityAwards
     */
    public final void handleReceiveActivityAwards(String data) {
        RequestActivityReceiveActivityAwardsWithId requestActivityReceiveActivityAwardsWithId = GsonUtil.fromJson2(data, RequestActivityReceiveActivityAwardsWithId.class);
        if (requestActivityReceiveActivityAwardsWithId == null) return;
        // The activity id from the request names which award to claim; the SDK's success flag and
        // string go to the sender unchanged.
        ActivitySDK.getInstance().receiveActivityAwardsWithId(activity, requestActivityReceiveActivityAwardsWithId.getActivityId(), new ActivitySDK.OnActivityDataListener() {
            @Override
            public void onActivityData(boolean b, String s) {
                callback.receiveActivityAwards(b, s);
            }
        });
    }

    /**
     * 获取活动类型对应的奖励状态
     * 可能触发的回调: ClientResultSender.getActivityAwardsStatus
     */
    public final void handleGetActivityAwardsStatus(String data) {
        RequestActivityGetActivityAwardsStatusWithType requestActivityGetActivityAwardsStatusWithType = GsonUtil.fromJson2(data, RequestActivityGetActivityAwardsStatusWithType.class);
        if (requestActivityGetActivityAwardsStatusWithType == null) return;
        // The type list from the request goes to the SDK as is; the flag and string result are
        // forwarded unchanged.
        ActivitySDK.getInstance().getActivityAwardsStatusWithType(activity, requestActivityGetActivityAwardsStatusWithType.getTypeList(), new ActivitySDK.OnActivityDataListener() {
            @Override
            public void onActivityData(boolean b, String s) {
                callback.getActivityAwardsStatus(b, s);
            }
        });
    }

    /**
     * 获取活动数据
     * 可能触发的回调: ClientResultSender.getActivityData
     */
    public final void handleGetActivityData(String data) {
        RequestActivityGetActivityData requestActivityGetActivityData = GsonUtil.fromJson2(data, RequestActivityGetActivityData.class);
        if (requestActivityGetActivityData == null) return;
        // The request's params map is copied into a new HashMap before the SDK gets it, along with
        // the url, appId as a string, and the encrypt and GET flags.
        ActivitySDK.getInstance().getActivityData(activity, requestActivityGetActivityData.getUrl(), String.valueOf(appId), new HashMap<>(requestActivityGetActivityData.getParams()), requestActivityGetActivityData.isEncrypt(), requestActivityGetActivityData.isGet(), new ActivitySDK.OnActivityDataListener() {
            @Override
            public void onActivityData(boolean b, String s) {
                callback.getActivityData(b, s);
            }
        });
    }

    /**
     * 获取文章素材的活动 id 列表
     * 可能触发的回调: ClientResultSender.getActivityMaterialActIdList
     */
    public final void handleGetArticleMaterialActIdList(String data) {
        RequestActivityGetActivityMaterialActIdList requestActivityGetActivityMaterialActIdList = GsonUtil.fromJson2(data, RequestActivityGetActivityMaterialActIdList.class);
        if (requestActivityGetActivityMaterialActIdList == null) return;
        // Material ids are queried by appId and type list; failure reports a null list with the
        // SDK's code, success reports the list with code 0 and a null message.
        ActivitySDK.getInstance().getArticleMaterialActIdListWithAppId(String.valueOf(appId), requestActivityGetActivityMaterialActIdList.getTypeList(), new ActivitySDK.OnGetArticleMaterialActIdListListener() {
            @Override
            public void onFail(int code, String msg) {
                callback.getActivityMaterialActIdList(null, code, msg);
            }

            @Override
            public void onSuccess(List<String> msg) {
                callback.getActivityMaterialActIdList(msg, 0, null);
            }
        });
    }

    /**
     * 获取活动详情
     * 可能触发的接口: ClientResultSender.getActivityDetail
     */
    public final void handleGetActivityDetail(String data) {
        RequestActivityGetDetailData requestActivityGetDetailData = GsonUtil.fromJson2(data, RequestActivityGetDetailData.class);
        if (requestActivityGetDetailData == null) return;
        // The detail is looked up by appId and the activity id from the request; the flag and
        // string result go straight to the sender.
        ActivitySDK.getInstance().getActivityDetail(activity, String.valueOf(appId), requestActivityGetDetailData.getActivityId(), new ActivitySDK.OnActivityDetailListener() {
            @Override
            public void onActivityDetail(boolean b, String s) {
                callback.getActivityDetail(b, s);
            }
        });
    }

    /**
     * 获取活动列表
     * 参数类型 忽略
     * 可能触发的接口: ClientResultSender.getActivityList
     */
    public final void handleGetActivityList() {
        // No request data is read, so whatever payload came with this action is never parsed.
        ActivitySDK.getInstance().getActivityList(activity, String.valueOf(appId), new ActivitySDK.OnActivityListListener() {
            @Override
            public void onActivityList(boolean b, String s) {
                callback.getActivityList(b, s);
            }
        });
    }

    /**
     * 根据类型列表获取活动列表
     * 可能触发的接口：ClientResultSender.getActivityListByTypes
     */
    public final void handleGetActivityListByTypes(String data) {
        RequestActivityTypeList requestActivityTypeList = GsonUtil.fromJson2(data, RequestActivityTypeList.class);
        if (requestActivityTypeList == null) return;
        // The requested type list is logged before the query is made.
        Log.i(TAG, "getActivityListByTypes: typeList = " + requestActivityTypeList.getTypeList().toString());
        ActivitySDK.getInstance().getActivityListByTypes(activity, requestActivityTypeList.getTypeList(), new ActivitySDK.OnActivityListByTypeListener() {
            @Override
            public void onFail(int code, String msg) {
                // Failure and success call the same sender method: false with a null list and the
                // SDK's code, or true with the list and code 0.
                callback.getActivityListByTypes(false, null, code, msg);
            }

            @Override
            public void onSuccess(String list) {
                callback.getActivityListByTypes(true, list, 0, null);
            }
        });
    }

    /**
     * 根据类型列表获取活动奖励列表
     * 可能触发的接口: ClientResultSender.getActivityAwardsList
     */
    public final void handleGetActivityAwardsList(String data) {
        RequestActivityTypeList requestActivityTypeList = GsonUtil.fromJson2(data, RequestActivityTypeList.class);
        if (requestActivityTypeList == null) return;
        Log.i(TAG, "getActivityAwardsList: typeList = " + requestActivityTypeList.getTypeList().toString());
        // Same shape as the list-by-types query: one sender method, a false or true flag, and code
        // 0 with a null message on success.
        ActivitySDK.getInstance().getActivityAwardsList(activity, requestActivityTypeList.getTypeList(), new ActivitySDK.OnActivityAwardsListListener() {
            @Override
            public void onFail(int code, String msg) {
                callback.getActivityAwardsList(false, null, code, msg);
            }

            @Override
            public void onSuccess(String list) {
                callback.getActivityAwardsList(true, list, 0, null);
            }
        });
    }

    /**
     * 根据类型列表 打开活动列表
     * 可能会触发接口: ClientResultSender.showActivityListByTypes
     */
    public final void handleShowActivityListByTypes(String data) {
        RequestActivityTypeList requestActivityTypeList = GsonUtil.fromJson2(data, RequestActivityTypeList.class);
        if (requestActivityTypeList == null) return;
        // The web view id is passed to ClientResultSender before the SDK is asked to show the list.
        callback.setWebUrl(requestActivityTypeList.webViewId);
        // Success carries no data, so the sender learns only the flag, the code and the message.
        ActivitySDK.getInstance().showActivityListByTypes(activity, requestActivityTypeList.getTypeList(), new ActivitySDK.OnShowActivityListByTypeListener() {
            @Override
            public void onFail(int code, String msg) {
                callback.showActivityListByTypes(false, code, msg);
            }

            @Override
            public void onSuccess() {
                callback.showActivityListByTypes(true, 0, null);
            }
        });
    }
    /**
     * 根据类型列表和额外参数 打开活动列表
     * 可能会触发接口: ClientResultSender.showActivityListByTypesAndExtend
     */
    public final void handleShowActivityListByTypesAndExtend(String data) {
        RequestActivityShowActivityListByTypesAndExtend requestActivityShowActivityListByTypesAndExtend = GsonUtil.fromJson2(data, RequestActivityShowActivityListByTypesAndExtend.class);
        if (requestActivityShowActivityListByTypesAndExtend == null) return;
        // As in showActivityListByTypes, the web view id reaches the sender before the SDK is
        // called.
        callback.setWebUrl(requestActivityShowActivityListByTypesAndExtend.webViewId);
        // The extend params go to the SDK alongside the type list; the listener type is shared
        // with showActivityListByTypes, but results go to the AndExtend sender method.
        ActivitySDK.getInstance().showActivityListByTypesAndExtend(activity, requestActivityShowActivityListByTypesAndExtend.getTypeList(), requestActivityShowActivityListByTypesAndExtend.getExtendParams(), new ActivitySDK.OnShowActivityListByTypeListener() {
            @Override
            public void onFail(int code, String msg) {
                callback.showActivityListByTypesAndExtend(false, code, msg);
            }

            @Override
            public void onSuccess() {
                callback.showActivityListByTypesAndExtend(true, 0, null);
            }
        });
    }

    /**
     * Pending page actions keyed by actionId. The map is null until the first registerCallback,
     * written from onJsAction and read and pruned on the main thread; an entry leaves only when
     * its answer arrives.
     */
    public Map<String, ResultCallBack> callbacks;

    /**
     * The last id handed out, in milliseconds; zero until the first call, and it can run ahead of
     * the clock.
     */
    private long lastActionTime;

    /**
     * Synchronized, so concurrent callers never receive the same id. Example: three calls all at
     * clock time 1000 get 1000, then max(1000, 1001) = 1001, then max(1000, 1002) = 1002.
     */
    private synchronized String nextActionId() {
        lastActionTime = Math.max(System.currentTimeMillis(), lastActionTime + 1);
        return String.valueOf(lastActionTime);
    }

    /**
     * 每次从 JS 调用 native 的接口时，保存回调
     * @param actionId 动作ID 用于标识某一次 JS 调用 native 的动作
     * @param responseCallback 跟JS 通信的回调，收到 responseToJs 后才真正返回到JS层
     */
    public void registerCallback(String actionId, ResultCallBack responseCallback) {
        // Creates the map on first use; registering an actionId that is already present replaces
        // the earlier callback.
        if (this.callbacks == null) this.callbacks = new HashMap<>();
        this.callbacks.put(actionId, responseCallback);
    }

    /**
     * 打开第三方 WebView， 有配置时带配置参数 ActivityWebViewConfig
     * 会发送 WebOpenEvent
     */
    public final void handleLoad(String data) {
        RequestActivityShowWithUrl requestActivityShowWithUrl = GsonUtil.fromJson2(data, RequestActivityShowWithUrl.class);
        if (requestActivityShowWithUrl == null) return;
        RequestActivityShowWithUrl.ConfigBean configBean = requestActivityShowWithUrl.config;
        // The web view id goes to the sender before the page is shown.
        callback.setWebUrl(requestActivityShowWithUrl.webViewId);
        // With a config, background colour, touch-outside, bar style and url go together in one
        // ActivityWebViewConfig; without one, only the url is used.
        if (configBean != null) {
            ActivityWebViewConfig webViewConfig = new ActivityWebViewConfig.Builder()
                    .setBackgroundColorHex(configBean.bgColor)
                    .setCanTouchOutside(configBean.canTouchOutside)
                    .setBarStyle(configBean.barStyle)
                    .setUrl(requestActivityShowWithUrl.url)
                    .build();
            ActivitySDK.getInstance().showWebViewWithConfig(activity, webViewConfig);
        } else {
            ActivitySDK.getInstance().showWebViewWithUrl(activity, requestActivityShowWithUrl.url);
        }
        // WebOpenEvent is posted on either branch right after the SDK is asked to show the page,
        // without waiting for it to load.
        LiveEventBus.get(WebOpenEvent.class).post(new WebOpenEvent());
    }

    /**
     * 打开问卷页面
     * 可能会触发的回调: ClientResultSender.onWebClose
     * ClientResultSender.showSurveyUrl
     */
    public final void handleOpenSurveys(String data) {
        RequestActivityShowWithUrl requestActivityShowWithUrl = GsonUtil.fromJson2(data, RequestActivityShowWithUrl.class);
        if (requestActivityShowWithUrl == null) return;
        // Same request bean and same config branch as handleLoad, but the survey calls also take a
        // close listener and a finish listener.
        RequestActivityShowWithUrl.ConfigBean configBean = requestActivityShowWithUrl.config;
        callback.setWebUrl(requestActivityShowWithUrl.webViewId);
        if (configBean != null) {
            ActivityWebViewConfig webViewConfig = new ActivityWebViewConfig.Builder()
                    .setBackgroundColorHex(configBean.bgColor)
                    .setCanTouchOutside(configBean.canTouchOutside)
                    .setBarStyle(configBean.barStyle)
                    .setUrl(requestActivityShowWithUrl.url)
                    .build();
            ActivitySDK.getInstance().showSurveyConfig(activity, webViewConfig,
                    new ActivitySDK.OnWebCloseListener() {
                        @Override
                        public void onWebClose() {
                            // This close path notifies ClientResultSender but sends no WebCloseEvent.
                            callback.onWebClose();
                            Log.d("showSurveyUrl", "onWebClose");
                        }
                    }, new ActivitySDK.OnSurveyFinishListener() {
                        @Override
                        public void onSurveyFinish(String surveyId, String answerId) {
                            // The finish result is reported with the webViewId from the request
                            // that opened this survey.
                            callback.showSurveyUrl(surveyId, answerId, requestActivityShowWithUrl.webViewId);
                            Log.d("showSurveyUrl", "onSurveyFinish surveyId=" + surveyId + " answerId=" + answerId);
                        }
                    });
        } else {
            // Without a config only the url is used; the listeners report to the sender as in the
            // config branch, except that this finish listener logs nothing.
            ActivitySDK.getInstance().showSurveyUrl(activity, requestActivityShowWithUrl.url, new ActivitySDK.OnWebCloseListener() {
                @Override
                public void onWebClose() {
                    callback.onWebClose();
                    Log.d("showSurveyUrl", "onWebClose");
                }
            }, new ActivitySDK.OnSurveyFinishListener() {

                @Override
                public void onSurveyFinish(String surveyId, String answerId) {
                    callback.showSurveyUrl(surveyId, answerId, requestActivityShowWithUrl.webViewId);
                }
            });
        }
        // Posted as in handleLoad; the matching WebCloseEvent comes only from the close listener
        // set at setup, not from the survey listeners.
        LiveEventBus.get(WebOpenEvent.class).post(new WebOpenEvent());
    }

    /**
     * Handler on the main looper; handleResponseToJs posts through it so callbacks are looked up
     * and answered on the main thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 释放 ActivitySDK
     */
    public void release() {
        // Only releases the SDK; the callbacks map and lastActionTime are left as they are.
        ActivitySDK.getInstance().release();
    }

    /**
     * 设置用户信息，具体参考 RequestGameUserinfo
     * 可能会触发的接口: ClientResultSender.setActivityGameUserInfo
     */
    public final void handleSetGameUserInfo(String data) {
        RequestGameUserinfo requestGameUserinfo = GsonUtil.fromJson2(data, RequestGameUserinfo.class);
        if (requestGameUserinfo == null) return;
        // The uid and token come from OneSDK and the app id from this bridge; server, role and the
        // remaining profile fields come from the request.
        GameUserInfo.Builder builder = new GameUserInfo.Builder().setAppId(String.valueOf(appId))
                .setUid(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId())
                .setToken(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken())
                .setServiceId(requestGameUserinfo.getServiceId())
                .setServiceName(requestGameUserinfo.getServiceName())
                .setRoleId(requestGameUserinfo.getRoleId())
                .setRoleName(requestGameUserinfo.getRoleName())
                .setRoleLevel(requestGameUserinfo.getRoleLevel())
                .setRoleVip(requestGameUserinfo.getRoleVipLevel())
                .setGender(requestGameUserinfo.getGender())
                .setOccupation(requestGameUserinfo.getOccupation())
                .setUserCharge(requestGameUserinfo.getUserCharge())
                .setOfflineDuration(requestGameUserinfo.getOffLineDuration())
                .setSect(requestGameUserinfo.getSect())
                .setAvatar(requestGameUserinfo.getAvatar());
        // The extend map is copied only when present; otherwise the builder's extend map is left
        // unset.
        if (requestGameUserinfo.getExtendMap() != null) {
            builder.setExtendMap(new HashMap<>(requestGameUserinfo.getExtendMap()));
        }
        GameUserInfo gameUserInfo = builder.build();
        ActivitySDK.getInstance().setGameUserInfo(activity, gameUserInfo);
        // The sender is told as soon as setGameUserInfo returns; no SDK result is waited for.
        callback.setActivityGameUserInfo();
    }
}
