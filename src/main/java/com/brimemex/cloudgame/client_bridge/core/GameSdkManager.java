/*
 * Wraps the OneSDK account API, OneFunctionSDK and ActivitySDK behind one shared object that the
 * client bridge drives. The static initOneSdk starts OneSDK and configures OneFunctionSDK only
 * after OneSDK init succeeds, because that configuration reads the OneSDK channel id. OneSDK login
 * and logout results are passed on through LoginListenerRegistry. initSession creates a
 * ClientResultSender and a ClientBridge, which the instance holds until releaseSession or
 * onDestroy, and initActivitySdk routes web JS actions and web-close events into them. The
 * lifecycle methods forward host activity callbacks to OneSDK, and onStart and onStop also forward
 * to OneFunctionSDK.
 */
package com.brimemex.cloudgame.client_bridge.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.cloudgame.client_bridge.OnInitListener;
import com.brimemex.cloudgame.client_bridge.Sender;
import com.brimemex.cloudgame.client_bridge.core.bean.event.WebCloseEvent;
import com.brimemex.cloudgame.client_bridge.QueryListener;
import com.brimemex.cloudgame.client_bridge.core.util.RemoteDataBridge;
import com.brimemex.cloudgame.common.util.SystemInfo;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.onefunction.open.OneFunctionSDK;
import com.brimemex.onefunction.open.bean.FatigueBaseInfo;
import com.brimemex.onefunction.open.bean.GameUserInfo;
import com.brimemex.onefunction.open.callback.IExtensionCallback;
import com.brimemex.onefunction.open.callback.IFatigueCallback;
import com.brimemex.onefunction.open.config.FunExtensionConfig;
import com.brimemex.onefunction.open.config.FunFatigueConfig;
import com.brimemex.onefunction.open.config.FunctionConfig;
import com.brimemex.onesdk.onesdkcore.onesdk.IOneSDKAPICallback;
import com.brimemex.onesdk.onesdkcore.onesdk.OneSDKManagerAPI;
import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.callback.ResultCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class GameSdkManager {

    public static final String TAG = "k";

    /**
     * Last id handed out by nextCallbackId; it is static, so every instance and thread shares it.
     */
    private static final AtomicLong LAST_CALLBACK_ID = new AtomicLong();

    /**
     * Returns the current time in milliseconds, or the previous id plus one when the clock has not
     * moved past it, so ids strictly increase. For example, a previous id of 1000 with the clock
     * at 1000 gives 1001, and the clock at 1500 gives 1500. When another thread claims an id
     * between the read and the compare-and-set, the loop retries, so two callers never get the
     * same value.
     */
    private static long nextCallbackId() {
        while (true) {
            long prev = LAST_CALLBACK_ID.get();
            long next = Math.max(System.currentTimeMillis(), prev + 1);
            if (LAST_CALLBACK_ID.compareAndSet(prev, next)) {
                return next;
            }
        }
    }

    /**
     * Stored by initSession; showActivityList reads appId again to tag the user info it gives
     * ActivitySDK, and it stays 0 until initSession runs.
     */
    public int appId;
    public String appKey;

    /**
     * Both fields are null before initSession and after releaseSession, and every method here that
     * uses them checks for null and skips the call.
     */
    public ClientResultSender clientSession;
    public ClientBridge gameBridge;

    /**
     * Delegates to initOneFunctionConfig; the OneSDK init-success callback calls it with the ids
     * passed to initOneSdk.
     */
    public static void initOneFunction(Activity activity, int gameId, String gameKey) {
        initOneFunctionConfig(activity, gameId, gameKey);
    }

    public static void initOneFunctionConfig(Activity activity, int appId, String appKey) {
        // The app version comes from the host package and the channel id from OneSDK, so OneSDK
        // must already be initialised; the fatigue part is built with its toast turned off, and
        // the extension part uses builder defaults.
        FunctionConfig functionConfig = FunctionConfig.newBuilder()
                .setAppId(appId)
                .setAppKey(appKey)
                .setAppVersion(SystemInfo.getVersionName(activity))//获取游戏app版本号
                .setChannelId(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId())//渠道号
                .setFatigueConfig(
                        FunFatigueConfig.newBuilder()
                                .setHasToast(false)
                                .build()
                )
                .setExtensionConfig(
                        FunExtensionConfig.newBuilder()
                                .build()
                )
                .build();
        OneFunctionSDK.initConfig(activity, functionConfig);
    }

    /**
     * listener must be non-null, because both init outcomes call it without a check. The three
     * callback objects are handed to OneSDK here, so results of later login() and logout() calls
     * arrive in them and are relayed to every listener in LoginListenerRegistry.
     */
    public static void initOneSdk(Activity activity, int appId, String appKey, OnInitListener listener) {
        // Captured for the login-success callback, so OneFunctionSDK receives the application
        // context rather than the activity.
        Context applicationContext = activity.getApplicationContext();
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        // OneSDK debug mode follows whether Logger2 is enabled.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(Logger2.isEnabled());
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(appId, appKey, new IOneSDKAPICallback.IInitCallback() {
            @Override
            public void onInitFailed(String message) {
                Logger2.logDebug(TAG, "onInitFailed");
                listener.onInitFailed();
            }

            @Override
            public void onInitSucceed() {
                Logger2.logDebug(TAG, "onInitSucceed");
                // The listener hears of success before the next line configures OneFunctionSDK.
                listener.onInitSucceed();
                initOneFunction(activity, appId, appKey);
            }
        }, new IOneSDKAPICallback.ILoginCallback() {
            @Override
            public void onLoginCancelled() {
                LoginListenerRegistry.getInstance().notifyLoginCancelled();
                Logger2.logDebug(TAG, "onLoginCancelled");
            }

            @Override
            public void onLoginFailed(String message) {
                LoginListenerRegistry.getInstance().notifyLoginFailed(message);
                Logger2.logDebug(TAG, "onLoginFailed");
            }

            @Override
            public void onLoginSucceed(String uid, String token) {
                // The uid and token are read back from OneSDK rather than taken from the callback
                // arguments. They are set before beforeRoleLogin, and registry listeners are
                // notified only after both steps.
                OneFunctionSDK.setGameUserInfo(
                        applicationContext,
                        new GameUserInfo.Builder()
                                .setUid(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId())
                                .setToken(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken())
                                .build()
                );
                // The fatigue info returned here is discarded; web callers get it through
                // OneFunctionSdkHandler's beforeRoleLogin instead.
                OneFunctionSDK.fatigueAPI().beforeRoleLogin(activity, new IFatigueCallback.IPreLoginCallback() {
                    @Override
                    public void getFatigueManageBaseInfo(FatigueBaseInfo fatigueBaseInfo) {
                    }
                });
                LoginListenerRegistry.getInstance().notifyLoginSucceed(uid, token);
                Logger2.logDebug(TAG, "onLoginSucceed");
            }
        }, new IOneSDKAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutFailed(String message) {
                LoginListenerRegistry.getInstance().notifyLogoutFailed(message);
                Logger2.logDebug(TAG, "onLogoutFailed");
            }

            @Override
            public void onLogoutSucceed() {
                LoginListenerRegistry.getInstance().notifyLogoutSucceed();
                Logger2.logDebug(TAG, "onLogoutSucceed");
            }
        });
    }

    /**
     * Static holder: the JVM creates the shared instance the first time this class is used, which
     * is normally the first getInstance call.
     */
    public static class InstanceHolder {
        public static final GameSdkManager instance = new GameSdkManager();

        public static GameSdkManager getInstance() {
            return instance;
        }
    }

    public GameSdkManager() {
    }

    public static GameSdkManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Replaces the sender on the current session; when no session exists the call has no effect.
     */
    public void forwardSender(Sender wrapperOf) {
        if (clientSession != null) {
            clientSession.setSender(wrapperOf);
        }
    }

    /**
     * Registers the current OneSDK user, tagged with the stored appId, with ActivitySDK, then asks
     * it to show the list for type 8 with scene "1"; both values are fixed here.
     */
    public void showActivityList(Activity activity, ActivitySDK.OnShowActivityListByTypeListener listener) {
        ActivitySDK.getInstance().setGameUserInfo(
                activity,
                new com.wellevia.activity.models.GameUserInfo.Builder()
                        .setAppId(String.valueOf(appId)) // 设置游戏ID
                        .setUid(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId()) // 设置用户ID
                        .setToken(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken())
                        .build()
        );
        List<Integer> typeIds = new ArrayList<>();
        Map<String, String> extendParamMap = new HashMap<>();
        typeIds.add(8);
        extendParamMap.put("scene", "1");
        ActivitySDK.getInstance().showActivityListByTypesAndExtend(activity, typeIds, extendParamMap, listener);
    }

    /**
     * Asks ActivitySDK about material for the same type 8 that showActivityList uses, here passed
     * as a string; the answer goes straight to listener.
     */
    public void checkActivityMaterialExist(ActivitySDK.OnGetArticleMaterialStatusListListener listener) {
        List<String> types = new ArrayList<>();
        types.add("8");
        ActivitySDK.getInstance().getActivityMaterialActIdExist(types, listener);
    }

    public String getAppUuid() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetAppUUID();
    }

    /**
     * When withSession is false, JS actions are only logged and get no reply from this code, and a
     * web close only posts the LiveEventBus event. The listeners read gameBridge and clientSession
     * when they fire, not when this method runs, so a later initSession switches them to the new
     * pair.
     */
    public void initActivitySdk(Activity activity, int appId, String appKey, boolean withSession) {
        ActivityConfig config = new ActivityConfig.Builder()
                .addSignInfo(String.valueOf(appId), appKey)//添加活动SDK所需参数
                .setChannelId(String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId()))
                .setMediaId(String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetSubchannelId()))
                .setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
                    @Override
                    public void onJsAction(String action, ResultCallBack resultCallBack) {
                        // The current time in milliseconds, raised past the previous id when
                        // needed, becomes the unique id that pairs this JS action with its result
                        // callback.
                        String callbackId = String.valueOf(nextCallbackId());
                        Logger2.logInfo(TAG, "onJsAction: " + action + "---" + callbackId);
                        // The callback is registered with the bridge under its id before the
                        // session sends the action out, so the bridge already holds it by then.
                        if (withSession) {
                            if (gameBridge != null) {
                                gameBridge.sendWithCallback(callbackId, resultCallBack);
                            }
                            if (clientSession != null) {
                                clientSession.onJsAction(callbackId, action);
                            }
                        }
                    }
                })
                .setWebSecurityDomains(new String[0])
                .setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
                    @Override
                    public void onWebClose() {
                        Logger2.logInfo(TAG, "onWebClose: ");
                        // Posted on every close, with or without a session, so in-process
                        // observers hear of it either way.
                        LiveEventBus.get(WebCloseEvent.class).post(new WebCloseEvent());
                        if (withSession) {
                            if (clientSession != null) {
                                clientSession.onWebClose();
                            }
                        }
                    }
                })
                .setCutOutAdapt(true)
                .build();
        ActivitySDK.getInstance().init(activity, config);
        // cloud OS mode is switched on from the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ActivitySDK.getInstance().configAPI().setCloudOSType(true);
            }
        });
    }

    /**
     * Tears down any previous bridge and session first, so repeated calls leave only one pair
     * alive; the session is built before the bridge because the bridge takes it as an argument.
     */
    public void initSession(Activity activity, int appId, String appKey) {
        releaseSession();
        this.appId = appId;
        this.appKey = appKey;
        this.clientSession = new ClientResultSender(appKey);
        this.gameBridge = new ClientBridge(activity, clientSession, appId, appKey);
        // Points OneSDK at this activity again, as initOneSdk also does.
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
    }

    public boolean isLoggedIn() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin();
    }

    /**
     * Turns cloud game mode off on EvdavanPlatform before starting the OneSDK login; the outcome
     * arrives through the login callback registered in initOneSdk.
     */
    public void login() {
        EvdavanPlatform.getInstance().setCloudGameMode(false);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
    }

    public void logout() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogout();
    }

    /**
     * Messages from the web side go to the bridge to be handled; without a session they are
     * dropped.
     */
    public void sendWebMessage(String message) {
        if (gameBridge != null) {
            gameBridge.handle(message);
        }
    }

    /**
     * From here on, lifecycle hooks forward to OneSDK with completion callbacks that do nothing.
     */
    public void onAttachedToWindow() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onAttachedToWindow(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    public void onCreate(Bundle savedInstanceState) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onCreate(savedInstanceState, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Releases the session before OneSDK is told of the destroy.
     */
    public void onDestroy() {
        releaseSession();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onDestroy(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    public void onPause() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onPause(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    public void onRestart() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRestart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    public void onResume() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onResume(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
    }

    public void onStart() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {
            }
        });
        // OneFunctionSDK is started after OneSDK, and onStop below stops it in the same order.
        OneFunctionSDK.onStart();
    }

    public void onStop() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStop(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
        OneFunctionSDK.onStop();
    }

    /**
     * listener may be null, in which case the result is only logged.
     */
    public void queryActCode(Context context, QueryListener listener) {
        OneFunctionSDK.extensionAPI().queryActCode(context, new IExtensionCallback.IQueryActCodeCallback() {
            @Override
            public void onQueryFail(int code, String message) {
                Logger2.logDebug(TAG, "onQueryFail code=" + code + " message=" + message);
                if (listener != null) listener.onQueryFailed(code, message);
            }

            @Override
            public void onQuerySuccess(boolean isNeedActCode, int code, String userNickName) {
                Logger2.logDebug(TAG, "onQuerySuccess needActCode=" + isNeedActCode + " code=" + code + " actCodePrompt=" + userNickName);
                if (listener != null) listener.onQuerySuccess(isNeedActCode, code, userNickName);
            }
        });
    }

    /**
     * Can run any number of times: each part is torn down once and set to null, so later calls
     * find nothing to do. The bridge is destroyed before the session is reset.
     */
    public final void releaseSession() {
        if (gameBridge != null) {
            gameBridge.destroy();
            gameBridge = null;
        }
        if (clientSession != null) {
            clientSession.reset();
            clientSession = null;
        }
    }

    /**
     * Passes the URL and the given context to RemoteDataBridge.install.
     */
    public void openUrl(Context context, String url) {
        RemoteDataBridge.install(context, url);
    }

}
