/*
 * Holds integer report codes as interface constants, implicitly public static final and inlined
 * into callers at compile time, so changing a value means recompiling every user. Apart from
 * AUTH_TIMEOUT and GAME_ERROR_NEED_RE_DISPATCH, every value lies between 6017 and 6999, and no
 * value repeats within the interface. Entries are not in numeric order and the block headers group
 * them only loosely, so a new code must be checked against the whole list. Constants marked
 * @Deprecated are still valid values but trigger compiler warnings where they are referenced.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGSDKReportCode {

    int ALL_NODE_PING_FAILED = 6017;
    int NO_AVAILABLE_NODE = 6018;

    int START_GAME_SCREEN = 6038;
    int CONNECT_GAME_SERVER_FAILED = 6041;
    int CONNECT_GAME_SERVER_SUCCESS = 6042;
    int CONNECT_GAME_SERVER_TIMEOUT = 6043;
    /**
     * The numeric suffix in these three names is the value of another code here, not the
     * constant's own value: 6041 is CONNECT_GAME_SERVER_FAILED, 6075 is GAME_SERVER_DISCONNECTED
     * and 6043 is CONNECT_GAME_SERVER_TIMEOUT. For example, FIRST_CONNECT_REPORT_6043 is 6044.
     */
    int FIRST_CONNECT_REPORT_6041 = 6071;
    int FIRST_CONNECT_REPORT_6075 = 6072;
    int FIRST_CONNECT_REPORT_6043 = 6044;
    int CLOUDIME_LOCALAPPEND = 6073;
    int NEED_OPEN_IME = 6077;
    int CODE_TRANS_IMAGE = 6078;
    int NEED_OPEN_BROWSER = 6079;
    int AUTH_SUCCESS = 6080;
    /**
     * AUTH_TIMEOUT (1113) and GAME_ERROR_NEED_RE_DISPATCH (1117) lie outside the 6000 range of
     * their neighbours, so a range test such as code >= 6000 would exclude both.
     */
    int AUTH_TIMEOUT = 1113;
    int GAME_ERROR_NEED_RE_DISPATCH = 1117;
    //收到服务器数据尺寸切换
    int REMOTE_SERVER_SCREEN_ROTATION = 6083;
    //视频解码错误
    int VIDEO_DECODE_FAILED = 6095;
    //游戏服务器断开连接
    int GAME_SERVER_DISCONNECTED = 6075;
    //============短时sdk内部重新连接========
    int SDK_INNER_CONNECT_ING = 6105;
    //连接失败
    int SDK_INNER_CONNECT_FAILED = 6106;
    //连接成功
    int SDK_INNER_CONNECT_SUCCESS = 6107;
    /**
     * 6105 through 6112 form an unbroken run across the reconnect group above and these lines;
     * 6113, the next value, is already taken by SERVER_MESSAGE further down.
     */
    int TENANT_VERIFY_FAILED = 6108;
    int START_GAME_WITH_MOCK_ALI = 6109;
    int AUDIO_JANK = 6110;
    int SERVER_GAME_START_TIME = 6111;
    int SERVER_GAME_RESOLTION = 6112;
    @Deprecated
    int GAME_SERVER_SUPPORT_MORE_IP_CONNECT = 6122;
    @Deprecated
    int UPD_CONNECT = 6123;
    /**
     * These are declared out of order as 6121, 6118, 6113, 6114, 6116 and 6117, filling gaps in
     * the 6105-6123 span; 6115 and 6119 stay unassigned.
     */
    int SEND_DATA_IS_TOO_BIG = 6121;
    int EXITGAME = 6118;
    int SERVER_MESSAGE = 6113;
    int GET_NODE_FAILED_NO_NETWORK = 6114;
    int GET_NODE_FAILED = 6116;
    int VIDEO_DECODE_RESOLUTION = 6117;
    int RECEIVE_GS_SERVER_VERSION = 6067;
    int SYSTEM_VERSION_IS_TOO_LOW = 6068;
    int LONG_TIME_NO_INPUT_NOTIFY = 6066;

    int BACKGROUND_TO_FOREGROUND_REPORT_1110 = 6064;


    /**
     * ----------------------网络相关回调的数据----------------------
     */
    int PRE_RECONNECT_NTDS = 6289;//重连前

    //start | --------------- 重连
    int START_RECONNECT_NTDS = 6290;
    //结束start_reconnect
    int RECONNECT_SUCCESS_NTDS = 6291;
    /**
     * The reconnect block counts 6289 to 6293, then skips to 6295 and 6299. RECONNECT_FAILED
     * (6143) below is a different value from RECONNECT_FAILED_NTDS, so handling one does not catch
     * the other.
     */
    int RECONNECT_FAILED_NTDS = 6292;

    //重连后收到第一帧流
    int RECONNECT_FIRST_STREAM_NTDS = 6293;

    int ALL_NODE_PING_FAILED_WITH_SDK_PING = 6295;

    int LAST_GAME_NOT_CALL_EXIT = 6299;

    int RECONNECT_FAILED = 6143;

    /**
     * Together with NUMBER_OF_SPEED_MEASUREMENT_INTERFACES (6612) and TEST_SPEED_MARK (6613), the
     * deprecated timing codes occupy 6604 to 6613, with only 6610 unassigned.
     */
    @Deprecated
    int GET_TENANT_CONFIG_TIME_DNS = 6606;

    @Deprecated
    int PULL_NODE_TIME_BY_TENANT = 6605;

    @Deprecated
    int GET_GAME_NODE_CONFIG_TIME_DNS = 6608;

    @Deprecated
    int PULL_NODE_TIME_BY_GAME = 6607;

    @Deprecated
    int TIME_OF_NODE_SPEED_MEASUREMENT_PING = 6609;

    @Deprecated
    int OVERALL_SPEED_MEASUREMENT_TIME = 6604;

    //HTTPDNS解析获取节点ip的时间
    @Deprecated
    int BD_TIME_DNS = 6611;


    //网络测速的次数

    int NUMBER_OF_SPEED_MEASUREMENT_INTERFACES = 6612;

    int TEST_SPEED_MARK = 6613;

    //游戏开始参数丢失错误码；
    int STRAT_GAME_PARAMS_MISSING = 6100;

    //TDS与SDK签名错误
    int SDKMSG_VERIFY_FAILED = 6102;

    /**
     * 6100 to 6104 are declared in the order 6100, 6102, 6103, 6104, 6101, spread over the
     * params-missing, signature, start-error and verify-missing entries.
     */
    int START_GAME_ERROR_1 = 6103;
    int START_GAME_ERROR_2 = 6104;
    //签名中verify丢失
    int SDKMSG_AUTH_VERIFY_MISSING = 6101;

    //使用同一个sdkmsg开始游戏
    int START_GAME_WITH_SAME_SDKMSG = 6120;


    //暂停恢复打点上报
    int DOT_PAUSE_RESUME = 6124;

    int BUSINESS_DATA_CONFIRM = 6125;


    /* ------------------------------  测速时获取测速结果及类型的打点 start  ------------------------------ */


    /**
     * 测速成功但结果为0
     */
    int TEST_BANDWIDTH_SUCCESS_BUT_IS_0 = 6131;


    //获取带宽时的打点
    int TEST_BANDWIDTH_SOCKET_TIMEOUT_WILL_RETRY = 6126;
    /**
     * 6127 and 6130 fall inside this bandwidth run but belong to CHANGE_CDN_ADDRESS and
     * VIDEO_DECODER_CHANGE, declared further down.
     */
    int TEST_BANDWIDTH_RESPONSE_CODE_NOT_200 = 6128;
    int TEST_BANDWIDTH_HAS_EXCEPTION = 6129;

    @Deprecated
    int SEND_BANDWIDTH_UUID_TO_PAAS = 6132;
    /**
     * The deprecated 6132 above and 6153 here are distinct values, so a switch case for one does
     * not catch the other.
     */
    int SEND_BANDWIDTH_UUID_TO_PAAS_AFTER_START_GAME = 6153;
    int BANDWIDTH_OR_CONSUME_TIME_IS_LESS_THAN_0 = 6136;


    /* ------------------------------  测速时获取测速结果及类型的打点 end  ------------------------------ */

    int REPORT_GET_TENANT_CONFIG_FAIL = 6138;
    int REPORT_GET_TENANT_CONFIG_SUCCESS = 6139;

    /**
     * The tenant config and node contact codes take 6138 to 6143, ending at RECONNECT_FAILED; 6137
     * is unassigned.
     */
    int DOT_GET_GAME_NODE_CONTACT = 6140;
    int GET_GAME_NODE_CONTACT_FAIL = 6141;
    int GET_GAME_NODE_CONTACT_SUCCESS_BUT_ALL_NODE_LIST_ISNULL = 6142;


    /**
     * 切换CDN的打点统计
     */
    @Deprecated
    int CHANGE_CDN_ADDRESS = 6127;


    /**
     * Every value from 6082 through 6095 is assigned, but the fourteen entries are spread over
     * this section and REMOTE_SERVER_SCREEN_ROTATION (6083) and VIDEO_DECODE_FAILED (6095) earlier
     * in the interface.
     */
    int REPORT_NETWORK_COLLECT_INFO = 6087;

    int VIDEO_FRAME_HAS_LOST = 6093; // 视频帧丢帧

    /**
     * 视频解码器降级
     */
    int VIDEO_DECODER_DEMOTION = 6082;

    /**
     * 视频硬件解码器切换
     */
    @Deprecated
    int VIDEO_DECODER_CHANGE = 6130;

    /**
     * 首帧解码耗时
     */
    int FIRST_FRAME_DECODE_TIME = 6090;
    /**
     * 音频丢包数
     */
    int AUDIO_LOST_COUNT = 6091;
    /**
     * 视频卡顿
     */
    int VIDEO_JANK = 6092;


    /* ------------------------------  回调打点统计start  ------------------------------ */

    int COLLECT_JANKEX_INFO = 6088;//卡顿数据采集
    int FIRST_AUDIO = 6094;//首次收到音频
    int NEED_INPUT_AUDIO_PCM_DATA = 6085;//请求录音音频数据
    int NEED_VIBRATE = 6086;
    int RECEIVE_ARM_CLIPBOARD_DATA = 6084;//收到arm剪切板数据
    int CODE_X86_GAME_RESTART = 6089;//x86游戏重启

    /**
     * 6618 lies in the 66xx band with the file-parameter codes below, not with the 60xx callback
     * codes around it.
     */
    int NETWORK_TYPE_CHANGE = 6618;//网络切换

    /* ------------------------------  回调打点统计over  ------------------------------ */

    /* ------------------------------  报告文件文件参数打点统计start  ------------------------------ */

    int REPORT_GAME_CAMERA_CONFIG = 6622;//上送取到的camera配置
    int REPORT_GAME_CAMERA_STATE = 6623;//上送取开启关闭camera信息
    /**
     * 上报容器的旋转状态
     */
    int REPORT_CONTAINER_ROTATION_STATE = 6624;
    int REPORT_CDN_VERSION_INFO = 6625;//上送cdn链接中的版本信息
    int REPORT_CONNECT_INFO = 6626;
    int REPORT_GAME_SCREEN_ADAPTATION = 6627;

    /**
     * 6629 is unassigned between ILLEGAL_DEQUEUE_ERROR (6628, declared further down) and this
     * 6630-6633 group.
     */
    int REPORT_SDK_SDP_INFO = 6630;
    int REPORT_GS_SDP_INFO = 6631;
    int REPORT_HDR_SUPPORT_INFO = 6632;
    int REPORT_TUN_SUPPORT_INFO = 6633;

    /* ------------------------------  报告文件文件参数打点统计over  ------------------------------ */

    /**
     * --------------------------剪切板相关的log --------------------------
     */
    int CALL_SEND_STR_TO_X_86_CLIPBOARD = 6133;
    int RECEIVE_STR_FROM_X86_CLIPBOARD = 6134;


    @Deprecated
    int REPORT_EXT_INFO = 6135;

    int REFRESH_RATE_CHANGE = 6152;

    /**
     * 6164 to 6168, between TRIM_MEMORY/LOW_MEMORY and DEVICE_INFO, are the DOT_ codes declared
     * later.
     */
    int SCREEN_ORIENTATION = 6160;
    int CONFIGURATION_CHANGE = 6161;
    int TRIM_MEMORY = 6162;
    int LOW_MEMORY = 6163;
    int DEVICE_INFO = 6169;

    /**
     * The decoder codes are consecutive from 6170 to 6177, with the deprecated 6174 and 6176 still
     * holding their slots.
     */
    int DECODER_CREATE_ERROR = 6170;
    int DECODER_INPUT_BUFFER_ERROR = 6171;
    int DECODER_OUTPUT_BUFFER_ERROR = 6172;
    int DECODER_NAME = 6173;
    @Deprecated
    int DECODER_SUPPORT_LOW_LATENCY = 6174;
    int DECODER_HUAWEI_SUPPORT_LOW_LATENCY = 6175;
    @Deprecated
    int DECODER_HAS_EXCEPTION = 6176;

    /**
     * 解码耗时
     */
    int DECODER_CONSUME_TIME = 6177;

    /**
     * The MEDAICODEC_ codes take 6260 to 6263, and 6264 and 6265 follow. DECODE_CHANGE (6270), the
     * last entry of the interface, also belongs to this 626x-627x span.
     */
    int MEDAICODEC_INIT_FAIL = 6260;
    int MEDAICODEC_START_FAIL = 6261;
    int MEDAICODEC_STOP_FAIL = 6262;
    int MEDAICODEC_RELEASE_FAIL = 6263;
    @Deprecated
    int BUFFER_INOUT_ERROR_TO_264_ALREADY_ERROR = 6264;
    int H264_DECODE_INSUFFICIENT = 6265;

    int DECODE_DEGRADE_RESOLUTION = 6350;


    /**
     * 检查播放性能
     */
    int CODE_CHECK_PLAY_PERFORMANCE = 6318;

    /**
     * 上送手机解码能力
     */
    int DOT_GET_MEDIA_CODEC_TYPE = 6418;


    int LOW_RENDERFPS_CHECK = 6200;

    int ILLEGAL_DEQUEUE_ERROR = 6628;

    int PLAYER_STATUS_CHANGE = 6210;
    int OWNER_RECEIVE_REQUEST = 6211;
    int GUEST_RECEIVE_RESULT = 6212;
    int PLAYER_INFO = 6213;
    int CAPABILITY_PASSIVE_CHANGE = 6214;
    int OWNER_SET_RESULT = 6215;

    /**
     * The upload codes 6247 to 6249 sit directly below DOT_DEVICE_STATE (6250).
     */
    int UPLOAD_FILE_STATUS = 6247;
    int UPLOAD_FILE_PROGRESS = 6248;
    @Deprecated
    int UPLOAD_FILE_ERROR = 6249;


    /* ------------------------------  打点标识占位 Start  ------------------------------ */

    /**
     * 调用start开启游戏
     */
    int DOT_START_GAME = 6180;

    /**
     * The DOT_ codes occupy 6164-6168 and 6250-6254, where 6251 is unassigned.
     */
    int DOT_SENSOR = 6164;
    int DOT_DATA_INTER_WORK = 6165;
    int DOT_WHITE_LIST = 6166;
    int DOT_TOUCH = 6167;
    int DOT_UDP_PING_ERROR = 6168;

    int DOT_DEVICE_STATE = 6250;
    int DOT_CG_PIPE_STATE = 6252;
    int DOT_CG_RESOLUTION = 6253;
    int DOT_CG_INFO = 6254;

    /**
     * DOT_RE_START_GAME through DOT_CUSTOM_OPERATOR_FOR_TYPE run 6319 to 6324, directly after
     * CODE_CHECK_PLAY_PERFORMANCE (6318).
     */
    int DOT_INIT = 6300;
    int DOT_INIT_ALI = 6301;
    int DOT_RE_START_GAME = 6319;
    int DOT_SEND_MSG_TO_GAME = 6320;
    int DOT_RECONNECT_SERVER = 6321;
    int DOT_OPEN_SENSOR = 6322;
    int DOT_KEEP_ALIVE_FOR_GAME = 6323;
    @Deprecated
    int DOT_CUSTOM_OPERATOR_FOR_TYPE = 6324;

    /**
     * Every value from 6400 through 6421 is taken, 6418 by DOT_GET_MEDIA_CODEC_TYPE declared
     * above. 6422 to 6425 are free, and 6430 to 6450 are used by WLCGSDKSuperResolutionReportCode.
     */
    @Deprecated
    int DOT_SET_BITRATE_BY_LEVEL = 6400;
    @Deprecated
    int DOT_SET_VIDEO_SCREEN = 6401;
    int DOT_AUTO_BITRATE_ADJUST = 6402;
    @Deprecated
    int DOT_SET_AV_LAG_THRESHOLD = 6403;
    @Deprecated
    int DOT_SET_DECODE_FAILED_TIME = 6404;
    int DOT_SET_BITRATE = 6405;
    @Deprecated
    int DOT_SET_VIDEO_AREA = 6406;
    int DOT_SET_FPS = 6407;
    @Deprecated
    int DOT_SET_CUSTOM_SENSOR_PARAMETER = 6408;
    @Deprecated
    int DOT_OPEN_NEW_INPUT_METHOD = 6409;
    @Deprecated
    int DOT_SET_CURSOR_MODE = 6410;
    @Deprecated
    int DOT_SWITCH_CHANNEL_ENCRYPT = 6411;
    int DOT_SWITCH_AUDIO_CHANNEL = 6412;
    int DOT_OPEN_AUTO_RECONNECT_SERVER = 6413;
    @Deprecated
    int DOT_OPEN_VERIFICATION_FOR_LAST_GAME_DATA = 6414;
    int DOT_SET_RECEIVE_DATE_TIME = 6415;
    @Deprecated
    int DOT_OPEN_TOUCH_FOR_SURFACE_VIEW = 6416;
    int DOT_OPEN_DEBUG = 6417;
    @Deprecated
    int DOT_IS_CONTROL_CLIENT = 6419;
    int DOT_AUDIO_CHANNEL_TYPE = 6420;
    int DOT_OPEN_VIBRATE = 6421;
    int DOT_SET_GAME_RESOLUTION = 6426;
    int DOT_CALL_SYSTEM_APP_BY_INTENT = 6427;
    int DOT_INIT_SR = 6428;
    int REQUEST_I_FRAME = 6429;

    /**
     * 6997 to 6999 are the highest values in the interface.
     */
    int DOT_FUN = 6997;
    int DOT_SDK_HELP = 6998;
    int DOT_SDK_HAS_ERROR = 6999;



    /**
     * 手柄状态
     */
    int GAMEPAD_STATUS = 6185;

    /**
     * 6451 comes directly after the 6430-6450 span that WLCGSDKSuperResolutionReportCode occupies.
     */
    int WECHAG_APP_TOUCH_POINTS = 6451;

    /**
     * 解码器切换
     */
    int DECODE_CHANGE = 6270;
}
