/*
 * Gathers the SDK's shared constants (numeric codes, string keys, path templates, timeouts and
 * counters) into nested classes and interfaces, so callers write names such as
 * WLCGSDKConstants.Time.CONNECT_TIMEOUT. Three static predicates sort an int report code into
 * error, info or warn buckets by literal comparison; they keep no state and can be called in any
 * order from any thread. Almost every value is a compile-time constant. The exceptions are the
 * mutable flag in Config and the SimpleDateFormat objects in Format, which are built once when
 * their holder is initialised and then shared by all callers. Fields inside the nested interfaces
 * are implicitly public, static and final even where those modifiers are left out.
 */
package com.obrevo.solid.entity.constant;

import android.annotation.SuppressLint;

import java.text.SimpleDateFormat;

/**
 * Has only static members and nested types, so it is used without creating an instance.
 */
public class WLCGSDKConstants {

    /**
     * Returns true only when code equals one of the listed literals. There are no ranges here, so
     * a neighbouring value is not covered: 6017 and 6018 return true while 6019 returns false.
     * Adding a code means appending another equality test. Nothing here makes the three buckets
     * exclusive, so a code can also be checked against the other two predicates.
     */
    public static boolean isErrorReportCode(int code){
        return code == 6017 || code == 6018 || code == 6128 || code == 6129 || code == 6131 || code == 6141
                || code == 6142 || code == 6041 || code == 6043 || code == 6044 || code == 6071 || code == 6072
                || code == 6064 || code == 6136 || code == 6138 || code == 6109 || code == 6143 || code == 6999
                || code == 6068 || code == 6075 || code == 6095 || code == 6100 || code == 6101 || code == 6102
                || code == 6103 || code == 6104 || code == 6106 || code == 6116 || code == 6120 || code == 6628
                || code == 6299 || code == 1011 || code == 1012 || code == 1013 || code == 1017 || code == 1018
                || code == 1030 || code == 1040 || code == 1050 || code == 1080 || code == 1090 || code == 1100
                || code == 1110 || code == 1111 || code == 1112 || code == 1113 || code == 1117 || code == 7000
                || code == 7012 || code == 7103 || code == 7104 || code == 6264;
    }


    /**
     * Combines exact matches with three inclusive ranges. Because && binds tighter than ||, each
     * range pair is evaluated as its own group without extra parentheses. For example, 6410
     * matches through 6400..6430, 6445 through 6430..6450 and 6321 through 6319..6324, while 6325
     * returns false because it is neither listed nor in a range. 6319 appears both as a literal
     * and as a range start, and 6430 lies in both ranges; these repeats do not change any result.
     */
    public static boolean isInfoReportCode(int code){
        return code == 6132 || code == 6133 || code == 6134 || code == 6127 || code == 6140 || code == 6164
                || code == 6165 || code == 6173 || code == 6166 || code == 6180 || code == 6167 || code == 6174
                || code == 6175 || code == 6177 || code == 6152 || code == 6084 || code == 6085 || code == 6086
                || code == 6300 || code == 6301 || code == 6067 || code == 6073 || code == 6077 || code == 6079
                || code == 6139 || code == 6153 || code == 6604 || code == 6605 || code == 6606 || code == 6607
                || code == 6608 || code == 6609 || code == 6611 || code == 6612 || code == 6613 || code == 6618
                || code == 6318 || code == 6623 || code == 6622 || code == 6624 || code == 6625 || code == 6626
                || code == 6627 || code == 6083 || code == 6125 || code == 6160 || code == 6161 || code == 6162
                || code == 6163 || code == 6319 || code == 6088 || code == 6089 || code == 6090 || code == 6042
                || code == 6078 || code == 6080 || code == 6082 || code == 6094 || code == 6105 || code == 6107
                || code == 6111 || code == 6112 || code == 6117 || code == 6118 || code == 6123 || code == 6124
                || code == 6630 || code == 6631 || code == 6632 || code == 6633 || code == 6247 || code == 6451
                || code == 6087
                || code >= 6319 && code <= 6324
                || code >= 6400 && code <= 6430
                || code >= 6430 && code <= 6450
                ;
    }


   /**
    * Pure literal matching, like the error predicate. 6260 through 6263 and 6265 return true, but
    * 6264 returns false here because it is listed in isErrorReportCode instead.
    */
   public  static boolean isWarnReportCode(int code){
       return code == 6126 || code == 6170 || code == 6171 || code == 6172 || code == 6176 || code == 6168
               || code == 6066 || code == 6121 || code == 6130 || code == 6350 || code == 6260 || code == 6261
               || code == 6262 || code == 6265 || code == 6263 || code == 6200
               ;
    }




    /**
     * socket config
     */
    public static final class Config {
        /**
         * Not final, so unlike the other members this is shared mutable state. It starts as false
         * when the class loads, and any assignment changes the value seen by every reader in the
         * process.
         */
        public static boolean SPEED_USE_CACHE = false;
    }


    /**
     * 一些次数
     */
    public static final class Count {
        /**
         * ping次数
         */
        public static final int PING_COUNT = 4;
        /**
         * 自动重连次数
         */
        public static final int AUTO_RECONNECT_COUNT = 10;
        /**
         * 自动重连最小次数
         */
        public static final int AUTO_RECONNECT_COUNT_MIN = 1;

        /**
         * This static final primitive is a compile-time constant, so javac inlines it into every
         * class that reads it. Changing it therefore means recompiling those readers, not just
         * this file; the same holds for the other int and String constants here.
         */
        public static final int KEEP_ALIVE_MAX_COUNT = 30;

        public static final int DECODE_ERROR_COUNT = 5;

        public static final int DECODE_FPS_0_COUNT_MAX = 3;
    }

    /**
     * 一些超时时间
     */
    public static final class Time {
        /**
         * 等待获取所有node的节点列表的超时时间
         */
        public static final int WAIT_ALL_NODE_LIST = 1000;
        /**
         * socket connect超时
         */
        public static final int CONNECT_TIMEOUT = 5000;
        /**
         * ping通,超时
         */
        public static final int PING_TIMEOUT = 500;
        /**
         * 建立连接后,发送鉴权时间
         */
        public static final int AUTH_TIME = 5000;


        /**
         * 查询音视频在线状态的时间间隔
         */
        public static final int QUERY_AUDIO_VIDEO_STATE_INTERVAL = 1000;


        /**
         * 自动重连超时重置时间
         */
        public static final int AUTO_RECONNECT_TIMEOUT = 5000;

        /**
         * Equals AUTO_RECONNECT_TIMEOUT at 5000 and is five times AUTO_RECONNECT_TIMEOUT_MIN at
         * 1000, so the three reconnect values share one unit.
         */
        public static final int AUTO_RECONNECT_RUNNABLE_DELAY_MAX = 5000;
        /**
         * 不同node check中的最小时间
         */
        public static final int AUTO_RECONNECT_TIMEOUT_MIN = 1000;

        /**
         * The product 1000 * 60 * 3 is folded to 180000 at compile time and fits in an int without
         * overflow.
         */
        public static final int MEASURE_BANDWITDH_INTERVAL = 1000 * 60 * 3;

        /**
         * Its name marks it as a byte size, 1024, rather than a time, even though it sits in Time
         * among the durations.
         */
        public static final int MEASURE_BANDWITDH_MAX_BYTE_DATA = 1024;

        public static final int MEASURE_BANDWITDH_READ_TIMEOUT = 4000;


        /**
         * 超分下载模型重试间隔
         */
        public static final int DOWNLOAD_SUPER_SCRIPT_RETRY_DELAY_TIME = 3000;
    }


    /**
     * 玩家角色
     */
    public interface PlayerRole {
        /**
         * OWNER is 0 and GUEST is 1, so an int field left at its default of zero reads as OWNER.
         */
        int GUEST = 1;
        int OWNER = 0;
    }


    /**
     * 游戏容器状态
     */
    public interface GameContainerState {
        /**
         * The values are not declared in numeric order. CREATE 1, CHANGE 2 and DESTROYED 4 are
         * distinct single bits and NONE is 0.
         */
        int CHANGE = 2;
        int CREATE = 1;
        int DESTROYED = 4;
        int NONE = 0;
    }


    /**
     * PHYSICAL 1, VIRTUAL 2 and WECHAT 4 are distinct powers of two. The explicit public static
     * final modifiers match the implicit ones.
     */
    public interface GamePadControlType {

        /**
         * 手柄状态,手柄在 云端 控制状态【默认】
         */
        public static final int PHYSICAL = 1;
        /**
         * 手柄状态,  手柄在   本端   控制状态
         */
        public static final int VIRTUAL = 2;

        public static final int WECHAT = 4;
    }


    /**
     * DIS_CONNECTED is 0, which matches the default value of an int field that was never assigned.
     */
    public interface GamePadConnectStatus {

        /**
         * 手柄 没有连接
         */
        public static final int DIS_CONNECTED = 0;
        /**
         * 手柄 已连接
         */
        public static final int CONNECTED = 1;
    }


    /**
     * 手柄震动错误类型
     */
    public interface VibrateErrorType {
        /**
         * 解析震动json出错
         */
        static final String PARSE_VIBRATE_JSON_FAIL = "parseVibrateJsonFail";
        /**
         * 没有震动功能
         */
        static final String NOT_HAS_VIBRATOR = "notHasVibrator";

        /**
         * 获取震动实例时报错(getSystemService)
         */
        static final String GET_VIBRATOR_FAIL = "getVibratorFail";

        /**
         * 震动时候报错
         */
        static final String DO_VIBRATOR_HAS_EXCEPTION = "doVibratorHasException";
    }


    /**
     * Plain ordinals 1 and 2. No zero value is defined, so 0 matches neither switch type.
     */
    public interface SwitchVideoType {
        public static final int RESET_DECODER = 1;
        public static final int REMOTE_RESOLUTION_CHANGE = 2;
    }

    /**
     * Only two states, ON_RESUME 0 and ON_PAUSE 1.
     */
    public interface StateSync {
        public static final int ON_RESUME = 0;
        public static final int ON_PAUSE = 1;
    }


    /**
     * 请求关键帧类型
     */
    public interface RequestIFrameType {
        /**
         * 解码出错
         */
        static final int VIDEO_DECODE_ERROR_5 = 1;
        /**
         * 帧率为0时,请求关键帧
         */
        static final int DECODE_FPS_STILL_0 = 2;
        /**
         * java绘制超时丢帧
         */
        public static final int JAVA_DROP_FRAME = 3;

        /**
         * Deprecated members still compile, but readers get a deprecation warning. Across this
         * interface the values 1 to 15 each appear exactly once, so a new reason needs 16 or above
         * to stay unique.
         */
        @Deprecated
        static final int RE_CREATE_MEDIA_CODEC = 4;


        @Deprecated
        static final int RE_SET_MEDIA_CODEC = 5;

        /**
         * 分辨率修改
         */
        static final int RESOLUTION_CHANGE = 6;


        @Deprecated
        public static final int SCREEN_ORIENTATION_CHANGE = 7;

        @Deprecated
        static final int BUFF_ERROR_OUT_OF_LIMIT = 8;


         /**
          * Declared without public, yet interface fields are implicitly public static final, so
          * WITH_AREA is as visible as JAVA_DROP_FRAME.
          */
         static final int WITH_AREA = 9;

        @Deprecated
         public static final int CODEC_TYPE_CHANGE = 10;


        static final int GAME_CONTAINER_CHANGE = 11;
        @Deprecated
        static final int CHANGE_DECODE = 12;

        public static final int SO_ALWAYS_DROP_FRAME = 13;

        /**
         * GAME_CONTAINER_CHANGE is 11 and this one is 14. They are different values, so a check
         * against one never matches the other.
         */
        public static final int GAME_CONTAINER_CHANGE2 = 14;


        /**
         * This START_CODEC is the int 15, unrelated to the string DotHelpType.START_CODEC. They
         * share only a name, so qualify each with its enclosing interface when both are in scope.
         */
        public static final int START_CODEC = 15;


    }


    /**
     * HARDWARE is 1 and SOFTWARE is 2. No zero is defined, so 0 matches neither decoder type.
     */
    public interface DecoderType {
        public static final int HARDWARE = 1;
        public static final int SOFTWARE = 2;
    }

    /**
     * Each entry is a string label. Field name and value differ in several places, for example
     * WE_LINK_WECHAT_FACTOR holds obreVoWechatFactor and RELEASE_INIT_START_CODEC holds
     * releaseAndInitStartCodec, so search by value when tracing a label.
     */
    public interface DotHelpType {
        public static final String AUDIO_TRACK = "audioTrack";

        public static final String OPENGL_RENDER = "openglRender";

        public static final String CODEC_BUFFER_ERROR = "codecBufferError";

        public static final String GS_GAME_INFO = "gsGameInfo";

        public static final String RELOAD_RENDER_VIEW = "reloadRenderView";
        public static final String GAME_CONTAINER_STATUS = "gameContainerStatus";
        public static final String CONFIG_CODEC = "configCodec";

        public static final String START_CODEC = "startCodec";

        public static final String STOP_CODEC = "stopCodec";

        public static final String RELEASE_CODEC = "releaseCodec";

        public static final String RECREATE_CODEC = "recreateCodec";

        public static final String CREATE_CODEC_RETRY = "createCodecRetry";

        public static final String START_CODEC_RETRY = "startCodecRetry";

        public static final String CONFIG_CODEC_RETRY = "configCodecRetry";

        public static final String RELEASE_INIT_START_CODEC = "releaseAndInitStartCodec";

        public static final String CREATE_CODEC = "createCodec";

        public static final String GAME_PAD_VIBRATOR = "gamePadVibrator";

        public static final String WE_CHAT_FACTOR = "weChatFactor";
        public static final String WE_LINK_WECHAT_FACTOR = "obreVoWechatFactor";
        public static final String WE_LINK_WECHAT_FACTOR_CLIENT = "obreVoWechatFactorClient";

        public static final String GAME_PAD = "gamePad";


        public static final String REQUEST_VCCONFIG_LIST = "requestVCConfigList";
        public static final String REQUEST_VCCONFIG_CONTENT = "requestVCConfigContent";
        public static final String DECODE_DOWN_RESOLUTION_FAIL = "decodeDownResolutionFail";

        public static final String QUALITY_ENHANCE_BLACK_LIST = "qualityEnhanceBlackList";

        /**
         * 游戏状态合规上报事件
         */
        public static final String GAME_STATE = "gameState";
        /**
         * 游戏页面状态
         */
        public static final String GAME_PAGE_STATUS = "gamePageStatus";
        /**
         * inputDevice初始化 InputDevice的基本信息上报
         */
        public static final String InputDevice_Add = "inputDeviceAdd";
        /**
         * inputDevice列表
         */
        public static final String InputDevice_List = "inputDeviceList";
        /**
         * inputDevice卸载 InputDevice的基本信息上报
         */
        public static final String InputDevice_Remove = "inputDeviceRemove";


        /**
         * 超级输入法 接口调用
         */
        public static final String ULTRA_IME = "ultraIme";

    }


    /**
     * These are ordinals rather than bits. INIT_MULTI_PROCESS is 2, not the OR of the other two,
     * since 0 | 1 = 1.
     */
    public interface PluginInitProcessType {
        /**
         * 只初始化主进程
         */
        public static final int ONLY_INIT_MAIN_PROCESS = 0;

        /**
         * 并且在指定进程初始类
         */
        public static final int ONLY_INIT_DESIGNATE_PROCESS = 1;

        /**
         * 主进程和指定进程都需要初始化
         */
        public static final int INIT_MULTI_PROCESS = 2;
    }

    /**
     * 获取sdk 存储方式
     */
    public interface SdkStorageType {
        /**
         * Numbering starts at 1, so 0 is not a defined storage type.
         */
        public static final int SHARED_PREFERENCE = 1;
        public static final int MMKV = 2;
    }


    public interface CloudDeviceStatusAction {
        public static final String GPS = "gps";
        public static final String IME = "ime";
        public static final String NOTCH = "notch";
    }

    public interface CloudDeviceStatusSource {
        public static final String FROM_GS = "fromGS";
        public static final String QUERY_STATUS = "queryStatus";
    }


    /**
     * 上报任务(worker)使用的常量
     */
    public interface WorkerConfig {

        /**
         * 工作类型  单个  or  任务队列
         */
        String TYPE = "receiver_type";
        /**
         * 队列的名字
         */
        String UNIQUE_WORKER_NAME = "unique_worker_name";
        /**
         * worker延迟  毫秒
         */
        String WORKER_DELAY_TIME = "worker_delay_time";
        /**
         * 工作标签
         */
        String WORKER_TAG = "worker_tag";

        /**
         * 队列 任务 操作类型
         */
        String UNIQUE_WORKER_TYPE = "unique_worker_type";

        /**
         * replace, keep and append are the three values defined here for the UNIQUE_WORKER_TYPE
         * key. Any other string matches none of these constants, and the comparison is
         * case-sensitive.
         */
        String UNIQUE_WORKER_TYPE_REPLACE = "replace";

        String UNIQUE_WORKER_TYPE_KEEP = "keep";

        String UNIQUE_WORKER_TYPE_APPEND = "append";


        /**
         * 单个任务执行标识
         */
        int TYPE_COMMON_WORKER = 0x110;

        /**
         * 队列任务  标识
         */
        int TYPE_UNIQUE_WORKER = 0x120;
        /**
         * 取消 worker
         */
        int TYPE_CANCEL_WORKER = 0x130;


        /**
         * The worker type ints above are 0x110 = 272, 0x120 = 288 and 0x130 = 304, sixteen apart.
         * This key and the KEY_ strings below are names, not values.
         */
        String ACTION = "receiver_action";


        /**
         * 根据这个key 获取 要上报的信息
         */
        String KEY_EXTRA_INFO = "extra_info";

        String KEY_REPORT_MESSAGE = "report_message";

        String KEY_REPORT_URL = "report_url";


        /**
         * Named KEY_SIGN_PARAM, but its string is report_sign; match on the string when looking up
         * stored data.
         */
        String KEY_SIGN_PARAM = "report_sign";
    }

    /**
     * 服务数据key
     */
    public interface CacheKey {
        /**
         * Each key here is a plain string name. Changing one leaves any value already stored under
         * the old name unreachable through the new constant.
         */
        String WLCG_ALI_EXT = "wlcg_ext";



        String GS2CLIENT_TIMEOUT_KEY = "gs2client_timeout";
        String SOC_REGEX_MAPPING = "soc_regex_mapping";
        String CPU_MODEL = "cpu_model";

        /**
         * 最后分析的cpu模型时间
         */
        String LAST_ANALYZED_CPU_MODEL_TIME = "last_analyzed_cpu_model_time";

        String NODE_LIST_URL = "wlcg_node_list";

        /**
         * PINGRESULT is all upper case, unlike the lower-case keys around it. String keys are
         * case-sensitive, so pingresult would be a different key.
         */
        String PING_RESULT = "PINGRESULT";
        /***   node list 的缓存id   */
        String NODE_LIST_PARAMS = "nodeList_parames";
        /**
         * 当前连接n 节点的标识
         */
        String NODE_FOR_TAG = "nodeList_tag";

        /**
         * game list md5
         */
        String LAST_GAME_DATA_MD5 = "lastgamedatamd5";

        /**
         * 请求游戏列表成功后，游戏列表 md5
         */
        String VERIFICATION_FOR_LAST_GAME_DATA_MD5 = "verificationForlastgamedatamd5";


        /**
         * 当前连接中的node
         */
        String GAME_NODE_CONTACT = "wlcg_node_game_contact";
        /**
         * 当前连接中的node(获取当前游戏连接参数的时候使用)
         */
        String GAME_NODE_CONTACT_NEW = "wlcg_node_game_contact_new";
        /**
         * 最新获取sdk game的参数数据.
         */
        String SDK_GAME_PARAM = "sdk_game_param";

        /**
         * 画质增强不支持的机型。
         */
        String QUALITY_ENHANC_EMENT_BLCAK = "qualityEnhancement_black_%s_%s";

        /**
         * 分析cpu模型,然后缓存
         */
        @Deprecated
        String ANALYSIS_CPU = "analysis_cpu";

        /**
         * ANALYSIS_CPU (analysis_cpu) and this key (new_analys_cpu2) are different strings. Data
         * cached under one is not read through the other.
         */
        String NEW_ANALYS_CPU = "new_analys_cpu2";

    }

    /**
     * Each path is a String.format template whose %s slots are filled in order. For example,
     * String.format(SUPER_MODEL_DOWNLOAD, "a", "b") gives superScript/a/model_b/download. The
     * three model templates and SUPER_SO_DOWNLOAD take two arguments; SUPER_SO_UN_ZIP and
     * SUPER_SO_INFO take one each. Passing fewer arguments throws MissingFormatArgumentException.
     * All paths are relative, with no leading slash.
     */
    public interface CacheDir {
        String SUPER_MODEL_DOWNLOAD = "superScript/%s/model_%s/download";
        String SUPER_MODEL_UNZIP = "superScript/%s/model_%s/unzip";
        String SUPER_MODEL_INFO = "superScript/%s/model_%s/superModelInfo.txt";

        String SUPER_SO_DOWNLOAD = "superScript/%s/srso/download/%s";
        String SUPER_SO_UN_ZIP = "superScript/%s/srso/unzip";
        String SUPER_SO_INFO = "superScript/%s/superSoInfo.txt";
    }

    /**
     * 格式化时间
     */
    public interface Format {
        /**
         * SuppressLint applies only to this declaration, not to the next two fields. This pattern
         * prints date and time to the second with a 24-hour HH. Like the other two, it is one
         * shared object that takes the default locale and time zone at the moment Format is
         * initialised.
         */
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat timeFormat_full = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        /**
         * Same pattern as above, followed by a space and three-digit milliseconds (SSS).
         */
        SimpleDateFormat timeFormat_full_SSS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");

        /**
         * Time of day only, with a 24-hour HH and milliseconds after a space; there is no date
         * part.
         */
        SimpleDateFormat timeFormat_HH_mm_ss_SSS = new SimpleDateFormat("HH:mm:ss SSS");
    }


    public interface CPUName {
        @Deprecated
        String _8GEN4 = "Snapdragon 8 Gen 4";
        @Deprecated
        String _8GEN3 = "Snapdragon 8 Gen 3";
        @Deprecated
        String _8GEN2 = "Snapdragon 8 Gen 2";
        @Deprecated
        String _8GEN1 = "Snapdragon 8 Gen 1";
        @Deprecated
        String _888 = "Snapdragon 888";
        @Deprecated
        String _865 = "Snapdragon 865";
        /**
         * UNKNOW is the four-letter string "null", not a null reference. A check with == null does
         * not match it, while "null".equals(UNKNOW) does. It is also the text String.valueOf
         * returns for a null object, so a null model converted to text compares equal to it.
         */
        String UNKNOW = "null";

    }


    /**
     * IN_PLUGIN_MODE is 1 and NORMAL_MODE is 2, written as separate single bits.
     */
    public interface SDKEnv {

        /**
         *  插件模式
         *  essentialPlugin
         */
        int IN_PLUGIN_MODE  = 0b0001;
        /**
         * 正常模式下的样子
         */
        int NORMAL_MODE     = 0b0010;
    }

    /**
     * The NEW value is the OLD value with Ping appended, gameDeployNode versus gameDeployNodePing.
     * These are still distinct strings for equals.
     */
    public interface CDNInfoType {
        String PING = "ping";
        String OLD = "gameDeployNode";
        String NEW = "gameDeployNodePing";
    }


    /**
     * ENABLE_QUALITY_COLOR_ENHANCEMENT, 0b011, equals ENABLE | ENABLE_QUALITY_ENHANCEMENT (1 | 2 =
     * 3). CLOSE_WITH_SET_GAME_RESOLUTION is -1 and has every bit set in two's complement, so a
     * bitwise test such as value & ENABLE is also non-zero for it. Compare it with == instead.
     */
    public interface EnableSr {

        int DISABLE  = 0b000;

        int ENABLE   = 0b001;
        /**
         *  只开启画质增强
         */
        int ENABLE_QUALITY_ENHANCEMENT = 0b010;
        /**
         * 只开启质量，颜色
         */
        int ENABLE_QUALITY_COLOR_ENHANCEMENT = 0b011;
        /**
         *
         * 关闭 超分且反馈给GS设置对应分辨率
         */
        int CLOSE_WITH_SET_GAME_RESOLUTION = -0b001;
    }

    /**
     * Values run from 0 to 4, with ENHANCE2 (2) deprecated. This numbering differs from EnableSr,
     * where 2 means quality-only and 3 combines the low bits.
     */
    public interface SwitchEnhanceValue {
        /** 关闭 enable  */
        int CLOSE = 0;
        /**
         * 开启 enable
         */
        int ENHANCE = 1;
        /**
         * 不管
         */
        @Deprecated
        int ENHANCE2 = 2;
        /**
         * 开启 enableColor
         */
        int ENHANCE_AND_COLOR = 3;

        /**
         * 只开color.
         */
        int COLOR = 4;
    }



    /**
     * Only two states, 1 and 0. NOT_SUPPORT is 0, so an unset int field reads as not supported.
     */
    public interface QualityEnhancement {

        /**
         *
         * 是否支持一级增强
         */
        int SUPPORT                = 0b001;

        /**
         * 不支持一级增强
         */
        int NOT_SUPPORT            = 0b000;
    }


    /**
     * RECEIVE_AUDIO_STREAM is 0, so a zero-initialised field selects it.
     */
    public interface AudioPlayMode {

        /**
         * 接受音频制定buff,然后播放
         */
        int RECEIVE_AUDIO_STREAM    = 0b0000;
        /**
         * androidSDK opensl es 库方式
         */
        int OPENSL_ES               = 0b0001;


    }

    /**
     * GAME_STATE here holds gameState, the same string as DotHelpType.GAME_STATE, so the two
     * compare equal with equals even though they live in different interfaces.
     */
    public interface CGInfoType {
        String QR_CODE = "qrCode";
        String GAME_STATE = "gameState";

        /**
         * 输入法开启
         */
        String IME_INPUT_STATUS = "imeInputStatus";

        String CONFIG_VIRTUAL_CONTROL = "configVirtualControl";

        String PREOPEN = "preopen";
        String SWITCH_STEAM_ACCOUNT = "switchSteamAccount";
    }

    /**
     * DEFAULT is 1 and OPEN_AV1 is 10. Values 2 to 9 match neither.
     */
    public interface DecodeOpenType {
        int DEFAULT = 1;
        int OPEN_AV1 = 10;
    }

    public interface CGVideoEncoderConfig {
        int CBR = 1;
        int CVBR = 2;
    }



    public interface Base64Mode {
        int LOCAL_ENCRYPT_DECRYPT   = 0;
        int DECRYPT_DATA_FROM_PAAS   = 0;
        int SEND_PARAMS_TO_PAAS     = 10;
    }


    /**
     * Each value is a distinct power of two: ONLY_METHODKEY 1, ONLY_AESKEY 2, METHODKEY_AESKEY 4,
     * METHODKEY_AESKEY_MD5 8, AESKEY_METHODKEY 16 and AESKEY_METHODKEY_MD5 32. Any subset
     * therefore fits in one int without collisions. The underscore in 0b0001_0000 is only a digit
     * separator.
     */
    public interface EncryptMode {

        /**
         * aesKey存在MethodKey中 + methodKey ，        外层  methodKey
         */
        int AESKEY_METHODKEY        = 0b0001_0000;
        /**
         *  外层  aesKey
         */
        int AESKEY_METHODKEY_MD5    = 0b0010_0000;

        /**
         * metodKey(默认值) 存在 aeskey中 + aeskey ，  外层  aeskey
         */
        int METHODKEY_AESKEY        = 0b0100;
        /**
         * metodKey(默认值) 存在 aeskey中  外层md5，   外层aeskey
         *  methodKey_aesKey_MD5
         */
        int METHODKEY_AESKEY_MD5    = 0b1000;
        /**
         * 只有aesKey（内部外部）
         */
        int ONLY_AESKEY             = 0b0010;
        /**
         * 只有methodKey（内部外部）
         */
        int ONLY_METHODKEY          = 0b0001;
    }

    /**
     * 压缩码流类型
     */
    public interface PipeFileDataType {

        /**
         * image
         */
        public static final int IMAGE = 1;
        /**
         * 视频
         */
        public static final int VIDEO = 2;
        /**
         * 音频
         */
        public static final int AUDIO = 3;
        /**
         * .doc .text .
         */
        public static final int DOC = 4;

    }

    /**
     * json码流类型
     */
    public interface PipeJsonDataType {

        /** 无法解析 */
        public static final int OpenAudio = 1;
        /** 无法解析 */
        public static final int OpenVibrate = 2;
        /** 无法解析 */
        public static final int DialPhone = 3;
        /** 无法解析 */
        public static final int SendSMS = 4;
        /** 无法解析,   打开邮箱，仅展示 */
        public static final int SendEmail = 5;
        /** 无法解析,   通过 渠道  发送shared数据 */
        public static final int SendEmail2 = 6;
        /** 无法解析,   通过 渠道  开启 传感器 */
        public static final int OpenSensor = 7;
        /**  无法解析,     系统信息数据 */
        public static final int VersionData = 8;

    }

    /**
     * The values are 1, 2, then 1 << 2 = 4, 1 << 3 = 8, 1 << 4 = 16 and 1 << 5 = 32. Each is a
     * single distinct bit, so a result can be tested with a mask such as (type & RECOVERABLE) !=
     * 0.
     */
    public interface CodecErrorType {
        /**
         * 不是 codec 相关错误
         * 例如surface销毁...
         */
        public static final int NOT_CODEC_ERROR = 2;
        /**
         * codec的异常 是空的
         * */
        public static final int EXCEPTION_IS_NULL = 1;

        /**
         * ILLEGAL_STATE
         */
        public static final int ERROR_ILLEGAL_STATE = 1 << 2;
        /**
         * public, fatal
         */
        public static final int ERROR_FATAL = 1 << 3;
        /***
         *  public, recoverable
         *  可能返回错误
         *  {@link #ERROR_ILLEGAL_STATE}
         *  也可能成功...
         * */
        public static final int RECOVERABLE = 1 << 4;
        /**
         *  micro error
         *  case MediaCodec.CodecException.ERROR_INSUFFICIENT_RESOURCE: // 不太好
         */
        public static final int TRANSIENT = 1 << 5;


    }

    /**
     * 解码出错时候。不同区域数
     *
     */
    public interface RepairCodec {

        /**
         * Numbering does not follow declaration order: NOTHING_TODO is 0, RECREATE_CODEC 1 and
         * RELOAD_RENDERVIEW 2.
         */
        public interface BufferErrorMode {
            int NOTHING_TODO = 0;

            /** 这种会出现 卡帧的问题*/
            int RELOAD_RENDERVIEW = 2;

            int RECREATE_CODEC = 1;


        }
    }


    /**
     * STOP is 1 and RELEASE is 2; no zero value is defined.
     */
    public interface SURFACE_DESTROY_OPERATE_CODEC{
        // 切换解码器的方式，杀掉进程时候 ，是 stop好？ 还是release好？
        int STOP = 1;
        int RELEASE = 2;
    }

    /**
     * The failures before any transfer are negative: FILE_NO_ACCESSABLE -1, OVER_LIMIT -2 and
     * NOT_INIT -3. Values 0 to 3 are outcomes of the OSS upload and the GS download, so value < 0
     * separates the two groups.
     */
    public interface UploadResult {
        /**
         * 上传oss失败
         */
        int UPLOAD_TO_OSS_FAILED = 0;
        /**
         * 上传oss成功
         */
        int UPLOAD_TO_OSS_SUCCESS = 1;
        /**
         * 通知gamserver 下载文件到云侧客户端成功
         */
        int GS_DOWNLOAD_SUCCESS = 2;
        /**
         * 通知gamserver 下载文件到云侧客户端失败
         */
        int GS_DOWNLOAD_FAILED = 3;
        /**
         * 文件超过大小限制不支持传输
         */
        int OVER_LIMIT = -2;
        /**
         * 文件未获取到读写权限
         */
        int FILE_NO_ACCESSABLE = -1;

        int NOT_INIT = -3;

    }

    /**
     * GS_DOWNLOAD_SUCCESS holds uploadFileSuccess, while GS_DOWNLOAD_FAIL holds GSDownloadFail.
     * The strings do not follow one prefix, so match on the values.
     */
    public interface OssUploadStep {
        String UPLOAD_SUCCESS = "upload2OSSSuccess";
        String UPLOAD_FAIL = "upload2OSSFail";
        String GS_DOWNLOAD_SUCCESS = "uploadFileSuccess";
        String GS_DOWNLOAD_FAIL = "GSDownloadFail";
    }


    public interface UploadType {
        String PART_UPLOAD = "partUpload";
        String OSS = "oss";
    }

    /**
     * Casing is mixed, current_upload beside localPath, and JSON keys are case-sensitive. Reusing
     * these constants avoids typing a key differently.
     */
    public interface UploadFileJsonKey {
        String CURRENT_UPLOAD = "current_upload";
        String TOTAL = "total";
        String LOCAL_PATH = "localPath";
        String REMOTE_PATH = "remotePath";
        String ERROR = "error";
        String TYPE = "type";
        String STEP = "step";
        String FILE_NAME = "fileName";
        String MD5 = "md5";
        String MSG = "msg";
        String STATUS = "status";
    }

    /**
     * Ordinals 1 to 3; 0 is not defined.
     */
    public interface GetTouchLocationType {
        int DEFAULT_GET = 1;
        int IN_MULTI_WINDOW_MODE = 2;
        int NO_OPTIMIZATION = 3;
    }

    public interface JsonObjectKey {
        String ENHANCE = "enhance";
        String COLOR_ENHANCE = "colorEnhance";
        String COLOR_ENHANCE_LEVEL = "colorEnhanceLevel";
        String VERSION = "version";

        String HEIGHT = "height";

        String WIDTH = "width";

        String FRAGMENT = "fragment";

        String VERTEX = "vertex";

        String PARAMS = "params";

        String SCREEN_ORIENTATION = "screen_orientation";
        String SWITCH_VIDEO_TYPE = "switch_video_type";
    }

    //SR使用
    public interface ChangeResolutionType {

        /**
         * Negative codes -100, -101, -102 and -110 stay apart from any positive value. -110 leaves
         * a gap after -102.
         */
        public static final int LOW_DECODER_NOT_SUPPORT_RESOLUTION = -101;

        int MOCK_DOWN_RESOLUTION = -100;

        int DECODE_RENDER_FPS_STILL_LOW = -102;

        int DEMOTION_DECODER_RESET_GAME_RESOLUTION = -110;
    }

    /**
     * TOUCH_OPTIMIZATION is a compile-time false, so a branch guarded only by it is treated as
     * unreachable by javac and may be left out of the bytecode.
     */
    public interface DefaultConstant {
        boolean TOUCH_OPTIMIZATION = false;
        String ORIENTATION_PORTRAIT = "portrait";
        String ORIENTATION_LANDSCAPE = "landscape";

        int SWITCH_LINE_THRESHOLD = 2;
    }

    /**
     * TEST is -1024, far from the decoder reasons -200 to -203, so it cannot collide with them.
     * -202 is declared after -203.
     */
    public interface ReloadRenderViewReason {

        public static final int TEST = -1024;

        public static final int VIDEO_DECODER_STILL_ERROR = -200;
        public static final int VIDEO_DECODER_CREATE_ERROR = -201;

        public static final int VIDEO_DECODER_START_ERROR = -203;
        //配置解码器失败
        public static final int VIDEO_DECODER_CONFIG_ERROR = -202;
    }

    /**
     * All values are negative, and -5 and -7 are not assigned, so the sequence runs -1, -2, -3,
     * -4, -6, -8, -9, -10, -11.
     */
    public interface DecoderChangeValue {

        /**
         * 创建编解码器失败
         */
        int CREATE_DECODER_ERROR = -1;
        /**
         * 初始化编解码器错误
         */
        int START_DECODER_ERROR = -2;
        /**
         * 其它缓冲器错误
         */
        int INPUT_OUTPUT_BUFFER_ERROR = -3;
        /**
         * 解码首帧超时了...
         */
        int DECODE_FIRST_FRAME_TIMEOUT = -4;

        /**
         * 分辨率切换，请求关键帧一直到超时都没收到...
         */
        int DECODE_FRAME_IS_INSUFFICIENT = -6;

        /** 配置解码器失败 */
        int CONFIG_DECODER_ERROR = -8;

        /**
         * 首帧通过解码器解码。解码出来分辨率和视频码流中并非预期一样
         */
        int DECODER_NOT_SUPPORT_RESOLUTION_WITH_FIRST_DECODE_FRAME = -9;

        /**
         * 和GS配置不一致的分辨率..
         */
        int CODEC_NOT_EQUAL = -10;


        /**
         * 静止以后....
         */
        int DECODER_NOT_SUPPORT_RESOLUTION_WITH_STILL_ERROR = -11;
    }


    public interface CMDParams {
        String CMD = "cmd";
        String ARG = "arg";
        String ARG1 = "arg1";
        String ARG2 = "arg2";
        String EXECUTE_STEP = "executeStep";
    }
    /**
     * AFTER_CONNECT is 1 and AFTER_FIRST_VIDEO is 2; no zero step is defined.
     */
    public interface CMDExecuteStep {
        int AFTER_CONNECT = 1;
        int AFTER_FIRST_VIDEO = 2;
    }

    /**
     * REPLACE is 1, ADD is 0b00010_000 = 16 and ULTRA is 0b0001_0000_0000 = 256, where the
     * underscores only separate digits. All three are separate bits, so (mode & ADD) != 0 tests
     * one flag without reading the others.
     */
    public interface IME_MODE {
        /** 全覆盖 */
        public static final int REPLACE = 0b0001;
        /** 追加 在光标前 */
        public static final int ADD = 0b00010_000;

        /** 通过新的协议来发送*/
        public static final int ULTRA = 0b0001_0000_0000;
    }
    /**
     * pb_v1 and pb_v2 are deprecated. input_data_v3, value 3, is the only version here without
     * that annotation.
     */
    public interface INPUT_VER {
        /** 支持PROTOCOLBUF */
        @Deprecated
        public static final int pb_v1 = 1;
        @Deprecated
        public static final int pb_v2 = 2;

        /** 使用inputData + base64方式*/
        public static final int input_data_v3 = 3;

    }


    /**
     * The interface and one of its fields are both named IME. Inside ULTRA_IME, which extends this
     * interface, IME refers to the inherited string imes.
     */
    public interface IME {
        String IME = "imes";
        String IME_OPEN= "imeOpen";
        String IME_CONTENT= "content";
    }


    /**
     * Extends IME to inherit its three string keys alongside its own. HEIGHT_SCALE has no
     * modifiers but is public static final like its neighbours.
     */
    public interface ULTRA_IME extends IME {
        public static final String IME_ACTION_ID = "imeActionId";
        public static final String INPUT_TYPE = "inputType";
        public static final String SELECTION_END = "selectionEnd";
        public static final String SELECTION_START = "selectionStart";
        public static final String CHANGE_BEFORE = "before";
        public static final String CHANGE_TEXT = "text";
        public static final String CHANGE_TEXT_BEFORE = "text_before";
        public static final String CHANGE_COUNT = "count";
        public static final String CHANGE_START = "start";
        public static final String ULTRA_DATA = "ultraData";
        public static final String ULTRA_MODE = "ultraMode";
        String HEIGHT_SCALE = "heightScale";
        /**
         * 通过ultraIme 通数据通讯
         */
        public static final String CLOUD_IME_UPDATE_SELECTION = "cloud_ime_update_selection";
    }


    /**
     * TYPE here holds type, the same string as UploadFileJsonKey.TYPE, so both key sets write the
     * same JSON field name for it.
     */
    public interface reprotJsonParams {
        String DEVICE_STATUS_DATA = "deviceStatusData";
        /** 存储在jsonObject中的key, 表示扩展参数 */
        public static final String EXTRA_JSON = "extraJson";

        String USED_USER_INDEX_VALUE = "usedUserIndexValue";
        /**
         * debug  verbose  info  warn   error  print
         */
        String TYPE = "type";

        /**
         * ping rtc auth
         */
        String FROM = "from";

        String TO = "to";

        /**
         * 错误码
         */
        String ERROR_CODE = "errorCode";
        /**
         *    连接成功返回json ...
         */
        String REASON = "reason";
        /**
         * nav ~~~~
         */
        String METHOD = "methodName";

        /**
         *GS ,  COM
         */
        String SOURCE = "source";


        /** 当前连接状态码  */
        String CODE     = "code";
        /**  当前连接状态 信息 */
        String MSG      = "msg";
        /**
         * 返回的类
         */
        String CLASS    = "class";
        /**
         * 错误信息
         */
        String ERROR_MSG= "errorMsg";


        /**  mime 类型  */
        String MIME_TYPE= "mimeType";


        /**
         *异常堆栈数据
         */
        String EXCEPTION = "exception";


        /**
         * 多窗口模式
         */
        String IN_MULTI_WINDOW_MODE = "inMultiWindowMode";


        /**
         * originalGamePadType and gamePadType are distinct keys, and GAMEPAD_INDEX is just index.
         * Keep each constant paired with the value it is meant to carry.
         */
        String ORIGINAL_GAMEPAD_TYPE = "originalGamePadType";

        /**
         * 手柄index
         */
        String GAMEPAD_INDEX = "index";

        /**
         * 手柄ID
         */
        String GAMEPAD_TYPE = "gamePadType";

        /**
         * 手柄连接状态
         */
        String GAMEPAD_CONNECT_STATUS = "connectStatus";
        /**
         * 手柄控制状态
         */
        String GAMEPAD_CONTROL_TYPE = "gamePadControlType";
    }


}
