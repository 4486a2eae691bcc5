/*
 * Groups the SDK's shared constants into nested holder classes: report and event keys, string
 * flags, levels, upload intervals and retry counts, size limits, error and status codes, source
 * types, plus the protocol version, SDK version, secret key and channel. The event classes read
 * several of them. BaseEvent uses DefaultValue.NULL to fill unknown Event fields, secretKey in its
 * token digest and SourceType.SOURCE_SDK as its default source. The event subclasses branch on
 * EventKey values.
 */
package com.wellevia.dfga.sdk.common;

public class Constant {

    public static final class ReportType {
        public static final String LOGIN = "login";
        public static final String MXS_UPDATE = "mxsupdate";
    }

    public static final class DefaultValue {

        /**
         * Written as the literal text NULL wherever an Event or device field has no value, and
         * assigned to the current scene after an exit-scenario event; it is a string, not a Java
         * null.
         */
        public static final String NULL = "NULL";
        /**
         * Text of an empty JSON object.
         */
        public static final String NULL_MAP = "{}";

    }

    public static final class EventKey {

        /**
         * LogxEvent saves events with this key to the database; any other logx key is uploaded at
         * once as a network error.
         */
        public static final String NET_CORRECT = "NetCorrect";
        public static final String NET_ERROR = "NetError";
        public static final String DEVICE_BASE_DATA = "deviceBaseData";

        /**
         * 进入场景事件
         */
        public static final String ENTER_SCENARIO_PERFORMANCE = "enterScenarioPerformance";
        /**
         * 退出场景事件
         */
        public static final String EXIT_SCENARIO_PERFORMANCE = "exitScenarioPerformance";
        public static final String AD_START = "adstart";
        public static final String MIIT_SDK_INFO = "miitSDKInfo";
        public static final String DEL_KEY = "delkey";

        // 聚合各SDK版本
        public static final String COLLATE_SDK_VERSIONS = "collateSdkVersions";
        /**
         * HintEvent skips adding the miitErrorCode hint for events with this key.
         */
        public static final String GET_EMN = "getemn";
        // 应用后台事件
        public static final String BACKGROUND_EVENT = "backgroundEvent";
        // 登录事件
        public static final String LOGIN_SDK = "loginSDK";

    }

    public static final class Flag {

        /**
         * Flags are the strings 1 and 2, not booleans, so they are compared with equals.
         */
        public static final String FLAG_ON = "1";
        public static final String FLAG_OFF = "2";
    }

    public static final class Level {

        public static final int LEVEL_1 = 1;
        public static final int LEVEL_2 = 2;
        public static final int LEVEL_3 = 3;
        public static final int LEVEL_MAX = 8;
    }

    /**
     * 上传间隔相关参数
     */
    public static class Interval {

        // 正式事件间隔上报重试次数
        public final static int RETRY_COUNT = 3;

        // 正式事件间隔上报时间间隔
        public final static int INTERVAL_MINUTE = 60;
        public final static int INTERVAL_HOUR = 3600;

        // 监测事件上报重试次数
        public final static int MONITOR_RETRY_COUNT = 3;

        // 监测事件上报时间间隔
        public final static int MONITOR_INTERVAL_MINUTE = 60;

        public final static int DEVICE_SEND_INTERVAL = 30;

        public final static int PIECE_COUNT = 5;

    }

    /**
     * 大小限制
     */
    public static class Limit {

        /**
         * 数据库未上传数据最小条数阀值
         */
        public final static int MIN_COUNT = 10;

        /**
         * 数据库占用最大空间阀值
         */
        public final static int MAX_SIZE = 500;

        /**
         * 将database中的数据查询出来的时候，需要限定批量查询的大小
         */
        public final static int BATCH_COUNT = 10;
    }

    /**
     * 错误码
     */
    public static class ErrorCode {

        public final static int ERROR_CODE_1 = -1;
        public final static int ERROR_CODE_2 = -2;
        public final static int ERROR_CODE_3 = -3;

    }

    /**
     * 联网状态
     */
    public static final class Status {

        public static final int STATUS_FAILED = -1; // 请求服务器失败
        public static final int STATUS_NONE = 0; // 无记录
        public static final int STATUS_OK = 1; // 请求服务器成功
    }

    // 协议版本号
    public static final short protocolVersion = (short) 2;

    // sdk版本号
    public static final String sdkVersion = "2.46.6";

    // 秘钥
    public static final String secretKey = "YOUR_SECRET_KEY";

    // 渠道号
    public static final String channel = "CL-Eve";

    // 数据来源
    public static final class SourceType {
        /**
         * SOURCE_SDK is the default source type of BaseEvent and of HintEvent.Builder.
         */
        public static final int SOURCE_SDK = 1;
        public static final int SOURCE_APP = 2;
        public static final int SOURCE_SERVER = 3;
    }
}
