/*
 * Holds integer report codes for super-resolution events as interface constants, all between 6430
 * and 6450 with no value repeated, and WLCGSDKReportCode uses no value in that span.
 * DOWNLOAD_FAILED here is 6431, while WLCGSDKErrorCode's is 107.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGSDKSuperResolutionReportCode {

    //================================超分相关
    int CHECK_SUPPORT_REPORT_TO_APP = 6449;
    int SRS_FAILED_REPORT_TO_APP = 6450;

    /**
     * CHECK_SUPPORT is 6432, while the app-facing codes above are 6449 and 6450; 6440 to 6442 and
     * 6448 are unassigned.
     */
    int CHECK_SUPPORT = 6432;

    /**
     * 超分配置请求失败
     */
    int REQUEST_CONFIG_FAILED = 6430;

    /**
     * 超分配置下载失败
     */
    int DOWNLOAD_FAILED = 6431;


    /**
     * Native初始化超分失败
     */
    int INIT_FAILED = 6433;


    /**
     * 请求超分白名单失败
     */
    int REQUEST_SRS_WHITE_LIST_FAILED = 6434;

    /**
     * 开启超分
     */
    int OPEN_SUPER_RESOLUTION = 6435;

    /**
     * 没有可用的超分模式
     */
    int NO_AVAILABLE_SUPER_RESOLUTION_MODE = 6436;

    /**
     * 打点是否使用了超分so
     */
    int DOT_USE_SR_SO = 6437;

    /**
     * 打点超分厂商信息 以及 库文件路径信息
     */
    int DOT_COLLECT_VENDOR_FILE_PATH_INFO = 6438;

    /**
     * 开启增强
     */
    int OPEN_ENHANCE = 6439;

    /**
     * 超分失败次数超过20次
     */
    int FAILED_MORE_THAN_20_COUNT = 6443;


    /**
     * resize重试后仍然失败
     */
    int RESIZE_RETRY_FAILED = 6444;

    /**
     * 游戏resize状态
     */
    int RESIZE_STATE = 6445;

    /**
     * 码流切换引起的resize状态
     */
    int RESIZE_STATE_BY_STREAM = 6446;


    //分辨率上报
    int RESOLUTION = 6447;

}
