/*
 * Holds the string keys under which the SDK stores its settings in shared preferences. They cover
 * reporting intervals and piece values, the device-info send interval, a cached SDK version
 * collation, and device identifiers such as ad id, af id, CPU and GPU info. They also cover
 * switches for background upload, ad-start recording and one-stop reporting. LogxEvent reads
 * ONE_STOP_REPORTING with a default of false and drops every logx event while it is true.
 */
package com.wellevia.dfga.sdk.common;

/**
 * sp存储的key
 *
 */
public class PreferenceKeys {

    /**
     * 上报正式事件间隔时间
     */
    public static final String INTERVAL_TIME = "preference_interval_time";

    /**
     * 间隔上报监测事件间隔时间
     */
    public static final String MONITOR_INTERVAL_TIME = "preference_monitor_interval_time";

    public static final String PIECE = "preference_piece";

    /**
     * 间隔上报监测事件piece字段
     */
    public static final String MONITOR_PIECE = "preference_monitor_piece";

    /**
     * 上报设备信息数据间隔时间
     */
    public static final String DEVICE_SEND_INTERVAL_TIME = "preference_device_send_interval_time";

    // sdk信息聚合缓存
    public static final String COLLATE_SDK_VERSION = "preference_collate_sdk_version";

    // sdk sp存的key
    public static String GAME_OAID_TYPE = "PREFERENCE_GAME_OAID_TYPE";

    public static String IS_UPLOAD_BACKGROUND = "preference_is_upload_background";

    // 一站式上报的开关
    public static final String ONE_STOP_REPORTING = "dfga_one_stop_reporting";

    // af_id
    public static final String AF_ID = "preference_af_id";

    // cpu 标识
    public static final String CPU_INFO = "preference_cpu_info";

    // gpu 标识
    public static final String GPU_INFO = "preference_gpu_info";

    // ad_id
    public static final String AD_ID = "preference_ad_id";

    // 是否采集adstart事件的标识
    public static String IS_RECORD_AD_START = "dfga_is_record_ad_start";

    // 版本号
    public static String GAME_VERSION_CODE = "game_version_code";

    // 是否是模拟器 key
    public static String IDENTIFY_EMULATOR = "PREFERENCE_IDENTIFY_EMULATOR";
}
