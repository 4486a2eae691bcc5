/*
 * Holds integer error codes as interface constants. They are implicitly public static final
 * compile-time constants, so callers inline the values and must be recompiled when one changes.
 * Values sit in loose numeric bands rather than in declaration order, and most of them are
 * negative.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGSDKErrorCode {

    int TRANS_DATA_FILE_ING = -1000;

    int REQUEST_BANDWIDTH_FILE_RESPONSE_IS_NULL = -1200;
    int READ_BANDWIDTH_FILE_HAS_EXCEPTION = -1201;

    /**
     * Sensor codes run from -1210 to -1220, with -1219 left unassigned. A new code must not reuse
     * a listed value, because duplicate values would clash as case labels in a switch.
     */
    int SENSOR_MANAGER_IS_NULL = -1210;
    /**
     * 陀螺仪类型传感器不支持
     */
    int NOT_SUPPORT_GYROSCOPE = -1211;
    /**
     * 转动向量类型传感器不支持
     */
    int NOT_SUPPORT_ROTATION_VECTOR = -1212;
    /**
     * 线性加速度向量传感器不支持
     */
    int NOT_SUPPORT_ACCELETEROMETER_VECTOR = -1213;
    /**
     * 磁场传感器不支持
     */
    int NOT_SUPPORT_MAGNETIC_FIELD = -1214;
    /**
     * 注册Gva传感器失败
     */
    int NOT_REGISTER_SENSOR_FAIL = -1215;

    /**
     * 注册Gva传感器时发生error
     */
    int REGISTER_SENSOR_HAPPEN_ERROR = -1216;
    /**
     * 注册Gva传感器不在默认传感器列表
     */
    int REGISTER_SENSOR_NOT_IN_DEFAULT_LIST = -1217;
    /**
     * 当前传感器类型不支持
     */
    int NOT_SUPPORT_SENSOR = -1218;
    /**
     * 传感器类型重复注册
     */
    int ERROR_DUPLICATE_SENSOR_REGISTED = -1220;

    /**
     * -1241/-1242 and -1251/-1252 form parallel MAIN/BACK pairs that differ only in the tens
     * digit.
     */
    int GET_GAME_NODE_CONTACT_FAILED_IN_MAIN_URL = -1241;

    int GET_GAME_NODE_CONTACT_FAILED_IN_BACK_URL = -1242;

    int ALL_NODE_LIST_IS_NULL = -1243;

    int GET_GAME_NODE_CONTACT_FAILED_IN_NEW_MAIN_URL = -1251;

    int GET_GAME_NODE_CONTACT_FAILED_IN_NEW_BACK_URL = -1252;


    /**
     * These values fall numerically between TRANS_DATA_FILE_ING (-1000) and the -1200 block even
     * though they are declared after it; only the values carry meaning, not the declaration order.
     */
    int NOT_INIT = -1010;
    int CREATE_DIR_FAIL = -1011;
    int AVAILABLE_SPACE_NOT_ENOUGH = -1012;
    int FILE_NOT_ACCESSIBLE = -1013;
    int OVER_LIMIT = -1014;
    int ERROR_ACCESS_OSS = -1015;


    int JSON_PARSE_FAILED = -1400;
    int DECRYPT_FAILED = -1401;
    int UNZIP_FAILED = -1402;
    int CHECK_MD5 = -1403;
    int CHECK_ENHANCE_CONFIG = -1404;

    /**
     * 超分so不存在
     */
    int SUPER_SCRIPT_SO_NOT_EXISTS = -1399;

    /**
     * Declared out of numeric order: -1414 and -1413 come before -1410 to -1412, and
     * SUPER_SCRIPT_SO_NOT_EXISTS (-1399) sits just outside the -1400 block.
     */
    int GS_SDP_SENSOR_JSON_PARSE_FAILED = -1414;
    /**
     * 开启传感器解析失败
     */
    int OPEN_SENSOR_JSON_PARSE_FAILED = -1413;
    int SERVER_STATE_JSON_PARSE_FAILED = -1410;
    int SERVER_STATE_AUDIO_JSON_PARSE_FAILED = -1411;
    int SERVER_STATE_CAMERA_JSON_PARSE_FAILED = -1412;

    /**
     * 数据类型转化异常
     */
    int PROTOBUF_SERIALIZE_FAILED = -1300;

    /**
     * 用户下载失败
     */
    int DOWNLOAD_FAILED = 107;
    /**
     * DOWNLOAD_FAILED just above is the positive 107, while the surrounding codes are negative.
     * WLCGSDKSuperResolutionReportCode also declares a DOWNLOAD_FAILED with a different value, so
     * a class implementing both interfaces must qualify that name.
     */
    int ERROR_TRANS_DATA_GS_DOWNLOAD_FILE_FAIL = -3400;    // 服务端的下载失败
    /**
     * 文件传输 服务端上传时的数据异常错误码
     */
    int ERROR_TRANS_DATA_FILE_LENGTH = -3500;
    /**
     * 文件传输 服务端上传时的进度回调错误码
     */
    int ERROR_TRANS_DATA_PROGRESS = -3501;
    /**
     * 文件传输 服务端上传时的写文件异常码
     */
    int ERROR_TRANS_DATA_WRITE = -3502;

    int CHECK_MD5_SR_SO_INFO_FAILED = -1500;
    int CHECK_LOCAL_SR_SO_FAILED = -1501;
    int LOAD_SR_SO_FAILED = -1502;
    int INSTALL_NATIVE_LIBRARY_DIR_FAILED = -1503;


    /**
     * IS_IN_MULTI_WINDOW_MODE and readFile take the adjacent values -1803 and -1804.
     */
    int IS_IN_MULTI_WINDOW_MODE = -1803;
    //读文件失败
    int readFile = -1804;

    int xml_parser = -2000;
    int part_upload_has_fail = -2010;//部分分块上传的错误

    //云手游错误码
    //手柄震动
    int GAME_PAD_VIBRATOR_ERROR = -3840;
    /**
     * The game pad codes -3840 and -3841 share the -38xx band with the websocket codes below.
     */
    int GAME_PAD_CONNECT_NUM_OUT_OF_LIMIT = -3841;

    //websocket错误码
    int WEBSOCKET_CLIENT_CONNECT = -3810;//连接websocket失败
    /**
     * -381x values go with the CONNECT constants and -382x with the DISCONNECT ones; -3800, -3830
     * and -3831 below also fall in this band.
     */
    int WEBSOCKET_CLIENT_CONNECT_USER = -3811;//连接了用户直接返回失败
    int WEBSOCKET_CLIENT_DISCONNECT = -3820;
    int WEBSOCKET_CLIENT_DISCONNECT_USER_INDEX_CHANGE = -3821;//用户已改变
    int WEBSOCKET_CLIENT_DISCONNECT_USER_TIMEOUT = -3822;//用户超时了


    int ERROR_WEBSOCKET_CONNECT_CLIENT_FAILURE = -3800;//websocket连接错误
    int WEBSOCKET_CONNECT_NOT_CONFIG_APPLET = -3831; //用户没有配置 小程序

    int WEBSOCKET_CONNECT_WITH_PROXY_NOT_CONFIG_GSPROXY = -3830;//使用代理时，用户未配置 gsproxy

    /**
     * This -1900 code is separate from OVER_LIMIT (-1014), so a check against one does not match
     * the other.
     */
    int PART_UPLOAD_FILE_OVER_LIMIT = -1900;//文件分片上传，文件总大小超过限制


}
