/*
 * Event names and parameter keys passed to AnalyticsHelper. The string values are what gets
 * reported, so renaming a constant changes nothing, but changing a value separates new reports
 * from earlier ones. Events come in begin, success and fail groups for starting, preparing and
 * reconnecting, plus queue steps, error levels and a stop marker.
 */
package com.brimemex.cloudgame.client_player.common;

import java.util.HashMap;

public class GameEvent {

    /**
     * 开始云游戏
     */
    public static  final  String START_CLOUD_GAMING_BEGIN = "startCloudGamingBegin";
    /**
     * Together with START_CLOUD_GAMING_BEGIN, these two mark how a start attempt ended.
     */
    public static  final  String START_CLOUD_GAMING_SUCCESS = "startCloudGamingSuccess";
    public static  final  String START_CLOUD_GAMING_FAIL = "startCloudGamingFail";

    /**
     * 排队打点
     */
    public static  final  String PREPARE_CLOUD_GAMING_BEGIN = "prepareCloudGamingBegin";
    /**
     * Success counterpart of PREPARE_CLOUD_GAMING_BEGIN, which GameLaunchHelper.prepareGameBegin
     * is named after.
     */
    public static  final  String PREPARE_CLOUD_GAMING_SUCCESS = "prepareCloudGamingSuccess";
    public static  final  String ENTER_CLOUD_QUEUE = "enterCloudQueue";//进入排队界面

    public static  final  String END_CLOUD_QUEUE_PREPARE_GAME = "endCloudQueuePrepareGame";
    /**
     * This is the event CloudEventHandler's quit button listener reports.
     */
    public static  final  String CLICK_QUIT_CLOUD_QUEUE = "clickQuitCloudQueue";
    public static  final  String QUIT_CLOUD_QUEUE_SUCCESS = "quitCloudQueueSuccess";

    /**
     * 进入游戏
     */
    public static  final  String ENTER_CLOUD_GAMING = "enterCloudGaming";
    /**
     * 断线重连
     */
    public static  final  String RECONNECT_CLOUD_GAMING_BEGIN = "reconnectCloudGamingBegin";
    /**
     * CloudEventHandler reports RECONNECTING, RECONNECT_SUCCEED and RECONNECT_FAIL as the begin,
     * success and fail events of this group.
     */
    public static  final  String RECONNECT_CLOUD_GAMING_SUCCESS = "reconnectCloudGamingSuccess";
    public static  final  String RECONNECT_CLOUD_GAMING_FAIL = "reconnectCloudGamingFail";
    /**
     * 游戏内错误打点
     */
    public static  final  String CLOUD_GAMING_CRASH = "cloudGamingCrash";
    /**
     * 严重报错
     */
    public static  final  String CLOUD_GAMING_ERROR = "cloudGamingError";
    /**
     * 高报错
     */
    public static  final  String CLOUD_GAMING_WARNING = "cloudGamingWarning";
    /**
     * Reported by CloudEventHandler when an error dialog's reconnect button is tapped, before it
     * asks WLCGConfig to reconnect.
     */
    public static  final  String RECONNECT_AFTER_CLOUD_GAMING_ERROR = "reconnectAfterCloudGamingError";// 游戏重新连接
    /**
     * Reported when an error dialog's exit button is tapped, before the state listener's
     * onGameStop.
     */
    public static  final  String EXIT_AFTER_CLOUD_GAMING_ERROR = "exitAfterCloudGamingError";//点击退出
    /**
     * 关闭游戏
     */
    public static  final  String STOP_CLOUD_GAMING = "stopCloudGaming";





    /**
     * Keys for the parameter maps sent with events; each value is the exact key as reported,
     * including the lowercase maxcount.
     */
    public static class EventParam {
        public static final String KEY_MESSAGE = "message";
        public static final String KEY_COUNT="count";
        public static final String KEY_MAX_COUNT="maxcount";
        public static final String KEY_ERROR_CODE = "errorcode";


    }
    /**
     * Returns a new, empty, mutable map on each call, so callers can fill it without touching
     * anyone else's map.
     */
    public static HashMap<String, String> createParamMap() {
        return new HashMap<>();
    }


}
