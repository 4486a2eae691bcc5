/*
 * Integer result codes delivered to ICrashInitListener and other callbacks, grouped by hundreds: 0
 * to 2 are general outcomes, the 100s local task and configuration problems, the 200s server
 * response problems and the 300s network failures.
 */
package com.wellevia.android.library.crashsdk.open;

/**
 * CrashSDK接口返回结果值
 */
public interface CrashSDKResultCode {
    int RESULT_SUCCESS = 0;             // 返回成功
    int RESULT_FAILED = 1;              // 返回失败
    int RESULT_UNKNOWN_ERROR = 2;       // 未知错误

    int RESULT_TASK_CANCEL = 100;       // 任务被取消（异步任务）
    int RESULT_TASK_RUNNING = 101;      // 已有任务在运行（异步任务）
    int RESULT_PARAMS_MISSING = 102;    // 请求参数缺失
    int RESULT_SWITCH_OFF = 103;        // SDK开关关闭
    /**
     * CrashSDKAPI reports this when a config source holds only one of appId and appKey.
     */
    int RESULT_INVALID_CONFIG_PARAM = 104;  // 配置不存在, 或者不合法

    int RESULT_SERVER_CODE_ERROR = 200; // Server返回状态码错误（200以外的其他状态）
    int RESULT_SERVER_DATA_ERROR = 201; // Server返回数据错误

    int RESULT_NETWORK_HTTP_ERROR = 300;        // 网络HTTP协议异常
    int RESULT_NETWORK_HTTP_UNKNOWN_ERROR = 301;    // 网络HTTP协议未知错误
    int RESULT_NETWORK_TIMEOUT = 302;           // 网络连接超时
    int RESULT_NETWORK_DNS_RESOLVE_FAILED = 303;      // 域名解析失败
    int RESULT_NETWORK_HOST_NOT_REACHALBE = 304;       // 网络无法连接
}
