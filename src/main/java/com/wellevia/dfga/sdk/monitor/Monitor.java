/*
 * Declares the monitor contract and the string keys its implementations share. report and its
 * helpers turn problems into posted events, countRequest tallies request parameter maps, and reset
 * ends a counting window. The constants serve as method names and as JSON field names inside the
 * counted maps.
 */
package com.wellevia.dfga.sdk.monitor;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

public interface Monitor {

    String GAME_LOGIN_CORRECT = "gameLoginCorrect";
    String GAME_LOGIN_ERROR = "gameLoginError";
    String GAME_UPDATE_CORRECT = "gameUpdateCorrect";
    String GAME_UPDATE_ERROR = "gameUpdateError";

    String CHECK_LOGIN = "checkLogin";
    String CHECK_UPDATE = "checkUpdate";
    String GET_DEVICE_INFO = "getDeviceInfo";
    String DISPOSE = "dispose";
    String SET_GOOGLE_PLAY_AD_ID = "setGooglePlayAdId";
    String SET_AF_ID = "setAfId";
    String GET_DEVICE_ID = "getDeviceId";
    String ENTER_GAME_SCENE = "enterGameScene";
    String EXIT_GAME_SCENE = "exitGameScene";

    /**
     * Field under which report stores the reporting class name in every posted map.
     */
    String CLASS_KEY = "class";

    //\u5e38\u7528\u53c2\u6570
    String STACK_TRACE = "stackTrace";
    String MIIT_ERROR_CODE = "miitErrorCode";

    // low memory \u5185\u5b58
    String NATIVE_HEAP_FREE = "nativeHeapFree";
    String NATIVE_HEAP_SIZE = "nativeHeapSize";

    String TOTAL_MEM_SIZE = "totalMemSize";
    String AVAILABLE_MEM_SIZE = "availableMemSize";

    String TOTAL_SD_SIZE = "totalSdSize";
    String AVAILABLE_SD_SIZE = "availableSdSize";


    String TASK_INFO = "taskInfo";


    /**
     * JsonMonitor joins the values of these two fields as "method-taskId" to group counted keys.
     */
    String METHOD = "method";
    String TASK_ID = "taskId";

    /**
     * This name and the ones after it, through AFID, are exactly the fields JsonMonitor copies
     * into report details.
     */
    String APP_ID = "appId";
    String CHANNEL = "channel";
    String TASK_VERSION = "taskVersion";

    String ACCESS_TYPE = "accessType";
    String EVENT_KEY = "eventKey";

    String URL = "url";
    String RESPONSE_CODE = "responseCode";
    String NET_DELAY = "netDelay";
    String NET_ERROR_CODE = "netErrorCode";
    String NET_LIB = "netLib";
    String NET_LIB_VERSION = "netLibVersion";
    String DOMAIN = "domain";

    String ERROR_CODE = "errorCode";
    String ERROR_MESSAGE = "errorMessage";

    String GAME_SERVER_NAME = "gameServerName";

    String USER_ID = "userId";

    String TYPE = "type";

    String ADID = "adid";
    String AFID = "afid";


    String INIT_APP_INFO = "initAppInfo";

    String ON_RESTART = "onRestart";

    String UPLOAD_EVENT = "uploadEvent";

    //\u4e0a\u62a5\u76f8\u5173\uff1a
    String UPLOAD_NET_CORRECT = "uploadNetCorrect";
    String UPLOAD_NET_ERROR = "uploadNetError";

    /**
     * BaseMonitor reports only when taskId is below 1.
     */
    void reportInvalidTaskId(int taskId, int errorCode,
                             Map<String, String> paramMap);

    void reportNullContext(Context context, int taskId, int errorCode,
                           Map<String, String> paramMap);

    void report(String taskId, int errorCode, String msg,
                Map<String, String> paramMap);

    /**
     * BaseMonitor ignores null or empty maps and counts the rest by their JSON form.
     */
    void countRequest(LinkedHashMap<String, String> paramsMap);

    /**
     * BaseMonitor calls this once a one-second window has expired; implementations report what was
     * counted and empty the counts.
     */
    void reset();
}
