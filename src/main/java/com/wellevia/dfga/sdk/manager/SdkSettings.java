/*
 * Holds the SDK's runtime settings in static fields. Client log settings and LogX upload limits
 * come from server responses and take precedence over values kept in preferences, which in turn
 * fall back to hard-coded defaults. refreshConfig runs on AsyncExecutor and starts one request, or
 * two when DomainManager has domains. It waits on a CountDownLatch until each request has
 * answered, persists the fetched values, then posts completion to the main looper. Interval
 * getters clamp positive values but return negatives unchanged, because negative intervals act as
 * switches for the disabled and upload checks.
 */
package com.wellevia.dfga.sdk.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.wellevia.dfga.sdk.DfgaConfig;
import com.wellevia.dfga.sdk.bean.ClientLogConfig;
import com.wellevia.dfga.sdk.bean.LogXConfig;
import com.wellevia.dfga.sdk.common.PreferenceKeys;
import com.wellevia.dfga.sdk.net.ApiUrls;
import com.wellevia.dfga.sdk.net.JsonUtils;
import com.wellevia.dfga.sdk.net.UploadClient;
import com.wellevia.dfga.sdk.utils.AsyncExecutor;

import java.util.concurrent.CountDownLatch;

public class SdkSettings {

    private static DfgaConfig dfgaConfig;
    /**
     * Null until an init-config response with data is parsed; while it or a field is null, each
     * client log getter reads its preference value instead.
     */
    private static ClientLogConfig.Data clientLogSettings;
    /**
     * Null until a LogX response with data is parsed; only the two monitor getters and
     * writeConfigToPreferences read it.
     */
    private static LogXConfig.UploadLimits logXSettings;

    public static DfgaConfig getDfgaConfig() {
        return dfgaConfig;
    }

    /**
     * Returns its argument so it can be used inline; passing null makes the getters fall back to
     * preferences again.
     */
    public static ClientLogConfig.Data setClientLogSettings(ClientLogConfig.Data clientLogConfig) {
        clientLogSettings = clientLogConfig;
        return clientLogConfig;
    }

    public static LogXConfig.UploadLimits setLogXSettings(LogXConfig.UploadLimits logXConfig) {
        logXSettings = logXConfig;
        return logXConfig;
    }


    /**
     * Persists only the in-memory fields that are non-null, so preference entries with no fetched
     * counterpart keep their earlier values.
     */
    public static void saveConfig(Context context) {
        writeConfigToPreferences(context);
    }

    /**
     * The callback runs on the main thread whether the requests succeeded or failed, or the wait
     * was interrupted; it receives no result or error.
     */
    public static void refreshConfig(Context context, ConfigUpdateCallback callback) {
        String appId = SdkConfigManager.getInstance().getAppId();

        AsyncExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // 没有domainFile时只获取CL配置
                final boolean onlyFetchCL = DomainManager.getDomains().isEmpty();
                // The latch count must equal the number of requests started, 1 or 2, and each
                // callback counts down once in both onResult and onError, because the await below
                // has no timeout.
                CountDownLatch initConfigLatch = new CountDownLatch(onlyFetchCL ? 1 : 2);

                UploadClient.fetchConfigByAppId(
                        context,
                        ApiUrls.getInitConfigUrl(),
                        appId,
                        new ConfigRequestCallback() {
                            @Override
                            public void onError(Throwable e) {
                                initConfigLatch.countDown();
                            }

                            @Override
                            public void onResult(String stringResult) {
                                // If parsing yields null or no data, the earlier clientLogSettings
                                // stays in place; the latch is counted down either way.
                                ClientLogConfig clientLogConfig =
                                        JsonUtils.fromJsonWithClass(stringResult, ClientLogConfig.class);
                                if (clientLogConfig != null && clientLogConfig.getData() != null) {
                                    // 读取解析配置，并写入SDK配置
                                    setClientLogSettings(clientLogConfig.getData());
                                }
                                initConfigLatch.countDown();
                            }
                        }
                );

                if (onlyFetchCL == false) {
                    UploadClient.fetchConfigByTid(
                            context,
                            ApiUrls.getConfigUrl(),
                            appId,
                            8,
                            new ConfigRequestCallback() {
                                @Override
                                public void onError(Throwable e) {
                                    initConfigLatch.countDown();
                                }

                                @Override
                                public void onResult(String stringResult) {
                                    // Same rule as the init-config result: a null result or
                                    // missing data keeps the earlier logXSettings.
                                    LogXConfig logXConfig =
                                            JsonUtils.fromJsonWithClass(stringResult, LogXConfig.class);
                                    if (logXConfig   != null && logXConfig.getData() != null) {
                                        setLogXSettings(logXConfig.getData());
                                    }
                                    initConfigLatch.countDown();
                                }
                            }
                    );
                }

                try {
                    initConfigLatch.await();
                } catch (InterruptedException e) {
                    // Restores the interrupt flag; the settings are still saved and the callback
                    // still posted, possibly before a request has answered.
                    Thread.currentThread().interrupt();
                }
                // Saving only after the wait makes the preferences reflect whatever this refresh's
                // requests produced.
                saveConfig(context);
                Handler mainHandler = new Handler(Looper.getMainLooper());
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onComplete();
                    }
                });
            }
        });
    }

    public static void setDfgaConfig(DfgaConfig config) {
        dfgaConfig = config;
    }

    /**
     * 获取数据上报的时间间隔
     */
    public static int getIntervalTime(Context context) {
        int time;
        if (clientLogSettings != null && clientLogSettings.getSendInterval() != null) {
            time = clientLogSettings.getSendInterval();
        } else {
            time = PreferenceHelper.getInt(context, "preference_interval_time", 3);
        }

        // Negatives skip clamping: -1 and -2 mean reporting is disabled (isIntervalTimeDisabled)
        // and -3 means upload is off (isUploadEnabled); any other negative is returned as is too.
        if (time < 0) {
            return time;
        }
        return Math.max(
                3,
                Math.min(time, 3600)
        );
    }

    /**
     * Values outside 10..500 are replaced by 10 rather than clamped: 5 gives 10 and 600 gives 10,
     * while 200 stays 200.
     */
    public static int getPieceCount(Context context) {
        int pieceCount;
        if (clientLogSettings != null && clientLogSettings.getPieceSize() != null)
            pieceCount = clientLogSettings.getPieceSize();
        else
            pieceCount = PreferenceHelper.getInt(context, "preference_piece", 10);

        if (pieceCount < 10 || pieceCount > 500)
            return 10;
        return pieceCount;
    }

    /**
     * Unlike the other interval getters, this returns the server or preference value (default 30)
     * with no range check and no negative handling.
     */
    public static int getDeviceSendInterval(Context context) {
        int time;
        if (clientLogSettings != null && clientLogSettings.getDeviceSendInterval() != null)
            time = clientLogSettings.getDeviceSendInterval();
        else
            time = PreferenceHelper.getInt(context, "preference_device_send_interval_time", 30);
        return time;
    }

    /**
     * Same scheme as getIntervalTime but with bounds 60..3600 and default 60: 30 gives 60, 7200
     * gives 3600, and -1 is returned unchanged for isMonitorIntervalDisabled.
     */
    public static int getMonitorIntervalTime(Context context) {
        int time;
        if (logXSettings != null && logXSettings.getSendInterval() != null) {
            time = logXSettings.getSendInterval();
        } else {
            time = PreferenceHelper.getInt(context, "preference_monitor_interval_time", 60);
        }

        if (time < 0) {
            return time;
        }
        return Math.max(
                60,
                Math.min(time, 3600)
        );
    }

    /**
     * Same 10..500 rule as getPieceCount, applied to the LogX piece size; out-of-range values
     * become 10.
     */
    public static int getMonitorPieceCount(Context context) {
        int pieceCount;
        if (logXSettings != null && logXSettings.getPieceSize() != null) {
            pieceCount = logXSettings.getPieceSize();
        } else {
            pieceCount = PreferenceHelper.getInt(context, "preference_monitor_piece", 10);
        }

        if (pieceCount < 10 || pieceCount > 500)
            return 10;
        return pieceCount;
    }

    /**
     * Returns -1 when neither source has a value; the preference key is the same one
     * writeConfigToPreferences stores the storage limit under.
     */
    public static int getStorageLimit(Context context) {
        int limit;
        if (clientLogSettings != null && clientLogSettings.getStorageLimit() != null) {
            limit = clientLogSettings.getStorageLimit();
        } else {
            limit = PreferenceHelper.getInt(
                    context,
                    PreferenceKeys.GAME_OAID_TYPE, -1);
        }
        return limit;
    }

    /**
     * 通过写入特定的值,强制不上报数据
     */
    public static boolean isIntervalTimeDisabled(Context context) {
        // getIntervalTime may be evaluated twice, each time rereading the fields or preferences;
        // -3 does not count here, so upload can be off while this returns false.
        return (getIntervalTime(context) == -1) || (getIntervalTime(context) == -2);
    }

    /**
     * A non-null server value gives true only when it equals 1; with no server value the stored
     * boolean is used, defaulting to true.
     */
    public static boolean isCollateSdkVersion(Context context) {
        boolean isCollateSdkVersion;
        if (clientLogSettings != null && clientLogSettings.getCollateSdkVersion() != null) {
            isCollateSdkVersion = clientLogSettings.getCollateSdkVersion() == 1;
        } else {
            isCollateSdkVersion = PreferenceHelper.getBoolean(context, "preference_collate_sdk_version", true);
        }

        return isCollateSdkVersion;
    }

    public static boolean isMonitorIntervalDisabled(Context context) {
        return (getMonitorIntervalTime(context) == -1) || (getMonitorIntervalTime(context) == -2);
    }


    /**
     * 通过写入特定的值,强制关闭上报
     */
    public static boolean isUploadEnabled(Context context) {
        // Only -3 turns upload off; -1 and -2 leave this true even though isIntervalTimeDisabled
        // reports true.
        return getIntervalTime(context) != -3;
    }

    /**
     * 通过写入特定的值,强制关闭日志打印
     */
    public static boolean isLogEnabled(Context context) {
        boolean isLogEnabled;
        // A server logSwitch of 1 means on and any other non-null value means off; with no server
        // value the stored boolean is used, defaulting to true.
        if (clientLogSettings != null && clientLogSettings.getLogSwitch() != null) {
            isLogEnabled = clientLogSettings.getLogSwitch() == 1;
        } else {
            isLogEnabled = PreferenceHelper.getBoolean(context, PreferenceKeys.IS_UPLOAD_BACKGROUND, true);
        }

        return isLogEnabled;
    }


    /**
     * Each field is written only when both its settings object and the field are non-null; the two
     * switch flags are stored as booleans, true for any non-zero value.
     */
    private static void writeConfigToPreferences(Context context) {
        if (clientLogSettings != null && clientLogSettings.getSendInterval() != null) {
            PreferenceHelper.putInt(context, "preference_interval_time", clientLogSettings.getSendInterval());
        }

        if (clientLogSettings != null && clientLogSettings.getPieceSize() != null) {
            PreferenceHelper.putInt(context, "preference_piece", clientLogSettings.getPieceSize());
        }
        if (clientLogSettings != null && clientLogSettings.getDeviceSendInterval() != null) {
            PreferenceHelper.putInt(context, "preference_device_send_interval_time", clientLogSettings.getDeviceSendInterval());
        }
        if (clientLogSettings != null && clientLogSettings.getCollateSdkVersion() != null) {
            PreferenceHelper.putBoolean(context, "preference_collate_sdk_version", clientLogSettings.getCollateSdkVersion() != 0);
        }
        if (clientLogSettings != null && clientLogSettings.getStorageLimit() != null) {
            PreferenceHelper.putInt(context, PreferenceKeys.GAME_OAID_TYPE, clientLogSettings.getStorageLimit());
        }
        if (clientLogSettings != null && clientLogSettings.getLogSwitch() != null) {
            PreferenceHelper.putBoolean(context, PreferenceKeys.IS_UPLOAD_BACKGROUND, clientLogSettings.getLogSwitch() != 0);
        }
        if (logXSettings != null && logXSettings.getSendInterval() != null) {
            PreferenceHelper.putInt(context, "preference_monitor_interval_time", logXSettings.getSendInterval());
        }
        if (logXSettings != null && logXSettings.getPieceSize() != null) {
            PreferenceHelper.putInt(context, "preference_monitor_piece", logXSettings.getPieceSize());
        }
    }

    /**
     * Called once per refreshConfig, on the main thread, after the settings have been saved.
     */
    public interface ConfigUpdateCallback {
        void onComplete();
    }

    /**
     * Per-request callbacks used by refreshConfig; each implementation there counts the shared
     * latch down in both methods.
     */
    public interface ConfigRequestCallback {
        void onResult(String stringResult);

        void onError(Throwable e);
    }
}
