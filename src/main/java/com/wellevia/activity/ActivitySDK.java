/*
 * Single entry point the app uses after init: it keeps one config, opens pages in activity
 * dialogs, sends signed requests to the activity host and maps replies onto typed listeners, and
 * forwards messages to the page bridge. init must succeed first; until then, or after release,
 * showPage returns false and request answers failure. Each page gets a copy of the stored config,
 * adjusted from the web view config and survey listeners, and its dialog is created on the main
 * thread. The last activity and dialog are held weakly, so currentActivity and close can find
 * nothing once those are collected.
 */
package com.wellevia.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

import com.wellevia.activity.audio.AudioOperationManager;
import com.wellevia.activity.bean.open.ActivityWebViewConfig;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.chat.ChatApi;
import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.fragment.ActivityDialog;
import com.wellevia.activity.jsbridge.WebViewBridgeManager;
import com.wellevia.activity.manager.ActivityActIdUtil;
import com.wellevia.activity.manager.ActivityRequestSender;
import com.wellevia.activity.manager.DebugModeManager;
import com.wellevia.activity.manager.DomainManager;
import com.wellevia.activity.manager.ErrorMessageManager;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.open.sub.AlbumAPI;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.open.sub.CosAPI;
import com.wellevia.activity.open.sub.MomentAPI;
import com.wellevia.activity.record.RecordScreenResult;
import com.wellevia.activity.uniwebview.UniWebViewProxy;
import com.wellevia.activity.utils.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Facade of the activity SDK: set-up, activity pages in a dialog, activity data requests,
 * native-to-JS messages and the sub-APIs (config, storage, voice).
 */
public class ActivitySDK implements IActivity {
    public static final String SDK_VERSION = "1.47.1";

    /** Paths on the activity host. */
    static final String PATH_ACT_LIST_BY_TYPE_AND_SCENE = "/activity/mobile/getActListByTypeAndScene";
    /**
     * Each path is appended to DomainManager's activity host by request; none is used with another
     * host.
     */
    static final String PATH_ACT_LIST = "/activity/mobile/getActList";
    static final String PATH_ACT_DETAIL = "/activity/mobile/getActDetail";
    static final String PATH_ACT_LIST_BY_TYPE = "/activity/mobile/getActListByType";
    static final String PATH_AWARDS_STATUS = "/activity/mobile/getAwardsStatusByType";
    static final String PATH_RECEIVE_AWARDS = "/activity/mobile/receiveAwards";
    static final String PATH_AWARDS_LIST = "/activity/mobile/getAwardsList";
    static final String PATH_MATERIAL_ACT_IDS = "/activity/mobile/getMaterialActIdList";
    static final String PATH_OUT_OF_SERVICE = "/activity/mobile/getOutOfServiceAnnouncement";

    /**
     * volatile so the double-checked lock in getInstance never hands out a partly built instance.
     */
    private static volatile ActivitySDK instance;

    /**
     * Set true only at the end of a successful init and false by release; showPage, request and
     * getActivityData check it first.
     */
    private volatile boolean mIsInit;
    private ActivityConfig mConfig;
    /**
     * Replaced by init and by each showPage, so currentActivity returns the activity most recently
     * passed in.
     */
    private WeakReference<Activity> mActivityRef;
    /**
     * Set inside showPage's main-thread runnable when the dialog exists; close reads it, so a
     * close before that runnable runs finds nothing.
     */
    private WeakReference<ActivityContainer> mDialogRef;

    private ActivitySDK() {
    }

    public static ActivitySDK getInstance() {
        if (instance == null) {
            synchronized (ActivitySDK.class) {
                if (instance == null) {
                    instance = new ActivitySDK();
                }
            }
        }
        return instance;
    }

    // ---- listeners ----

    public interface OnJsActionListener {
        /**
         * Receives page actions; for survey pages showPage wraps the app's listener so
         * surveyFinish actions stop at the survey listener.
         */
        void onJsAction(String payLoad, ResultCallBack callback);
    }

    public interface OnWebCloseListener {
        void onWebClose();
    }

    public interface OnWebCompleteListener {
        void onComplete();
    }

    public interface OnSurveyFinishListener {
        void onSurveyFinish(String surveyId, String answerId);
    }

    public interface OnJsResponseListener {
        void onJsResponse(String payLoad);
    }

    public interface OnActivityDataListener {
        void onActivityData(boolean success, String data);
    }

    public interface OnActivityDetailListener {
        void onActivityDetail(boolean success, String data);
    }

    public interface OnActivityListListener {
        void onActivityList(boolean success, String data);
    }

    public interface OnShowActivityListByTypeListener {
        void onFail(int code, String msg);

        void onSuccess();
    }

    public interface OnActivityListByTypeListener {
        void onFail(int code, String msg);

        void onSuccess(String list);
    }

    public interface OnActivityAwardsListListener {
        void onFail(int code, String msg);

        void onSuccess(String list);
    }

    public interface OnGetArticleMaterialActIdListListener {
        void onFail(int code, String msg);

        void onSuccess(List<String> actIds);
    }

    public interface OnGetArticleMaterialStatusListListener {
        void onFail(int code, String msg);

        void onSuccess(boolean isShow);
    }

    public interface IOutOfServerTipsListener {
        void onFail(int code, String msg);

        void onSuccess(String title, String content, int clientShow);
    }

    public interface IRecordingScreenListener {
        void onStartRecord();

        void onFail(int code, String msg);

        void onSuccess(RecordScreenResult result);
    }

    public interface IOnOpenShareCommunityWithUrlListener {
        void onFail(int code, String msg);

        void onSuccess();
    }

    public interface IImageEditorListener {
        void onFail(int code, String msg);

        void onSuccess(byte[] imageData);
    }

    public interface ISaveAlbumVideoListener {
        void onFail(int code, String msg);

        void onSuccess();
    }

    public interface OnRedeemListener {
        void onFail(int code, String msg);

        void onSuccess();
    }

    public interface OnRolesListener {
        void onFail(int code, String msg);

        void onSuccess(List roles);
    }

    // ---- set-up ----

    /**
     * Keeps the config and starts every part of the SDK: environment, hosts, error texts,
     * permissions, storage, moments, album licence, analytics and the debug logger.
     */
    public void init(Activity activity, ActivityConfig config) {
        // Null arguments leave the SDK uninitialised; mIsInit stays false and the stored config is
        // not replaced.
        if (activity == null || config == null) {
            Logger.e("ActivitySDK init: activity or config is null.");
            return;
        }
        Context context = activity.getApplicationContext();
        mActivityRef = new WeakReference<>(activity);
        mConfig = config;
        // Non-numeric or null channel ids become 0 through parseInt.
        int channelId = parseInt(config.mChannelId);
        SdkEnvironment.getInstance().init(context, config.mAppId, config.mAppKey, config.sdkType, channelId);
        DebugModeManager.getInstance().enableLoggerIfAllowed(context);
        // Logging is only switched on here when mDebug is set; DebugModeManager may also enable it
        // from the device state.
        if (config.mDebug) {
            Logger.init(true);
        }
        DomainManager.getInstance().initDomain();
        // Hosts are only overridden for non-empty values, and after initDomain, so the CosAPI call
        // below reads the overridden cos host.
        if (!TextUtils.isEmpty(config.cosDomain)) {
            DomainManager.getInstance().setCosHost(config.cosDomain);
        }
        if (!TextUtils.isEmpty(config.momentDomain)) {
            DomainManager.getInstance().setMomentHost(config.momentDomain);
        }
        ErrorMessageManager.getInstance().initErrorMessages(context);
        PermissionRequester.getInstance().initialize(context);
        DfgaManager.getInstance().init(null);
        DfgaManager.getInstance().initAppInfo(context, SDK_VERSION);
        // Set before ChatApi and CosAPI start, so anything they trigger during init already sees
        // the SDK as initialised.
        mIsInit = true;
        if (config.serviceEnable) {
            ChatApi.getInstance().reset(context);
        }
        // Receives the raw channel string and its parsed int, plus the upload size limits and
        // every signature pair.
        CosAPI.getInstance().init(context, config.mAppId, config.mAppKey, config.sdkType, channelId,
                DomainManager.getInstance().getCosHost(), DomainManager.getInstance().getCosAuditHost(),
                config.uploadImageSize, config.uploadVideoSize, config.uploadFileSize,
                config.mChannelId, config.mMediaId, config.mSignatureInfo);
        if (config.momentEnable) {
            MomentAPI.getInstance().init(context, config.mAppId, config.mAppKey, config.momentDomain);
        }
        AlbumAPI.getInstance().initCropVideoLicence();
        Logger.d("ActivitySDK init done, appId = " + config.mAppId);
    }

    public boolean isInit() {
        return mIsInit;
    }

    public ActivityConfig getConfig() {
        return mConfig;
    }

    public ConfigAPI configAPI() {
        return ConfigAPI.getInstance();
    }

    public CosAPI cosAPI() {
        return CosAPI.getInstance();
    }

    public AudioOperationManager voiceAPI() {
        return AudioOperationManager.getInstance();
    }

    public void setGameUserInfo(Context context, GameUserInfo gameUserInfo) {
        if (context == null || gameUserInfo == null) {
            Logger.e("setGameUserInfo: context or gameUserInfo is null.");
            return;
        }
        // Stored against the application context, not the caller's, so the holder does not keep an
        // activity alive.
        GameUserInfoHolder.getInstance().saveGameUserInfo(context.getApplicationContext(), gameUserInfo);
    }

    // ---- pages ----

    @Override
    public void showWebViewWithUrl(Activity activity, String url) {
        // Plain page: no web view config and no survey listeners, so config.isSurvey stays as the
        // app set it.
        showPage(activity, url, null, null, null);
    }

    public void showWebViewWithConfig(Activity activity, ActivityWebViewConfig webViewConfig) {
        if (webViewConfig == null) {
            Logger.e("showWebViewWithConfig: config is null.");
            return;
        }
        showPage(activity, webViewConfig.url, webViewConfig, null, null);
    }

    public void showSurveyUrl(Activity activity, String url, OnWebCloseListener closeListener,
                              OnSurveyFinishListener finishListener) {
        showPage(activity, url, null, closeListener, finishListener);
    }

    public void showSurveyConfig(Activity activity, ActivityWebViewConfig webViewConfig,
                                 OnWebCloseListener closeListener, OnSurveyFinishListener finishListener) {
        if (webViewConfig == null) {
            Logger.e("showSurveyConfig: config is null.");
            return;
        }
        showPage(activity, webViewConfig.url, webViewConfig, closeListener, finishListener);
    }

    /**
     * Shows one page in an activity dialog. The page's query parameters are the dialog options
     * (fullscreen, chatPage, offlinecache, timeout ...). Returns false when nothing is shown.
     */
    boolean showPage(final Activity activity, final String url, ActivityWebViewConfig webViewConfig,
                     OnWebCloseListener surveyCloseListener, final OnSurveyFinishListener surveyFinishListener) {
        // Checks both flags, so a release after init, which clears mIsInit, also blocks new pages.
        if (!mIsInit || mConfig == null) {
            Logger.e("showPage: activity sdk is not initialised.");
            return false;
        }
        if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
            Logger.e("showPage: no activity or url.");
            return false;
        }
        mActivityRef = new WeakReference<>(activity);
        // Per-page changes go on this copy; its maps and listeners are still the ones the SDK
        // config holds.
        final ActivityConfig config = mConfig.copy();
        config.mUrl = url;
        final Map<String, Object> options = parseOptions(url);
        if (webViewConfig != null) {
            if (!TextUtils.isEmpty(webViewConfig.bgColorHex)) {
                config.mBgColorHex = webViewConfig.bgColorHex;
            }
            // These three are taken from the web view config unconditionally, unlike the
            // background colour above.
            config.barStyle = webViewConfig.barStyle;
            config.canTouchOutside = webViewConfig.canTouchOutside;
            config.serviceEnable = webViewConfig.serviceEnable;
            // Both sides must be positive: width 300 with height 0 keeps the SDK's size and
            // position.
            if (webViewConfig.width > 0 && webViewConfig.height > 0) {
                config.mWidth = webViewConfig.width;
                config.mHeight = webViewConfig.height;
                config.mX = webViewConfig.x;
                config.mY = webViewConfig.y;
            }
            config.mOnWebCompleteListener = webViewConfig.webCompleteListener;
            if (!TextUtils.isEmpty(webViewConfig.webViewId)) {
                // Put after query parsing, so it replaces a webViewId given in the URL.
                options.put("webViewId", webViewConfig.webViewId);
            }
        }
        // Either listener marks the page as a survey; with only a close listener, JS actions still
        // go straight to the app's listener.
        if (surveyCloseListener != null || surveyFinishListener != null) {
            config.isSurvey = true;
            config.mOnSurveyCloseListener = surveyCloseListener;
            if (surveyFinishListener != null) {
                final OnJsActionListener appListener = config.mOnJsActionListener;
                config.mOnJsActionListener = new OnJsActionListener() {
                    @Override
                    public void onJsAction(String payLoad, ResultCallBack callback) {
                        // A surveyFinish payload stops here; any other payload, or a finish
                        // listener that throws, falls through to the app's listener if one exists.
                        if (!notifySurveyFinish(payLoad, surveyFinishListener) && appListener != null) {
                            appListener.onJsAction(payLoad, callback);
                        }
                    }
                };
            }
        }
        Runnable show = new Runnable() {
            @Override
            public void run() {
                // Runs on the main thread, since dialog creation touches views; the reference is
                // recorded for close.
                ActivityDialog dialog = ActivityDialog.newInstance(activity, url, options, config);
                mDialogRef = new WeakReference<ActivityContainer>(dialog);
                DfgaManager.getInstance().reportStartOpenWebUrl(activity, url, config.isSurvey ? "survey" : "activity");
            }
        };
        SdkEnvironment.getInstance().runOnMainThread(show);
        // true means the dialog was scheduled on the main thread, not that it has been created.
        return true;
    }

    /**
     * A survey page ends with a "surveyFinish" action carrying surveyId and answerId.
     */
    static boolean notifySurveyFinish(String payLoad, OnSurveyFinishListener listener) {
        try {
            // Example: {"type":"surveyFinish","data":{"surveyId":"s1","answerId":"a2"}} calls
            // onSurveyFinish("s1","a2"). Without a data object the ids are read from the top
            // level; missing ids arrive as empty strings.
            JSONObject json = new JSONObject(payLoad);
            if (!"surveyFinish".equals(json.optString("type"))) {
                return false;
            }
            JSONObject data = json.optJSONObject("data");
            JSONObject src = data != null ? data : json;
            listener.onSurveyFinish(src.optString("surveyId"), src.optString("answerId"));
            return true;
        } catch (Exception e) {
            // Bad JSON, a null payload or an exception from the listener all report false.
            return false;
        }
    }

    /** Query parameters of a page URL as dialog options (String values). */
    static Map<String, Object> parseOptions(String url) {
        Map<String, Object> options = new HashMap<>();
        try {
            Uri uri = Uri.parse(url);
            for (String name : uri.getQueryParameterNames()) {
                String v = uri.getQueryParameter(name);
                // Null values are stored as "" so options never hold null.
                options.put(name, v == null ? "" : v);
            }
        } catch (Exception e) {
            Logger.e("parseOptions: " + e.getMessage());
        }
        return options;
    }

    /**
     * Asks the activity host for the activities of the given types and scene, then shows the
     * first one's page. Fails with the server's code, or -1 for an empty list or bad reply.
     */
    public void showActivityListByTypesAndExtend(final Activity activity, List<Integer> typeList,
                                                 Map<String, String> extendParams,
                                                 final OnShowActivityListByTypeListener listener) {
        // Fails with -500 before any request when the SDK is not initialised.
        if (!checkInit(listener)) return;
        HashMap<String, String> params = new HashMap<>();
        params.put("types", joinTypes(typeList));
        if (extendParams != null) {
            // Put after types, so an extend key named types replaces the joined list; request
            // later replaces any appId.
            params.putAll(extendParams);
        }
        request(activity, PATH_ACT_LIST_BY_TYPE_AND_SCENE, params, new OnActivityDataListener() {
            @Override
            public void onActivityData(boolean success, String data) {
                if (!success) {
                    // Transport failure: -1 with whatever text the sender returned.
                    if (listener != null) listener.onFail(-1, data);
                    return;
                }
                String url = firstActivityUrl(data);
                if (url == null) {
                    int code = replyCode(data, -1);
                    // Example: {"code":0,"result":[]} reports -1 and "no activity.";
                    // {"code":1003,"msg":"x"} reports 1003 and "x"; an unreadable reply reports
                    // -1.
                    if (listener != null) listener.onFail(code == 0 ? -1 : code, replyMessage(data, "no activity."));
                    return;
                }
                // Uses the activity given to this method; if it is finishing by now, showPage
                // returns false and the caller gets -1.
                boolean shown = showPage(activity, url, null, null, null);
                if (listener != null) {
                    if (shown) listener.onSuccess();
                    else listener.onFail(-1, "show activity page failed.");
                }
            }
        });
    }

    public void showActivityListByTypes(Activity activity, List<Integer> typeList,
                                        OnShowActivityListByTypeListener listener) {
        showActivityListByTypesAndExtend(activity, typeList, null, listener);
    }

    static String firstActivityUrl(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            // Only a code of exactly 0 counts; a missing code reads as -1. Only the first entry is
            // looked at, and an empty url counts as none.
            if (json.optInt("code", -1) != 0) return null;
            JSONArray list = json.optJSONArray("result");
            if (list == null || list.length() == 0) return null;
            JSONObject first = list.optJSONObject(0);
            if (first == null) return null;
            String url = first.optString("url");
            return TextUtils.isEmpty(url) ? null : url;
        } catch (Exception e) {
            return null;
        }
    }

    static int replyCode(String reply, int fallback) {
        try {
            // Non-JSON or null input returns the fallback, as does a reply without code.
            return new JSONObject(reply).optInt("code", fallback);
        } catch (Exception e) {
            return fallback;
        }
    }

    static String replyMessage(String reply, String fallback) {
        try {
            String msg = new JSONObject(reply).optString("msg");
            // An empty or missing msg also yields the fallback.
            return TextUtils.isEmpty(msg) ? fallback : msg;
        } catch (Exception e) {
            return fallback;
        }
    }

    // ---- activity data ----

    public void getActivityList(Activity activity, String appId, final OnActivityListListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        // Passes the result through as is; replies with a failing code still arrive as success
        // with the raw reply.
        request(activity, PATH_ACT_LIST, params, new OnActivityDataListener() {
            @Override
            public void onActivityData(boolean success, String data) {
                if (listener != null) listener.onActivityList(success, data);
            }
        });
    }

    public void getActivityDetail(Activity activity, String appId, String activityId,
                                  final OnActivityDetailListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("appId", appId);
        params.put("actId", activityId);
        request(activity, PATH_ACT_DETAIL, params, new OnActivityDataListener() {
            @Override
            public void onActivityData(boolean success, String data) {
                if (listener != null) listener.onActivityDetail(success, data);
            }
        });
    }

    /**
     * A request to a URL the caller names, signed with the app key when encrypt is set.
     */
    public void getActivityData(Activity activity, String url, String appId, HashMap<String, String> params,
                                boolean encrypt, boolean isGet, OnActivityDataListener listener) {
        if (!mIsInit) {
            if (listener != null) listener.onActivityData(false, "activity sdk is not initialised.");
            return;
        }
        // Unlike request, this uses the caller's URL, appId and HTTP method, and does not add the
        // SDK's app id to params.
        ActivityRequestSender.getInstance().sendRequest(activity, url, appId,
                SdkEnvironment.getInstance().getAppSecret(), params, encrypt, isGet, appVersionName(activity),
                SDK_VERSION, listener);
    }

    public void getActivityAwardsStatusWithType(Activity activity, List<String> typeList,
                                                OnActivityDataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("types", joinTypes(typeList));
        request(activity, PATH_AWARDS_STATUS, params, listener);
    }

    public void receiveActivityAwardsWithId(Activity activity, String activityId, OnActivityDataListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("actId", activityId);
        request(activity, PATH_RECEIVE_AWARDS, params, listener);
    }

    public void getActivityListByTypes(Activity activity, List<Integer> typeList,
                                       final OnActivityListByTypeListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("types", joinTypes(typeList));
        // The null check must come first: evaluating listener::onSuccess on a null listener throws
        // at once.
        request(activity, PATH_ACT_LIST_BY_TYPE, params, listener == null ? null
                : codeReply(listener::onSuccess, listener::onFail));
    }

    public void getActivityAwardsList(Activity activity, List<Integer> typeList,
                                      final OnActivityAwardsListListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("types", joinTypes(typeList));
        request(activity, PATH_AWARDS_LIST, params, listener == null ? null
                : codeReply(listener::onSuccess, listener::onFail));
    }

    /** A reply with code 0 goes to onSuccess with the whole reply; anything else to onFail. */
    private static OnActivityDataListener codeReply(java.util.function.Consumer<String> onSuccess,
                                                    java.util.function.BiConsumer<Integer, String> onFail) {
        return (success, data) -> {
            // Examples: transport failure gives onFail(-1, data); {"code":0,...} gives onSuccess
            // with the whole reply; {"code":2,"msg":"m"} gives onFail(2,"m"); unparsable text
            // gives onFail(-1,"").
            if (success && replyCode(data, -1) == 0) onSuccess.accept(data);
            else onFail.accept(success ? replyCode(data, -1) : -1, success ? replyMessage(data, "") : data);
        };
    }

    public void getArticleMaterialActIdListWithAppId(String appId, List<String> typeList,
                                                     final OnGetArticleMaterialActIdListListener listener) {
        HashMap<String, String> params = new HashMap<>();
        // request puts the SDK's own app id under appId before sending, replacing this value.
        params.put("appId", appId);
        params.put("types", joinTypes(typeList));
        request(currentActivity(), PATH_MATERIAL_ACT_IDS, params, new OnActivityDataListener() {
            @Override
            public void onActivityData(boolean success, String data) {
                if (listener == null) return;
                if (!success) {
                    listener.onFail(-1, data);
                    return;
                }
                List<String> ids = parseActIds(data);
                // A null list means a non-zero code or unreadable reply; code 0 with no list
                // arrives as an empty list.
                if (ids == null) listener.onFail(replyCode(data, -1), replyMessage(data, "bad reply."));
                else listener.onSuccess(ids);
            }
        });
    }

    /**
     * Whether any material activity of the given types is one the player has not marked as seen
     * (the page keeps seen ids through the act-id handler).
     */
    public void getActivityMaterialActIdExist(List<String> typeList,
                                              final OnGetArticleMaterialStatusListListener listener) {
        getArticleMaterialActIdListWithAppId(SdkEnvironment.getInstance().getAppId(), typeList,
                new OnGetArticleMaterialActIdListListener() {
                    @Override
                    public void onFail(int code, String msg) {
                        if (listener != null) listener.onFail(code, msg);
                    }

                    @Override
                    public void onSuccess(List<String> actIds) {
                        Context context = SdkEnvironment.getInstance().getAppContext();
                        // Without an app context no id counts as seen, so any returned id means
                        // show.
                        HashSet seen = context != null ? ActivityActIdUtil.getActIds(context) : new HashSet();
                        boolean show = false;
                        // Example: ids [a, b] with seen {a} gives true; an empty id list gives
                        // false.
                        for (String id : actIds) {
                            if (!seen.contains(id)) {
                                show = true;
                                break;
                            }
                        }
                        if (listener != null) listener.onSuccess(show);
                    }
                });
    }

    static List<String> parseActIds(String reply) {
        try {
            JSONObject json = new JSONObject(reply);
            if (json.optInt("code", -1) != 0) return null;
            JSONArray arr = json.optJSONArray("result");
            // Accepts either result as a plain array or result.actIds inside an object; entries
            // are read as strings.
            if (arr == null) {
                JSONObject result = json.optJSONObject("result");
                arr = result != null ? result.optJSONArray("actIds") : null;
            }
            List<String> ids = new ArrayList<>();
            if (arr != null) {
                for (int i = 0; i < arr.length(); i++) ids.add(arr.optString(i));
            }
            return ids;
        } catch (Exception e) {
            return null;
        }
    }

    public void getOutOfServiceAnnouncement(String serverId, final IOutOfServerTipsListener listener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("serverId", serverId);
        request(currentActivity(), PATH_OUT_OF_SERVICE, params, new OnActivityDataListener() {
            @Override
            public void onActivityData(boolean success, String data) {
                if (listener == null) return;
                if (!success) {
                    listener.onFail(-1, data);
                    return;
                }
                try {
                    JSONObject json = new JSONObject(data);
                    int code = json.optInt("code", -1);
                    JSONObject result = json.optJSONObject("result");
                    // Code 0 without a result object still fails, with code 0 and the reply's msg.
                    if (code != 0 || result == null) {
                        listener.onFail(code, json.optString("msg"));
                        return;
                    }
                    // A missing clientShow reads as 0 and missing texts as "".
                    listener.onSuccess(result.optString("title"), result.optString("content"), result.optInt("clientShow"));
                } catch (Exception e) {
                    listener.onFail(-1, "bad reply.");
                }
            }
        });
    }

    private boolean checkInit(OnShowActivityListByTypeListener listener) {
        if (mIsInit) return true;
        if (listener != null) listener.onFail(-500, "activity sdk is not initialised.");
        return false;
    }

    /** A signed POST to the activity host. */
    private void request(Context context, String path, HashMap<String, String> params, OnActivityDataListener listener) {
        if (!mIsInit) {
            if (listener != null) listener.onActivityData(false, "activity sdk is not initialised.");
            return;
        }
        // A null context falls back to the application context; appVersionName then gives "" if
        // that is null too.
        if (context == null) context = SdkEnvironment.getInstance().getAppContext();
        String host = DomainManager.getInstance().getActivityHost();
        if (TextUtils.isEmpty(host)) {
            if (listener != null) listener.onActivityData(false, "activity host is not set.");
            return;
        }
        // Writes into the caller's map, replacing any appId there.
        params.put("appId", SdkEnvironment.getInstance().getAppId());
        // Always signed and sent as POST, with the environment's app id and secret.
        ActivityRequestSender.getInstance().sendRequest(context, host + path, SdkEnvironment.getInstance().getAppId(),
                SdkEnvironment.getInstance().getAppSecret(), params, true, false, appVersionName(context),
                SDK_VERSION, listener);
    }

    private static String joinTypes(List<?> types) {
        StringBuilder sb = new StringBuilder();
        if (types != null) {
            for (Object t : types) {
                // Example: [1, 2, 3] gives "1,2,3"; null or empty gives "", which is still sent as
                // types.
                if (sb.length() > 0) sb.append(',');
                sb.append(t);
            }
        }
        return sb.toString();
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return 0;
        }
    }

    private static String appVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    private Activity currentActivity() {
        return mActivityRef != null ? mActivityRef.get() : null;
    }

    // ---- JS bridge ----

    public void nativeToJs(String msg) {
        WebViewBridgeManager.getInstance().nativeToJs(msg);
    }

    public void nativeToJs(String msg, OnJsResponseListener listener) {
        WebViewBridgeManager.getInstance().nativeToJs(msg, listener);
    }

    /** Sends {"funcname": action, "data": {...}} to the page. */
    public void nativeToJsUseJSON(String action, Map<String, ?> data) {
        JSONObject json = new JSONObject();
        try {
            json.put("funcname", action);
            // Example: action "refresh" with {id=1} sends {"funcname":"refresh","data":{"id":1}};
            // null data sends an empty object.
            json.put("data", data == null ? new JSONObject() : new JSONObject(data));
        } catch (Exception e) {
            Logger.e("nativeToJsUseJSON: " + e.getMessage());
        }
        // Sent even when building failed, with whatever fields were set.
        nativeToJs(json.toString());
    }

    // ---- permissions ----

    /**
     * 0 when the permission of the type is granted, -1 otherwise. Types: 10 microphone, 11 camera,
     * 101 write storage, 102 read storage (read images from Android 13).
     */
    public int checkPermissionStatus(Context context, int type) {
        if (context == null) return -1;
        String permission;
        switch (type) {
            case 10:
                permission = Manifest.permission.RECORD_AUDIO;
                break;
            case 11:
                permission = Manifest.permission.CAMERA;
                break;
            case 101:
                // From API 33 this type is reported granted without a check.
                if (Build.VERSION.SDK_INT >= 33) return 0;
                permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
            case 102:
                // READ_MEDIA_IMAGES only when both the device and the app target are at 33 or
                // above.
                permission = Build.VERSION.SDK_INT >= 33 && context.getApplicationInfo().targetSdkVersion >= 33
                        ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
                break;
            default:
                return -1;
        }
        // Below API 23 permissions are granted at install, so 0 is returned without a check.
        return Build.VERSION.SDK_INT < 23 || context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED ? 0 : -1;
    }

    // ---- Unity web view ----

    public void setUniWebView(WebView webView, android.webkit.WebViewClient webClient) {
        if (webView == null) return;
        // The bridge gets the SDK-wide config, not a per-page copy.
        WebViewBridgeManager.getInstance().init(webView, mConfig, null);
    }

    public void closeUniWebView(WebView webView) {
        UniWebViewProxy.getInstance().closeUniWebView(webView);
    }

    // ---- closing ----

    @Override
    public void close() {
        // Read on the calling thread; the runnable keeps its own strong reference, so the dialog
        // is closed even if mDialogRef is cleared meanwhile.
        final ActivityContainer dialog = mDialogRef != null ? mDialogRef.get() : null;
        if (dialog == null) return;
        SdkEnvironment.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                dialog.close();
            }
        });
    }

    @Override
    public void release() {
        // close only posts the dismissal, so the dialog may still be open when these fields are
        // cleared. mConfig is kept, but requests and pages fail until init runs again.
        close();
        mDialogRef = null;
        mActivityRef = null;
        mIsInit = false;
    }
}
