/*
 * Sets up the cloud game SDK and forwards calls to the game plug-in once it is ready. Loading the
 * class registers the protocol implementations that init and saveGameParams later look up through
 * WLCGProtocolService. init has to run first. It checks whether the current process may
 * initialize, stores the host URL and tenant key, picks plugin configs for pluginHost and
 * crashConfig, and starts plugin installation. Until isGameReady holds, setListener and
 * callGenericMethod queue tasks on pluginHost. While crashConfig.crashCatch is null, crash-catcher
 * calls are queued on crashConfig.
 */
package com.eldanex.gamesdk;

import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;

import game.util.BuildConstants;
import game.util.LoggerFactoryImpl;

import game.helper.InnerHelper;

import plugin.action.PluginActionService;
import plugin.action.PluginUpdateCheckProtocol;
import plugin.action.PluginUpdateProtocol;

import game.task.CallbackDispatcher;
import game.task.GenericMethodTask;
import game.task.CloudGameHolder;
import game.task.SetListenerTask;
import game.task.InitPluginTask;
import game.task.IdleInitTask;
import game.task.InitGameTask;

import plugin.update.GameEventProtocol;
import plugin.update.PluginUpdateChecker;
import plugin.update.PluginUpdateLauncher;
import plugin.update.HttpTagHolder;
import plugin.update.PluginPlaceholder;
import plugin.update.PluginUpdateActionProvider;
import plugin.update.PluginVersionListRequest;
import plugin.update.UpdateActionInfo;
import plugin.update.ServerUrlConfig;
import plugin.update.StorageConfig;

import game.plugin.GamePluginManager;
import game.plugin.GameSdkHolder;
import game.plugin.SetReportUrlDomainTask;
import game.plugin.SetUserIdTask;
import game.plugin.SetStartGameTimeTask;
import game.plugin.SetTenantKeyTask;
import game.plugin.SetRecordIdTask;
import game.plugin.SetContainerSdkVersionNameTask;
import game.plugin.SetContainerSdkVersionCodeTask;
import game.plugin.InitCrashTask;

import com.eldanex.bridge.entity.BroadcastCallbackEnum;
import com.obrevo.bussiness.config.listener.BroadcastCallback;
import com.obrevo.bussiness.config.service.DeviceWhiteProtocol;
import com.obrevo.bussiness.config.service.HandleBroadcastReceiverProtocol;
import com.obrevo.bussiness.config.service.WLCGPingConfigProtocol;
import com.obrevo.bussiness.config.service.WLCGSettingProtocol;
import com.obrevo.bussiness.config.service.impl.DeviceWhiteImpl;
import com.obrevo.bussiness.config.service.impl.HandleBroadcastReceiverImpl;
import com.obrevo.bussiness.config.service.impl.WLCGPingConfigImpl;
import com.obrevo.bussiness.config.service.impl.WLCGSettingImpl;
import com.obrevo.file_downloader.FileTransferUtils;
import com.obrevo.solid.entity.constant.WLCGSDKUrlConstant;
import com.obrevo.solid.callback.WLCGStreamListener;
import com.obrevo.solid.callback.WLCGToastCallback;
import com.obrevo.solid.entity.GenericMethodEnum;
import com.obrevo.storage.StorageProtol;
import com.obrevo.storage.WLStorageFactory;
import com.obrevo.storage.entity.HostAppInfo;
import com.obrevo.utils.WLCGAsyncTask;
import com.obrevo.utils.WLCGFileUtils;
import com.obrevo.utils.WLCGGsonUtils;
import com.obrevo.utils.WLCGProcessUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.obrevo.utils.network.NetworkFactory;
import com.obrevo.utils.prototol.AppActivityStateProtocol;
import com.obrevo.utils.prototol.GameSchemeEnum;
import com.obrevo.utils.prototol.WLCGProtocolService;
import com.obrevo.utils.prototol.impl.AppActivityStateImpl;
import com.eldanex.bridge.WLCGGame;
import com.eldanex.bridge.crashsdk.ICrashCatch;
import com.eldanex.gamesdk.entity.PluginConfig;
import com.eldanex.gamesdk.listener.WLPluginInstallListener;
import com.fenvemex.shadow.core.common.LoggerFactory;

import game.executor.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

/**
 * 云游戏sdk服务类
 */
public class CloudGameService {

    /**
     * Tag for this class's own log lines, also used by initCrashReport. Inside init's process
     * check, a local logTag from BuildConstants shadows it only within that else block.
     */
    public static final String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("GameService");

    public static final String storeLogTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("store");

    static {
        // Runs once when the class loads, so the getService lookups in init and saveGameParams can
        // find these instances. The logger factory is set before any registration. Some keys are
        // registered with a differently named implementation, such as PluginActionService with
        // PluginUpdateActionProvider.
        LoggerFactory.setILoggerFactory(new LoggerFactoryImpl());
        WLCGProtocolService.registerService(PluginPlaceholder.class, new PluginPlaceholder());
        WLCGProtocolService.registerService(HttpTagHolder.class, new HttpTagHolder());
        WLCGProtocolService.registerService(PluginUpdateCheckProtocol.class, new PluginUpdateChecker());
        WLCGProtocolService.registerService(UpdateActionInfo.class, new UpdateActionInfo());
        WLCGProtocolService.registerService(PluginVersionListRequest.class, new PluginVersionListRequest());
        WLCGProtocolService.registerService(StorageConfig.class, new StorageConfig());
        WLCGProtocolService.registerService(PluginActionService.class, new PluginUpdateActionProvider());
        WLCGProtocolService.registerService(PluginUpdateProtocol.class, new PluginUpdateLauncher());
        WLCGProtocolService.registerService(AppActivityStateProtocol.class, new AppActivityStateImpl());
        WLCGProtocolService.registerService(WLCGPingConfigProtocol.class, new WLCGPingConfigImpl());
        WLCGProtocolService.registerService(DeviceWhiteProtocol.class, new DeviceWhiteImpl());
        WLCGProtocolService.registerService(ServerUrlConfig.class, new ServerUrlConfig());
        WLCGProtocolService.registerService(HandleBroadcastReceiverProtocol.class, new HandleBroadcastReceiverImpl());
        WLCGProtocolService.registerService(WLCGSettingProtocol.class, new WLCGSettingImpl());
        // An anonymous GameEventProtocol with an empty body, so it overrides nothing and keeps
        // only the type's own behaviour.
        WLCGProtocolService.registerService(GameEventProtocol.class, new GameEventProtocol() { });
    }

    public final CallbackDispatcher dispatcher = new CallbackDispatcher(this);

    //插件管理者
    public final GamePluginManager pluginHost = GamePluginManager.getInstance();
    //安全sdk管理者
    public final GameSdkHolder crashConfig = GameSdkHolder.getInstance();
    //云游戏实际实现类
    public WLCGGame game;
    @Keep
    private String mTenantKey;
    /**
     * Same rules as mTenantKey. init also hands the same value on to the game or to InitGameTask.
     */
    @Keep
    private String hostUrl;
    public InnerHelper innerHelper;
    /**
     * Set only while still null, so the first init call that brings an Application fixes it for
     * this instance. Later calls with another Application do not replace it.
     */
    public Application application;

    // cloud game flow type
    public GameSchemeEnum gameScheme = GameSchemeEnum.UNKNOW_GAME_SCHEME;
    /**
     * Kept by setListener when the object it receives is a WLCGStreamListener. The same object is
     * still passed on to the game or queued.
     */
    public WLCGStreamListener streamListener;
    /**
     * When null, showToast falls back to a system Toast through the Application.
     */
    public WLCGToastCallback toastCallback;
    /** Registered for the ringer mode while a game runs; the mode goes on to the game. */
    public final BroadcastCallback broadcastReceiverCallback = (callbackName, data) -> {
        // Enum constants compare by identity, and any other callback name is ignored. Sending the
        // mode through callGenericMethod means it is queued when the game plug-in is not ready.
        if (callbackName == BroadcastCallbackEnum.AudioRingerMode) {
            callGenericMethod(GenericMethodEnum.updateAudioRingMode, data);
        }
    };

    /**
     * Null until init passes the process check, since hostUrl is only assigned after it.
     */
    public static String getHostUrl(CloudGameService service) {
        return service.hostUrl;
    }

    /**
     * Null until init passes the process check; use getTenantKeyOrEmpty where null is unwanted.
     */
    public static String getTenantKey(CloudGameService service) {
        return service.mTenantKey;
    }

    @Keep
    public static CloudGameService getInstance() {
        // Returns CloudGameHolder.instance. init calls getStorage through this accessor, not
        // through this, so storage uses the holder instance's Application.
        return CloudGameHolder.instance;
    }

    /**
     * Throws through getApplication if init has not stored an Application; saveGameParams uses
     * the same store name.
     */
    public final StorageProtol getStorage() {
        return WLStorageFactory.getInstance().getStorageProtocol(getApplication(), "wl_hotfix_sdk");
    }


    /**
     * 初始化云游戏sdk
     */
    public final void init(String hostUrl, Application application, String tenantKey, String initParam, WLPluginInstallListener listener) {
        // Only the first non-null Application is kept. A later call with a different one still
        // runs on the first, while pluginHost and crashConfig below take the argument as given.
        if (this.application == null) {
            this.application = application;
        }
        FileTransferUtils.init(this.application);
        boolean isProcessInit = false;
        // With no Application, isProcessInit stays false and init returns below.
        if (this.application == null ) {
            WLLog.w(BuildConstants.logTag, "check install,context is null!!!");
        } else {
            final String logTag = BuildConstants.logTag;
            HostAppInfo sp = WLStorageFactory.getInstance().getStorageHostAppInfo(this.application);
            // The plugin init type picks which process may proceed. Type 0 requires the main
            // process name, type 1 the designated process name, and any other value lets every
            // process through; for example, type 2 sets isProcessInit to true without comparing
            // names.
            int sdkInitType = sp.getPluginInitType();
            String currentProcessName = WLCGProcessUtils.getCurrentProcessName(this.application);
            WLLog.v(logTag, "check install,currentProcessName:" + currentProcessName + " sdkInitType=" + sdkInitType);
            if (sdkInitType == 0) {
                // 主进程初始化
                String mainProcessName = sp.getAppMainProcessName();
                // TextUtils.equals also returns true when both names are null, so a missing stored
                // name together with an unknown current process name still passes.
                isProcessInit = TextUtils.equals(currentProcessName, mainProcessName);
            } else if (sdkInitType == 1) {
                // 单进程初始化
                String proccessName = sp.getDesignateInitProcessName();
                isProcessInit = TextUtils.equals(currentProcessName, proccessName);
            } else {
                isProcessInit = true;
            }
        }
        // Returning here leaves hostUrl, mTenantKey, both plugin holders and the idle task
        // untouched, although FileTransferUtils.init has already run.
        if (!isProcessInit) {
            WLLog.v(logTag, "this process cannot init plugin!");
            return;
        }
        WLLog.v(logTag, "this process will init plugin!");
        this.hostUrl = hostUrl;
        this.mTenantKey = tenantKey;
        // Hosts from the application's meta-data; the literals stay where it names none.
        WLCGSDKUrlConstant.PING_URL = metaString("wlcg_config_host", WLCGSDKUrlConstant.PING_URL);
        // Reads the same meta-data key as PING_URL, so when that key is present the primary and
        // backup hosts get the same value.
        WLCGSDKUrlConstant.PING_URL_BACKUP = metaString("wlcg_config_host", WLCGSDKUrlConstant.PING_URL_BACKUP);
        WLCGSDKUrlConstant.CRASH_REPORT_URL_DOMAIN = metaString("wlcg_crash_report_host", WLCGSDKUrlConstant.CRASH_REPORT_URL_DOMAIN);
        // The null default means the collect endpoints keep their current values unless the key is
        // set. With host H, sdkUrl becomes H/collect/mb/sdk and producerUrl becomes
        // H/collect/mb/producer.
        String collectHost = metaString("wlcg_collect_host", null);
        ServerUrlConfig urlConfig = WLCGProtocolService.getService(ServerUrlConfig.class);
        if (collectHost != null && urlConfig != null) {
            urlConfig.sdkUrl = collectHost + "/collect/mb/sdk";
            urlConfig.producerUrl = collectHost + "/collect/mb/producer";
        }
        NetworkFactory.getInstance().init(this.application);
        // getService can return null, so each service is used only when found. getApplication
        // cannot throw here, because an Application was needed to pass the process check.
        AppActivityStateProtocol appActivityService = WLCGProtocolService.getService(AppActivityStateProtocol.class);
        if (appActivityService != null) {
            appActivityService.register(getApplication());
        }
        WLCGSettingProtocol wlSettingService = WLCGProtocolService.getService(WLCGSettingProtocol.class);
        if (wlSettingService != null) {
            wlSettingService.init(this.application);
        }


        // pluginHost init
        pluginHost.initCalled = true;
        // addResultListener accepts listeners only while initCalled and canInit are true and
        // failedResult is null. canInit is always true at this point, since the false case
        // returned above. installCount restarts at zero on each init.
        pluginHost.context = application;
        pluginHost.tenantKey = tenantKey;
        pluginHost.canInit = isProcessInit;
        pluginHost.installCount = 0;

        String configPluginConfig;
        PluginConfig configPluginConfigObject;

        // Config choice has three steps. First the stored JSON under the default plugin's name,
        // kept only if checkWithDefaultPlugin passes; otherwise the asset wl_game.json without
        // checks; otherwise defaultConfig. config is not cleared first, so on a repeated init a
        // config from the earlier call stays when the stored one fails.
        configPluginConfig = getInstance().getStorage().getString(GamePluginManager.defaultConfig.pluginName);
        if (!TextUtils.isEmpty(configPluginConfig)) {
            try {
                // A null parse result makes the check call throw. The catch below handles that the
                // same way as malformed JSON, leaving config as it was.
                configPluginConfigObject = WLCGGsonUtils.parseObject(configPluginConfig, PluginConfig.class);
                if (!configPluginConfigObject.checkWithDefaultPlugin(GamePluginManager.defaultConfig)) {
                    WLLog.d(GamePluginManager.logTag, configPluginConfig + " checkWithDefaultPluginConfig fail");
                } else {
                    pluginHost.config = configPluginConfigObject;
                }
            } catch (Exception e) {
                WLLog.e(GamePluginManager.logTag, "parse {" + configPluginConfig + "} fail ", e);
            }
        }

        if (pluginHost.config == null) {
            //originPluginConfig 不作校验，完全信任
            WLLog.d(GamePluginManager.logTag, "read basePluginConfig from assets");
            try {
                // A missing or unreadable asset, or JSON that fails to parse, is caught and
                // logged. A null result leaves config null for the default below.
                String configJson = WLCGFileUtils.readTextFromAssetsFile(application, "wl_game.json");
                configPluginConfigObject = WLCGGsonUtils.parseObject(configJson, PluginConfig.class);
                if (configPluginConfigObject != null) {
                    pluginHost.config = configPluginConfigObject;
                }
            } catch (Exception e) {
                WLLog.e(GamePluginManager.logTag, "read basePluginConfig from assets has error", e);
            }
        }

        if (pluginHost.config == null) {
            WLLog.d(GamePluginManager.logTag, "use default plugin");
            pluginHost.config = GamePluginManager.defaultConfig;
        }

        WLLog.d(GamePluginManager.logTag, "currentPluginConfig:"+WLCGGsonUtils.toJSONString(pluginHost.config));

        // A new executor is built from the chosen config on every init, replacing any earlier one.
        pluginHost.taskExecutor = new TaskExecutor(application, pluginHost.config);

        // crashConfig
        crashConfig.application = application;
        crashConfig.tenantKey = tenantKey;
        crashConfig.installCount = 0;
        // The crash holder repeats the same three-step choice with GameSdkHolder's default plugin
        // name and the asset wl_catchcrash.json. This includes keeping an earlier config when the
        // stored one fails.
        configPluginConfig = getInstance().getStorage().getString(GameSdkHolder.defaultConfig.pluginName);

        if (!TextUtils.isEmpty(configPluginConfig)) {
            try {
                configPluginConfigObject = WLCGGsonUtils.parseObject(configPluginConfig, PluginConfig.class);
                if (!configPluginConfigObject.checkWithDefaultPlugin(GameSdkHolder.defaultConfig)) {
                    WLLog.d(GameSdkHolder.logTag, configPluginConfig + " checkWithDefaultPluginConfig fail");
                } else {
                    crashConfig.config = configPluginConfigObject;
                }
            } catch (Exception e) {
                WLLog.e(GameSdkHolder.logTag, "parse {" + configPluginConfig + "} fail ", e);
            }
        }

        if (crashConfig.config == null) {
            //originPluginConfig 不作校验，完全信任
            WLLog.d(GameSdkHolder.logTag, "read basePluginConfig from assets");
            try {
                String configJson = WLCGFileUtils.readTextFromAssetsFile(application, "wl_catchcrash.json");
                configPluginConfigObject = WLCGGsonUtils.parseObject(configJson, PluginConfig.class);
                if (configPluginConfigObject != null) {
                    crashConfig.config = configPluginConfigObject;
                }
            } catch (Exception e) {
                WLLog.e(GameSdkHolder.logTag, "read basePluginConfig from assets has error", e);
            }
        }

        if (crashConfig.config == null) {
            WLLog.d(GameSdkHolder.logTag, "use default plugin");
            crashConfig.config = GameSdkHolder.defaultConfig;
        }

        WLLog.d(GameSdkHolder.logTag, "currentPluginConfig:"+WLCGGsonUtils.toJSONString(crashConfig.config));

        // Like the plugin executor, this is created from the settled config and replaced on each
        // init.
        crashConfig.taskExecutor = new TaskExecutor(application, crashConfig.config);

        // Plugin installation runs through WLCGAsyncTask with this service and the install
        // listener, so init continues without waiting for it.
        WLCGAsyncTask.run(new InitPluginTask(this, listener), 101);

        // Looper.myQueue needs a Looper on the calling thread, so init must run on such a thread,
        // usually the main one. IdleInitTask runs once the queue is idle.
        Looper.myQueue().addIdleHandler(new IdleInitTask(this));

        // init game
        if (game != null) {
            // An existing game is initialized at once with pluginHost.context. That is the
            // Application argument of this call, which can differ from this.application kept from
            // an earlier call.
            game.init(hostUrl, pluginHost.context, tenantKey, initParam);
        } else {
            // Without a game yet, the same arguments wait on pluginHost as an InitGameTask.
            InitGameTask task = new InitGameTask(this, hostUrl, tenantKey, initParam);
            pluginHost.offerTask(task);
        }
    }

    /**
     * Reads application meta-data on each call. It returns the fallback when there is no meta-data
     * bundle, when the key is absent or not a string, or when the package lookup fails. For
     * example, with no wlcg_crash_report_host entry, CRASH_REPORT_URL_DOMAIN keeps its value.
     */
    private String metaString(String key, String fallback) {
        try {
            Bundle metaData = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData != null && metaData.getString(key) != null ? metaData.getString(key) : fallback;
        } catch (PackageManager.NameNotFoundException e) {
            return fallback;
        }
    }

    /**
     * 初始化崩溃上报，插件未就绪时任务进入队列
     */
    public static void initCrashReport(CloudGameService service) {
        GameSdkHolder crashConfig = service.crashConfig;
        // Clears the holder's callback, then runs five steps. Each step calls the crash catcher
        // directly when crashCatch is set and enqueues a task otherwise.
        crashConfig.setCallback(null);
        // mTenantKey is read as is, so it is null when init returned before assigning it.
        String tenantKey = service.mTenantKey;
        ICrashCatch crashCatch = crashConfig.crashCatch;
        if (crashCatch != null) {
            crashCatch.setTenantId(tenantKey);
        } else {
            crashConfig.enqueue(new SetTenantKeyTask(crashConfig, tenantKey));
        }
        WLLog.v(CloudGameService.logTag, "containerSDKVersionName:5160-20260804");
        // crashCatch is read again before each step, so a catcher that appears partway through
        // receives the remaining steps directly while earlier ones stay queued.
        crashCatch = crashConfig.crashCatch;
        if (crashCatch != null) {
            crashCatch.setContainerSdkVerName("5160-20260804");
        } else {
            crashConfig.enqueue(new SetContainerSdkVersionNameTask(crashConfig));
        }
        WLLog.v(CloudGameService.logTag, "containerSDKVersionCode:5160");
        String containerSDKVersionCode = String.valueOf(5160);
        crashCatch = crashConfig.crashCatch;
        if (crashCatch != null) {
            crashCatch.setContainerSdkVerCode(containerSDKVersionCode);
        } else {
            crashConfig.enqueue(new SetContainerSdkVersionCodeTask(crashConfig, containerSDKVersionCode));
        }
        crashCatch = crashConfig.crashCatch;
        if (crashCatch != null) {
            // The direct call passes the domain as it stands now, after init may have replaced it
            // from meta-data.
            crashCatch.setReportUrlDomain(WLCGSDKUrlConstant.CRASH_REPORT_URL_DOMAIN);
        } else {
            crashConfig.enqueue(new SetReportUrlDomainTask(crashConfig));
        }
        crashCatch = crashConfig.crashCatch;
        if (crashCatch != null) {
            // init comes after the tenant, version and report-domain steps in both the direct and
            // the queued paths.
            crashCatch.init(crashConfig.initConfig);
        } else {
            crashConfig.enqueue(new InitCrashTask(crashConfig));
        }
    }

    /**
     * 设置推流回调
     *
     * @param listener
     */
    public final void setListener(Object listener) {
        // The stream listener is kept before the readiness check, so streamListener is set even
        // when the call is queued.
        if (listener instanceof WLCGStreamListener) {
            streamListener = (WLCGStreamListener) listener;
        }
        // Not ready means the plugin is not initialized or game is still null. The listener then
        // waits on pluginHost in a SetListenerTask.
        if (!isGameReady(null)) {
            SetListenerTask task = new SetListenerTask(this, listener);
            pluginHost.offerTask(task);
        } else {
            // game is non-null here, because isGameReady returns true only when it is set.
            game.setSimpleSdkListenerOrAbility(listener);
        }
    }

    /**
     * Logs a call that was queued because the game plug-in is not ready yet; the listener has
     * already been told by isGameReady.
     */
    public final void onGamePluginNotReady(String method, Object listener) {
        WLLog.w(logTag, method + " queued until the game plugin is ready, listener=" + listener);
    }

    public final String getTenantKeyOrEmpty() {
        // Returns an empty string instead of null when init has not assigned the tenant key.
        return mTenantKey == null ? "" : mTenantKey;
    }

    /**
     * invoke listener when plugin installed.
     *
     * @param key identify for listener
     * @param listener listener will invoke when plugin installed
     */
    public final void addResultListener(String key, Object listener) {
        // An empty key or a null listener is ignored without logging. Otherwise the listener is
        // stored only when init has run in an allowed process and pluginHost has no failedResult;
        // in all other cases it is logged and dropped.
        if (!TextUtils.isEmpty(key) && listener != null) {
            if (pluginHost.initCalled && pluginHost.canInit && pluginHost.failedResult == null) {
                pluginHost.callbacks.put(key, listener);
            } else {
                WLLog.v(GamePluginManager.logTag, "install plugin fail or cannot offer,[" + key + "]didnot offer2ResultListeners");
            }
        }
    }

    /**
     * 调用泛型方法
     *
     * @param method
     * @param data
     */
    public final void callGenericMethod(GenericMethodEnum method, String data) {
        boolean isReady = isGameReady(null);
        if (!isReady) {
            // Queued calls carry a qos value: 29 for initSR and 10 for every other method. The
            // task is named after the enum constant, for example "initSR".
            int qos = 10;
            switch (method) {
                case initSR:
                    qos = 29;
                    break;
            }
            GenericMethodTask task = new GenericMethodTask(this, method.name(), qos, method, data);
            pluginHost.offerTask(task);
        } else {
            // Ready calls go straight to the game with the raw data string.
            game.genericMethod(method, data);
        }
    }

    /**
     * show toast
     *
     * @param data toast content
     */
    public final void showToast(String data) {
        // toastCallback takes precedence. Without it, a system Toast is shown through the
        // Application; with neither, the message is dropped. Exceptions from Toast, such as
        // calling from a thread with no Looper, are caught and logged.
        if (toastCallback == null) {
            if (application != null) {
                try {
                    Toast.makeText(application, data, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    WLLog.e(logTag, "showToast error", e);
                }
            }
        } else {
            toastCallback.showToast(data);
        }
    }

    public final boolean isGameReady(Object listener) {
        // checkInitialized runs even when game is null. Both conditions must hold, so an installed
        // plugin without a game still counts as not ready.
        boolean installed = pluginHost.checkInitialized(listener);
        return installed && game != null;
    }

    /**
     * 保存云游戏构造参数，游戏推流时会使用到
     */
    public final void saveGameParams(Map map, int connectType) {
        // Values are cast to String, so a non-string value throws ClassCastException into the
        // catch below and skips every later step. gameScheme is assigned first and keeps its new
        // value if a later step fails. Absent keys simply give null.
        try {
            // scheme type
            gameScheme = GameSchemeEnum.create((String) map.get("schemeType"));

            String recordId = (String) map.get("r");   // recordId
            String tenantKey = (String) map.get("t");  // tenantKey
            String instanceId = (String) map.get("i"); // instanceId
            String nodeId = (String) map.get("n");     // nodeId
            String userId = (String) map.get("u");     // userId
            String uuid = (String) map.get("d");
            String serverLocation = (String) map.get("mr");
            String gsId = (String) map.get("gi");
            String codecType = (String) map.get("c"); //  codecType, 编解码器类型
            String hostSendUrl = (String) map.get("h"); //  hostSendUrl

            // The start time is taken when the parameters are saved, in milliseconds since the
            // epoch. It goes to the crash catcher directly or through a queued task.
            long currentTime = System.currentTimeMillis();
            ICrashCatch crashCatch = crashConfig.crashCatch;
            if (crashCatch != null) {
                crashCatch.setStartGameTime(currentTime);
            } else {
                crashConfig.enqueue(new SetStartGameTimeTask(crashConfig, currentTime));
            }
            // As in initCrashReport, crashCatch is re-read before each step.
            crashCatch = crashConfig.crashCatch;
            if (crashCatch != null) {
                crashCatch.setRecordId(recordId);
            } else {
                crashConfig.enqueue(new SetRecordIdTask(crashConfig, recordId));
            }
            crashCatch = crashConfig.crashCatch;
            if (crashCatch != null) {
                crashCatch.setUserId(userId);
            } else {
                crashConfig.enqueue(new SetUserIdTask(crashConfig, userId));
            }

            // Short input keys are stored under full names; for example, "r" becomes recordId and
            // "mr" becomes server_location. connectType is boxed as an Integer.
            Map<String, Object> map2 = new HashMap<>();
            map2.put("recordId", recordId);
            map2.put("tenantKey", tenantKey);
            map2.put("instanceId", instanceId);
            map2.put("nodeId", nodeId);
            map2.put("userId", userId);
            map2.put("uuid", uuid);
            map2.put("server_location", serverLocation); // server location
            map2.put("gsId", gsId);
            map2.put("connectType", connectType); // connect type
            map2.put("codecType", codecType);
            map2.put("hostSendUrl", hostSendUrl);
            // When StorageConfig is not found, nothing is saved and nothing is logged. The storage
            // is created on first use with the same store name as getStorage. Before init,
            // getApplication throws here and the catch absorbs it.
            StorageConfig storageConfig = WLCGProtocolService.getService(StorageConfig.class);
            if (storageConfig != null) {
                Application context = getApplication();
                if (storageConfig.storage == null) {
                    storageConfig.storage = WLStorageFactory.getInstance().getStorageProtocol(context, "wl_hotfix_sdk");
                }
                storageConfig.storage.save(map2);
                WLLog.d(logTag, "saveGameParams success");
            }
        } catch (Exception e) {
            // Any failure is only printed, and the caller gets no error. Crash-catcher steps
            // already done are not undone.
            e.printStackTrace();
        }
    }

    /**
     * Throws IllegalArgumentException until init stores an Application.
     */
    public final Application getApplication() {
        if (application == null) {
            throw new IllegalArgumentException("need call method [init()] first!");
        }
        return application;
    }
}
