/*
 * Holds the string keys and int codes used to describe SDK events. TYPE, CODE, ACTION and MSG are
 * the keys. The int constants are grouped into an install type (100) with codes 110 to 121, and an
 * update type (200) with codes 210 to 273. Two codes sit outside those bands: 6020 for a missing
 * SDK init call and 300 for a report that the integrating app triggers itself. The values are only
 * constants, so any code can compare or emit them without creating an instance.
 */
package com.eldanex.gamesdk.constants;

public class WLEventConstants {

    /**
     * These four are key strings, not codes; the TYPE_* and CODE_* ints below follow the same
     * split between type and code.
     */
    public static final String TYPE = "wlcg_event_type";
    public static final String CODE = "wlcg_event_code";
    public static final String ACTION = "wlcg_event_action";
    public static final String MSG = "wlcg_event_info";

    /**
     * 安装相关事件 100
     */
    public static final int TYPE_INSTALL = 100;

    // 安装成功
    public static final int CODE_INSTALL_SUCCESS = 110;

    // 因为插件安装过程中，加了同步锁，下载后又检查到该插件已经升级过了导致升级失败
    public static final int CODE_INSTALL_UPDATE_PLUGIN_FAIL = 119;
    // 极端情况下，插件有可能会安装失败，返回错误码
    public static final int CODE_INSTALL_FAIL = 120;
    // 极端情况下，插件会安装失败，尝试重试，具体等于内置插件的拷贝
    public static final int CODE_INSTALL_FAIL_RETRY = 121;

    /**
     * 是否调用了 初始化SDK
     */
    public static final int CODE_NOT_CALL_SDK_INIT = 6020;

    /**
     * 升级相关事件  200
     */
    public static final int TYPE_UPDATE = 200;
    // 服务端推送数据后，SDK内部判断为已经是升级到最新版本了，所有放弃本次升级
    public static final int CODE_UPDATE_SKIPPED = 225;
    // 下载新版本插件成功
    public static final int CODE_UPDATE_SUCCESS = 210;
    // 下载新版本插件失败
    public static final int CODE_UPDATE_FAIL = 220;
    // 自已画的饼，自已都吃不下
    public static final int CODE_UPDATE_FAIL_SELF = 221;

    /**
     * 重置。且重置版本升级成功。
     * 通知旧插件接入方处理action 233
     * 通知新插件接入方处理action 234
     */
    public static final int CODE_UPDATE_RESET_SUCCESS = 233;
    /**
     * This pairs with 233 under the Javadoc above, and both stay inside the 200 update band.
     */
    public static final int CODE_UPDATE_RESET_FAIL = 234;

    // 增量包升级成功。接入方也可能会需要这个信息。所有抛出来吧
    public static final int CODE_UPDATE_WITH_PATCH_SUCCESS = 260;
    // 增量包升级失败。
    public static final int CODE_UPDATE_WITH_PATCH_FAIL = 270;
    // 增量包升级失败。尝试使用全量包升级
    public static final int CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE = 271;
    /**
     * This is the outcome of the whole-package retry announced by 271, sent when that retry
     * succeeds.
     */
    public static final int CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_SUCCESS = 272;
    /**
     * This is sent when the whole-package retry started after 271 also fails.
     */
    public static final int CODE_UPDATE_WITH_PATCH_FAIL_TRY_WHOLE_FAIL = 273;



    // 用于多个插件里面有异常，接入方主动去调用上报异常信息。
    public static final int CODE_REPORT_PLUGIN_UPDATE_EVENT = 300;

}
