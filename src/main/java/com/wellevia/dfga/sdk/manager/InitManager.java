/*
 * Drives SDK start-up. The first init call stores the config, starts native crash capture, sends
 * housekeeping events and resolves the device UUID according to the access type. Each branch hands
 * its UUID to finishInit, either directly or from a UUID callback, and finishInit answers the
 * queued callers and sets initComplete. Callers that arrive after that are answered directly. In
 * parallel, a remote settings refresh starts scheduled uploads, the device-info timer and the SDK
 * version report, and it can make one more mainland UUID fetch. updateConfig only replaces config
 * values and domains.
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.AccessType;
import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;
import com.wellevia.dfga.sdk.common.PreferenceKeys;
import com.wellevia.dfga.sdk.core.generate.EventManager;
import com.wellevia.dfga.sdk.core.upload.scheduler.UploadStrategyManager;
import com.wellevia.dfga.sdk.crash.CrashCallback;
import com.wellevia.dfga.sdk.crash.CrashHandler;
import com.wellevia.dfga.sdk.crash.NativeManager;
import com.wellevia.dfga.sdk.db.DatabaseManager;
import com.wellevia.dfga.sdk.utils.AppUtils;
import com.wellevia.dfga.sdk.utils.DownConverterCounter;
import com.wellevia.dfga.sdk.utils.Logger;
import com.wellevia.dfga.sdk.utils.easyprotector.EmulatorDetector;
import com.wellevia.dfga.sdk.utils.easyprotector.ProtectorInfoCollector;
import com.wellevia.framework.base.ad.BaseframeworkAccessType;
import com.wellevia.framework.base.device.DeviceUtils;
import com.wellevia.framework.base.device.DeviceUtilsExtra;
import com.wellevia.framework.base.device.OAIDSourceType;
import com.wellevia.framework.base.utils.CacheUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingDeque;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.atomic.AtomicBoolean;

public class InitManager {

    private static final String TAG = "---InitManager---";

    /**
     * initStarted flips once, on the first init call, and initComplete is set only by finishInit.
     * Both are process-wide, so a second init never repeats the start-up steps.
     */
    private static final AtomicBoolean initStarted = new AtomicBoolean(false);
    private static final AtomicBoolean initComplete = new AtomicBoolean(false);

    // 阻塞队列，用于存放外部调用的回调请求
    private static final BlockingDeque<IDfgaCommonCallback<String>> pendingCallbacks = new LinkedBlockingDeque<>();

    /**
     * Can be called repeatedly: after the first call, later calls only update the domains and
     * register or answer their UUID callback. config must be non-null, because its fields are read
     * before any check.
     */
    public static void init(Context context, DfgaConfig config) {
        // 更新上报域名
        DomainManager.updateDomain(config.clientLogDomain, config.logxDomain);

        // 保证重复调用 init 方法是安全的
        if (config.onGetUUIDCallback != null) {
            // Start-up has already finished, so the callback is answered at once with the stored
            // UUID and the method returns without touching initStarted.
            if (isInitComplete()) {
                // 如果已经完成初始化直接回调
                config.onGetUUIDCallback.onCallback(DeviceUtils.getDeviceUUID_v2(context));
                Logger.d(TAG + "init: isFinishedInit, getDeviceUUID_v2: " + DeviceUtils.getDeviceUUID_v2(context));
                return;
            } else {
                // 未完成初始化，先放入队列
                pendingCallbacks.add(config.onGetUUIDCallback);
                // This second check covers the case where finishInit completed between the first
                // check and the add. If the callback is still queued, it is removed and answered
                // here. If remove fails, finishInit has already taken it.
                if (isInitComplete() && pendingCallbacks.remove(config.onGetUUIDCallback)) {
                    config.onGetUUIDCallback.onCallback(DeviceUtils.getDeviceUUID_v2(context));
                    return;
                }
            }
        }

        // 只允许第一次进入时执行该段逻辑
        if (!initStarted.compareAndSet(false, true)) {
            return;
        }

        // Stored first, because the closing log line reads the app id back through
        // SdkConfigManager.
        SdkConfigManager.getInstance().setConfig(config);

        //save adId to pf
        if (!TextUtils.isEmpty(config.adId)) {
            PreferenceHelper.putString(context, "preference_ad_id", config.adId);
            CacheUtils.setAdid(context, config.adId);
        }
        if (!TextUtils.isEmpty(config.afId)) {
            PreferenceHelper.putString(context, "preference_af_id", config.afId);
        }

        // 初始化C端崩溃捕捉
        initNativeCrashHandler(context);
        DatabaseManager.getInstance().notifyDbLimit(context, config.dbSize);

        // 上传删除key的日志
        uploadDeleteKeys(context);

        // 上传模拟器信息
        uploadEmulatorInfo(context);

        DownConverterCounter.getInstance(context);

        // Mainland access goes through the OAID-aware path, and every other access type resolves
        // the UUID directly.
        if (config.accessType == AccessType.MAIN_LAND) {
            initByAccessType(context, config);
        } else {
            initDeviceUuid(context, config);
        }

        // 设置DfgaConfig
        SdkSettings.setDfgaConfig(config);

        // The callback runs only after remote settings arrive, and uploads are not scheduled
        // before that point, so events stored during start-up wait for the server configuration.
        SdkSettings.refreshConfig(context, new SdkSettings.ConfigUpdateCallback() {
            @Override
            public void onComplete() {
                // 远端设置获取到后，才开始上报消息队列
                UploadStrategyManager.getInstance().scheduleUploads(context);

                // 刷新上传DeviceBaseDataInfo的间隔
                DeviceBaseDataInfoManager.getInstance().resetTimer(context, SdkSettings.getDeviceSendInterval(context));

                // 上传SDK版本号
                InitManager.collectSdkVersions(context, config);

                // 根据远端配置设置OAID更新的方案, 这个一定得在getDeviceUUID 之前执行
                switch (SdkSettings.getStorageLimit(context)) {
                    // Storage limit 0 selects the MIIT OAID source and 1 selects the manufacturer
                    // source. Any other value leaves the source unchanged, unlike initOaidAndUuid,
                    // which treats every value except 1 as MIIT.
                    case 0:
                        DeviceUtils.setOAIDSource(OAIDSourceType.MIIT);
                        break;
                    case 1:
                        DeviceUtils.setOAIDSource(OAIDSourceType.MANUFACTURER);
                        break;
                }

                // 符合主域条件且未达到阈值, 则获取设备UUID并记录一次初始化尝试
                if (config.accessType == AccessType.MAIN_LAND && !DataCollectSettings.getInstance().isRestricted() && !MiitInitTracker.getInstance(context).isInitThresholdReached()) {
                    // Runs only when access is mainland, collection is unrestricted and today's
                    // limit is not reached. The UUID result is ignored; the call only counts as
                    // one more attempt in MiitInitTracker.
                    DeviceUtils.getDeviceUUID(context, BaseframeworkAccessType.MAIN_LAND, new DeviceUtils.OnGetDeviceUUIDCallback() {
                        @Override
                        public void onResult(String uuid) {
                            MiitInitTracker.getInstance(context).recordInitAttempt();
                        }
                    });
                }
            }
        });

        // Counts stored rows of type "1" for the log line only.
        long eventCount = DatabaseManager.getInstance().countByType(context, "1");
        Logger.d(TAG + "DfgaSDK initAppInfo:  appId = %s, channelId = %d, taskVersion = %s, AccessType = %s, eventCount = %s",
                SdkConfigManager.getInstance().getAppId(), config.channelId, config.taskVersion, String.valueOf(config.accessType),
                String.valueOf(eventCount));
    }

    /**
     * 更新 DfgaConfig
     */
    public static void updateConfig(Context context, DfgaConfig config) {
        // A null config is ignored, and the previous one stays in place.
        if (config == null) {
            Logger.d(TAG + "updateDfgaConfig: dfgaConfig is null, skip");
            return;
        }

        // 更新缓存
        SdkConfigManager.getInstance().setConfig(config);

        // 更新上报域名
        DomainManager.updateDomain(config.clientLogDomain, config.logxDomain);

        //save adId to pf
        if (!TextUtils.isEmpty(config.adId)) {
            PreferenceHelper.putString(context, "preference_ad_id", config.adId);
            CacheUtils.setAdid(context, config.adId);
        }
        if (!TextUtils.isEmpty(config.afId)) {
            PreferenceHelper.putString(context, "preference_af_id", config.afId);
        }

        Logger.d(TAG + "updateDfgaConfig: config updated successfully");
    }

    /**
     * When collection is restricted, uploads are disabled or today's attempt limit is reached,
     * start-up finishes with the UUID DeviceUtils already has. Otherwise initOaidAndUuid does the
     * OAID lookup.
     */
    private static void initByAccessType(Context context, DfgaConfig config) {
        // 受限、无上传权限或已达到初始化阈值时，不再尝试获取OAID，直接用已有的设备ID完成初始化
        if (DataCollectSettings.getInstance().isRestricted() || !SdkSettings.isUploadEnabled(context) || MiitInitTracker.getInstance(context).isInitThresholdReached()) {
            finishInit(context, DeviceUtils.getDeviceUUID_v2(context));
            return;
        }

        initOaidAndUuid(context, config);
    }

    /**
     * 初始化C端崩溃捕捉
     */
    private static void initNativeCrashHandler(Context context) {
        // CrashHandler gets the context before native capture starts.
        CrashHandler.getInstance().setContext(context);
        // Any Throwable from native initialisation is caught and logged, so start-up continues
        // without native crash capture.
        try {
            NativeManager.init(new CrashCallback() {
                @Override
                public void onCrash(String crashInfo) {
                    Logger.w("native crash:" + crashInfo);
                    EventManager.getInstance().postEvent(context, 8, "2011", crashInfo, new HashMap<String, String>());
                    try {
                        // Holds the crashing thread for 3 s after the crash event is posted. An
                        // interrupt cuts the wait short and restores the thread's interrupt flag.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            });
        } catch (Throwable throwable) {
            Logger.d(TAG+"catch exception when load native lib");
        }
    }

    /**
     * Non-mainland path. Without an adId, a UUID already on the device completes start-up at once,
     * and an async fetch still runs. Its callback completes start-up only if no UUID existed
     * before, so finishInit is not reached from both places. With an adId, start-up completes
     * synchronously with getDeviceUUID_v2.
     */
    private static void initDeviceUuid(Context context, DfgaConfig config) {
        if (TextUtils.isEmpty(config.adId)) {
            String existingUuid = DeviceUtilsExtra.getExistDeviceUUID(context);
            if (!TextUtils.isEmpty(existingUuid)) {
                // 如果存在uuid，直接回调
                finishInit(context, existingUuid);
            }
            // 没有adId时，异步获取UUID
            DeviceUtils.getDeviceUUID(context, BaseframeworkAccessType.OVERSEA, new DeviceUtils.OnGetDeviceUUIDCallback() {
                @Override
                public void onResult(String uuid) {
                    if (TextUtils.isEmpty(existingUuid)) {
                        // 之前读取不到uuid，在回调中完成初始化
                        String existDeviceUUID = DeviceUtilsExtra.getExistDeviceUUID(context);
                        finishInit(context, existDeviceUUID);
                    }
                }
            });
        } else {
            // 直接返回
            finishInit(context, DeviceUtils.getDeviceUUID_v2(context));
        }
    }

    private static void initOaidAndUuid(Context context, DfgaConfig config) {
        // Storage limit 1 selects the manufacturer OAID source, and every other value, including
        // 0, selects MIIT.
        DeviceUtils.setOAIDSource(SdkSettings.getStorageLimit(context) == 1 ? OAIDSourceType.MANUFACTURER
                : OAIDSourceType.MIIT);
        // 符合主域条件且有权限, 则尝试获取设备唯一标识 UUID
        DeviceUtils.getDeviceUUID(context, BaseframeworkAccessType.MAIN_LAND, new DeviceUtils.OnGetDeviceUUIDCallback() {
            @Override
            public void onResult(String uuid) {
                String oaid = DeviceUtils.getOAID(context);

                // An empty or "NULL" OAID sends diagnostics with the MIIT error code, and a real
                // OAID records the one-time ad start event instead. In both cases the attempt
                // counts toward today's limit before any callback fires.
                if (TextUtils.isEmpty(oaid) || "NULL".equals(oaid)) {
                    uploadMiitInfo(context, oaid, uuid);
                } else {
                    recordAdStart(context);
                }
                MiitInitTracker.getInstance(context).recordInitAttempt();

                finishInit(context, uuid);
            }
        });
    }

    /**
     * Refreshes device info first, then answers and removes each queued callback, passing the same
     * uuid to all of them.
     */
    private static void finishInit(Context context, String uuid) {
        DeviceInfoManager.getInstance().refreshDeviceInfo(context);

        // 循环遍历队列中的所有请求，并回调
        Iterator<IDfgaCommonCallback<String>> iterator = pendingCallbacks.iterator();
        while (iterator.hasNext()) {
            IDfgaCommonCallback<String> callback = iterator.next();
            callback.onCallback(uuid);
            // 回调执行完毕后，从队列中移除该请求
            Logger.d(TAG + "DfgaSDK onInitComplete:  uuid = " + uuid);
            iterator.remove();
        }

        // Set between the two drains. Callbacks queued before this point are taken by one of the
        // two loops, and callbacks queued after it see the flag in init and are answered there.
        initComplete.set(true);

        IDfgaCommonCallback<String> late;
        while ((late = pendingCallbacks.poll()) != null) {
            late.onCallback(uuid);
        }
    }

    /**
     * Collects emulator-detection data on a new thread, so init does not wait for it. The data is
     * uploaded only when it differs from the last saved map, and the saved copy is replaced before
     * the upload.
     */
    private static void uploadEmulatorInfo(Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> data = ProtectorInfoCollector.collectInfo(context);
                // 和上次保存的信息对比，没变的话不上报
                Map<String, String> savedInfo = EmulatorDetector.getSavedInfo(context);
                if (!data.equals(savedInfo)) {
                    // 信息有变化，替换保存的信息并上报
                    EmulatorDetector.clearSavedInfo(context);
                    EmulatorDetector.saveInfo(context, data);
                    DfgaPlatform.getInstance().uploadEvent(context, 8, "getemn",data);
                }
            }
        }).start();

    }

    /**
     * 上传被删除的key
     */
    private static void uploadDeleteKeys(Context context) {
        // Reports how many events the deduplicator dropped per key, then clears the counts so the
        // next start sends only new ones. For example, {"login": 3} is sent as {"login": "3"}.
        // Nothing is sent when no key was dropped.
        Map<String, Integer> map = EventDeduplicator.getDiscardCounts();
        if (!map.isEmpty()) {
            Map<String, String> data = new HashMap<>();
            for (Map.Entry<String, Integer> result : map.entrySet()) {
                data.put(result.getKey(), String.valueOf(result.getValue()));
            }
            DfgaPlatform.getInstance().uploadEvent(context, 8, "delkey", data);
            EventDeduplicator.clearDiscarded();
        }
    }

    /**
     * cachedOaid is the empty or "NULL" value that triggered this report.
     */
    private static void uploadMiitInfo(Context context, String cachedOaid, String uuid) {
        Map<String, String> data = new HashMap();
        data.put("errorCode", DeviceUtilsExtra.getCoreMiitErrorCode(context));
        data.put("cachedOaid", cachedOaid);
        data.put("uuid", uuid);
        DfgaPlatform.getInstance().uploadEvent(context, 8, "miitSDKInfo", data);
    }

    private static void uploadSdkVersions(Context context, DfgaConfig config) {
        // When the remote setting is off, nothing is sent or stored.
        if (!SdkSettings.isCollateSdkVersion(context)) {
            return;
        }

        String oldAppVersion = AppUtils.getVersionTag(context);
        // Sends once per app version. The stored tag is compared with the current one, and after
        // the upload the current tag is saved, so the next start with the same version skips this.
        // On a first run the stored value is "", which differs from any non-empty tag.
        if (!PreferenceHelper.getStringOrEmpty(context, PreferenceKeys.GAME_VERSION_CODE).equals(oldAppVersion)) {
            Map<String, String> data = new HashMap<>();
            data.put("engine", WelleViaVersionManager.getEngineVersion(context));
            // Optional components are included only when their version is non-empty, while the
            // engine version is always sent.
            if (!TextUtils.isEmpty(WelleViaVersionManager.getActivityVersion(context))) {
                data.put("activity", WelleViaVersionManager.getActivityVersion(context));
            }
            if (!TextUtils.isEmpty(WelleViaVersionManager.getOneVersion(context))) {
                data.put("one", WelleViaVersionManager.getOneVersion(context));
            }
            if (!TextUtils.isEmpty(WelleViaVersionManager.getChatVersion(context))) {
                data.put("chat", WelleViaVersionManager.getChatVersion(context));
            }
            if (!TextUtils.isEmpty(WelleViaVersionManager.getGlobalVersion(context))) {
                data.put("global", WelleViaVersionManager.getGlobalVersion(context));
            }

            DfgaPlatform.getInstance().uploadEvent(context, 8, "collateSdkVersions", data);

            PreferenceHelper.putString(context, PreferenceKeys.GAME_VERSION_CODE, AppUtils.getVersionTag(context));
        }
    }


    /**
     * 用于判断SDK是否开始初始化
     *
     * @return true： 已开始初始化
     */
    public static boolean isInitStarted() {
        // True from the first init call onward, even before start-up finishes.
        return initStarted.get();
    }

    /**
     * 用于判断SDK是否初始化完成
     *
     * @return true: 初始化完成
     */
    public static boolean isInitComplete() {
        return initComplete.get();
    }

    private static void uploadAdStartOnce(Context context) {
        // A persistent flag limits the "adstart" event to one upload for the life of the stored
        // preferences, across app restarts.
        boolean isUploaded = PreferenceHelper.getBoolean(context, PreferenceKeys.IS_RECORD_AD_START, false);
        if (!isUploaded) {
            Map<String, String> data = new HashMap<>();
            DfgaPlatform.getInstance().uploadEvent(context, 8, "adstart",data);
            PreferenceHelper.putBoolean(context, PreferenceKeys.IS_RECORD_AD_START, true);
        }
    }

    public static void recordAdStart(Context context) {
        // 增加adsart上报日志
        InitManager.uploadAdStartOnce(context);
    }

    public static void collectSdkVersions(Context context, DfgaConfig config) {
        // 上报SDK版本号
        InitManager.uploadSdkVersions(context, config);
    }
}
