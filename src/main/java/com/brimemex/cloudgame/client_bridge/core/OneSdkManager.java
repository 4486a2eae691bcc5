/*
 * Connects the host Activity to OneSDK, OneFunctionSDK and ActivitySDK. The static initOneSdk
 * starts OneSDK, forwards login and logout outcomes to LoginCallbackRegistry, and configures
 * OneFunctionSDK only after OneSDK reports init success. The singleton instance holds one session
 * at a time, a GameBridge and a JsBridgeHandler. initSession creates them, and a later initSession
 * or onActivityDestroyed releases them. initActivitySdk gives each web JS action a unique key,
 * stores its result callback in the JS bridge and sends the action to the game bridge, so a reply
 * can find its callback. The lifecycle methods forward Activity events to the SDKs.
 */
package com.brimemex.cloudgame.client_bridge.core;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.evdavan.sdk.EvdavanPlatform;
import com.brimemex.cloudgame.client_bridge.BridgeListener;
import com.brimemex.cloudgame.client_bridge.OnInitListener;
import com.brimemex.cloudgame.client_bridge.Sender;
import com.brimemex.cloudgame.client_bridge.core.bean.event.WebCloseEvent;
import com.brimemex.cloudgame.common.util.SystemInfo;
import com.brimemex.cloudgame.common.util.Logger;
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
import com.wellevia.activity.IActivity;
import com.wellevia.activity.callback.ResultCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class OneSdkManager {
    private static final String TAG = "h";
    /**
     * initSession sets appId, and showActivityList reads it. gameBridge and jsBridge belong to the
     * current session and are null before initSession and after a release.
     */
    private String appKey;
    private int appId;
    private GameBridge gameBridge;
    private JsBridgeHandler jsBridge;
    /**
     * Holds the last key handed out by nextActionKey and starts at 0.
     */
    private final AtomicLong lastActionKey = new AtomicLong();

    private OneSdkManager() {

    }

    /**
     * This is called only from the OneSDK init-success callback, by which point the OneSDK API it
     * reads the channel id from has been initialised. Fatigue toasts are turned off in this
     * config.
     */
    private static void initOneFunctionSdk(Activity activity, int appId, String appKey) {
        OneFunctionSDK.initConfig(activity, FunctionConfig.newBuilder()
                .setAppId(appId)
                .setAppKey(appKey)
                .setAppVersion(SystemInfo.getVersionName(activity))
                .setChannelId(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId())
                .setFatigueConfig(FunFatigueConfig.newBuilder()
                        .setHasToast(false)
                        .build())
                .setExtensionConfig(FunExtensionConfig.newBuilder()
                        .build())
                .build());
    }

    /**
     * This is static and needs no session. The three callback objects passed to onesdkInit handle
     * init, login and logout results. Login and logout outcomes go only to LoginCallbackRegistry,
     * so a listener must be registered there to see them.
     */
    public static void initOneSdk(Activity activity, int appId, String appKey, OnInitListener onInitListener) {
        Context context = activity.getApplicationContext();
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkSetDebug(Logger.isDebug());
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkInit(appId, appKey, new IOneSDKAPICallback.IInitCallback() {

            @Override
            public void onInitFailed(String msg) {
                Logger.info(TAG, "onInitFailed");
                onInitListener.onInitFailed();
            }

            @Override
            public void onInitSucceed() {
                Logger.info(TAG, "onInitSucceed");
                // The listener hears of success before initOneFunctionSdk runs. Anything it does
                // synchronously therefore happens before OneFunctionSDK.initConfig.
                onInitListener.onInitSucceed();
                initOneFunctionSdk(activity, appId, appKey);
            }
        }, new IOneSDKAPICallback.ILoginCallback() {
            @Override
            public void onLoginCancelled() {
                LoginCallbackRegistry.getInstance().notifyLoginCancelled();
                Logger.info(TAG, "onLoginCancelled");
            }

            @Override
            public void onLoginFailed(String msg) {
                LoginCallbackRegistry.getInstance().notifyLoginFailed(msg);
                Logger.info(TAG, "onLoginFailed");
            }

            @Override
            public void onLoginSucceed(String uid, String token) {
                // The uid and token are read back from OneSDK rather than taken from the callback
                // arguments. Role fields are not set here; ActionDispatcher's setGameUserInfo
                // handling can supply them afterwards.
                OneFunctionSDK.setGameUserInfo(context, new GameUserInfo.Builder()
                        .setUid(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId())
                        .setToken(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken())
                        .build());
                // The pre-login fatigue step starts with a callback that discards its info.
                // Registry listeners are notified after that call is made.
                OneFunctionSDK.fatigueAPI().beforeRoleLogin(activity, new IFatigueCallback.IPreLoginCallback() {
                    @Override
                    public void getFatigueManageBaseInfo(FatigueBaseInfo fatigueBaseInfo) {
                    }
                });
                LoginCallbackRegistry.getInstance().notifyLoginSucceeded(uid, token);
                Logger.info(TAG, "onLoginSucceed");
            }
        }, new IOneSDKAPICallback.ILogoutCallback() {
            @Override
            public void onLogoutFailed(String msg) {
                LoginCallbackRegistry.getInstance().notifyLogoutFailed(msg);
                Logger.info(TAG, "onLogoutFailed");
            }

            @Override
            public void onLogoutSucceed() {
                LoginCallbackRegistry.getInstance().notifyLogoutSucceeded();
                Logger.info(TAG, "onLogoutSucceed");
            }
        });
    }

    public static OneSdkManager getInstance() {
        // The holder class is initialised on the first getInstance call, and the JVM runs that
        // initialisation once, so every caller gets the same instance.
        return InstanceHolder.INSTANCE;
    }

    private static class InstanceHolder {
        private static final OneSdkManager INSTANCE = new OneSdkManager();
    }

    /**
     * Releases the JS bridge before the game bridge and nulls both fields, so later calls see no
     * session. It does nothing when there is no session.
     */
    private void releaseSessions() {
        if (this.jsBridge != null) {
            this.jsBridge.release();
            this.jsBridge = null;
        }
        if (this.gameBridge != null) {
            this.gameBridge.release();
            this.gameBridge = null;
        }
    }

    public void showActivityList(Activity activity, ActivitySDK.OnShowActivityListByTypeListener onShowActivityListByTypeListener) {
        // The current OneSDK uid and token are registered with ActivitySDK under the appId from
        // the last initSession. That appId is 0 if initSession has not run yet.
        ActivitySDK.getInstance().setGameUserInfo(activity, new com.wellevia.activity.models.GameUserInfo.Builder().setAppId(String.valueOf(appId))
                .setUid(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetUserId())
                .setToken(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetToken())
                .build());
        List<Integer> typeList = new ArrayList<>();
        Map<String, String> extendMap = new HashMap<>();
        // The request covers only type 8, with the single extend entry scene "1".
        typeList.add(8);
        extendMap.put("scene", "1");
        ActivitySDK.getInstance().showActivityListByTypesAndExtend(activity, typeList, extendMap, onShowActivityListByTypeListener);
    }

    public void queryArticleMaterialStatus(ActivitySDK.OnGetArticleMaterialStatusListListener onGetArticleMaterialStatusListListener) {
        List<String> actIds = new ArrayList<>();
        // Queries a single act id, "8", and the listener receives the result.
        actIds.add("8");
        ActivitySDK.getInstance().getActivityMaterialActIdExist(actIds, onGetArticleMaterialStatusListListener);
    }

    public String getAppUuid() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetAppUUID();
    }

    /**
     * Returns a key that is strictly greater than every earlier one, even when two calls fall in
     * the same millisecond or the clock goes back. For example, with now=1000 and prev=1000 the
     * key is 1001, and with now=1005 and prev=1001 it is 1005. If another thread changes the value
     * between get and compareAndSet, the loop retries with the new prev.
     */
    private String nextActionKey() {
        long now = System.currentTimeMillis();
        long prev;
        long next;
        do {
            prev = lastActionKey.get();
            next = Math.max(now, prev + 1);
        } while (!lastActionKey.compareAndSet(prev, next));
        return String.valueOf(next);
    }

    /**
     * notifyBridge applies to every event from this config. When it is false, JS actions are not
     * forwarded and their ResultCallBack is never stored, and web close is not sent to the game
     * bridge. The bridge fields are read when an event fires, not at init, so events reach
     * whichever session is current at that moment.
     */
    public void initActivitySdk(Activity activity, int appId, String appSecret, boolean notifyBridge) {
        ActivityConfig config = new ActivityConfig.Builder()
                .addSignInfo(String.valueOf(appId), appSecret)
                .setChannelId(String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetChannelId()))
                .setMediaId(String.valueOf(OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkGetSubchannelId()))
                .setOnJsActionListener(new ActivitySDK.OnJsActionListener() {
                    @Override
                    public void onJsAction(String jsAction, ResultCallBack callback) {
                        // A time-based millisecond value, unique per action, keys the ResultCallBack in jsBridge and
                        // travels with the action to gameBridge, so the game's reply can be
                        // matched back to the callback.
                        String uuid = nextActionKey();
                        Logger.debug(TAG, "onJsAction: " + jsAction + "---" + uuid);

                        if (notifyBridge) {
                            // Without a session the callback is never stored, so no reply from the
                            // game can reach it.
                            if (null != jsBridge) {
                                jsBridge.addResultCallback(uuid, callback);
                            }

                            if (null != gameBridge) {
                                gameBridge.sendJsAction(uuid, jsAction);
                            }
                        }
                    }
                })
                .setWebSecurityDomains(new String[0])
                .setOnWebCloseListener(new ActivitySDK.OnWebCloseListener() {
                    @Override
                    public void onWebClose() {
                        Logger.debug(TAG, "onWebClose: ");
                        // This event is posted on LiveEventBus whatever notifyBridge is set to.
                        LiveEventBus.get(WebCloseEvent.class).post(new WebCloseEvent());
                        if (notifyBridge) {
                            if (null != gameBridge) {
                                gameBridge.sendWebClose();
                            }
                        }
                    }
                }).setCutOutAdapt(true).build();
        ActivitySDK.getInstance().init(activity, config);
        // The cloud OS type is set only after ActivitySDK.init has been called with the config.
        ActivitySDK.getInstance().configAPI().setCloudOSType(true);
    }

    /**
     * Replaces any previous session, and the old bridges are released first. A sender set earlier
     * belonged to the released GameBridge, so setSender must be called again after this.
     */
    public void initSession(Activity activity, int appId, String appSecret) {
        releaseSessions();
        this.appId = appId;
        this.appKey = appSecret;
        this.gameBridge = new GameBridge(appSecret);
        this.jsBridge = new JsBridgeHandler(activity, gameBridge, appId, appSecret);
        OneSDKManagerAPI.INSTANCE.initOneSDKAPI(activity);
    }

    public boolean isLoggedIn() {
        return OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkIsHasLogin();
    }

    public void login() {
        // Cloud game mode is switched off before the OneSDK login starts.
        EvdavanPlatform.getInstance().setCloudGameMode(false);
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogin();
    }

    public void logout() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onesdkLogout();
    }

    public void sendToGame(String msg) {
        // The message is dropped when there is no session.
        if (null != jsBridge) {
            this.jsBridge.send(msg);
        }
    }

    public void onWindowAttached() {
        // This and the other lifecycle forwards pass completion callbacks that do nothing.
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onAttachedToWindow(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    public void onActivityCreated(Bundle savedInstanceState) {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onCreate(savedInstanceState, new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    public void onActivityDestroyed() {
        // The session bridges are released before OneSDK receives onDestroy.
        releaseSessions();
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onDestroy(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    public void onActivityPaused() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onPause(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    public void onActivityRestarted() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onRestart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    public void onActivityResumed() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onResume(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The start and stop events are forwarded to both OneSDK and OneFunctionSDK.
     */
    public void onActivityStarted() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStart(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
        OneFunctionSDK.onStart();
    }

    public void onActivityStopped() {
        OneSDKManagerAPI.INSTANCE.getOneSDKAPI().onStop(new IOneSDKAPICallback.ICompleteCallback() {
            @Override
            public void onComplete() {

            }
        });
        OneFunctionSDK.onStop();
    }

    public void queryActivationCode(Context context, BridgeListener listener) {
        // Both outcomes are only logged. Nothing is returned to the caller, and the listener is
        // not invoked.
        OneFunctionSDK.extensionAPI().queryActCode(context, new IExtensionCallback.IQueryActCodeCallback() {
            @Override
            public void onQueryFail(int i, String s) {
                Logger.info(TAG, "onQueryFail code=" + i + " message=" + s);
            }

            @Override
            public void onQuerySuccess(boolean needActCode, int code, String msg) {
                Logger.info(TAG, "onQuerySuccess needActCode=" + needActCode + " code=" + code + " actCodePrompt=" + msg);
            }
        });
    }

    public void setSender(Sender sender) {
        // Does nothing when there is no session.
        if (null != gameBridge) {
            gameBridge.setSender(sender);
        }
    }

}
