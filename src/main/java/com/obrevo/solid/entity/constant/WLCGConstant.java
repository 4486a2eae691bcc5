/*
 * Groups integer codes, two orientation strings and one enum into nested interfaces, which callers
 * reach as WLCGConstant.Group.NAME. Interface fields are implicitly public static final
 * compile-time constants, so the compiler inlines them into callers, and changing a value means
 * recompiling those callers. Several groups use single bits so that their values can be OR-ed into
 * one int.
 */
package com.obrevo.solid.entity.constant;

import androidx.annotation.Keep;

@SuppressWarnings("unused")
@Keep
public interface WLCGConstant {
    int IGNORE_DEVICE_TOUCH_EVENT = 1024;
    int IGNORE_DEVICE_KEY_EVENT = 1026;
    int IGNORE_DEVICE_MOTION_EVENT = 1028;

    static interface PlayerStateChangedType {
        // 玩家加入
        int PLAYER_ADDED = 0;
        // 玩家退出
        int PLAYER_EXITED = 1;
        // 群发消息
        int BROADCAST = 2;
        // 手柄连接状态变化
        int JOYSTICK_CONNECT = 3;
        // 手柄连接状态变化
        int JOYSTICK_DISCONNECT = 4;
        // 端请求能力输入状态
        int REQUEST_CAPABILITY = 5;
        // 当端点静默后，通知监听器，端的能力输入状态
        int SET_CAPABILITY = 6;
        // 监听器请求端切换能力输入状态
        int REQUEST_SWITCH_CAPABILITY = 7;
        // 端切换成功，通知监听器端的能力输入状态
        int SET_SWITCH_CAPABILITY = 8;
        // 端请求切换摇杆视角在左边还是右边
        int REQUEST_JOYSTICK = 9;
        // 通知监听器端的摇杆视角在左边还是右边
        int SET_JOYSTICK = 10;
        // 监听器请求端切换摇杆视角在左边还是右边
        int REQUEST_SWITCH_JOYSTICK = 11;
        // 端切换摇杆位置成功，通知监听器端的摇杆视位置
        int SET_SWITCH_JOYSTICK = 12;
    }

    /**
     * Numbered independently of PlayerStateChangedType even where the names match: JOYSTICK is 3
     * here, while REQUEST_JOYSTICK there is 9.
     */
    static interface UltraConnectRequestType {
        int CAPABILITY = 1;
        int SWITCH_CAPABILITY = 2;
        int JOYSTICK = 3;
        int SWITCH_JOYSTICK = 4;
    }

    static interface UltraConnectCapability {
        int AUDIO = 1;
        int VIDEO = 2;
        int KEYBOARD_MOUSE = 3;
        int TOUCH = 4;
        int JOYSTICK = 5;
    }

    static interface OrientationType {
        String PORTRAIT = "portrait";
        String LANDSCAPE = "landscape";
    }

    /**
     * Values are distinct but are not single bits: GAME_CURSOR_POSITION (9) equals
     * GAME_CURSOR_DATA | GAME_RUNNING_STATE (8 | 1), so OR-ing these codes together would be
     * ambiguous.
     */
    static interface StreamExtraDataType {
        /**
         * 游戏运行状态
         */
        int GAME_RUNNING_STATE = 1;

        /**
         * 游戏准备状态
         */
        int GAME_PREOPEN_STATE = 2;

        /**
         * 支持第三点无感操控
         */
        int SUPPORT_OPERATOR = 4;

        /**
         * 游戏鼠标指针可见性状态
         * 0:隐藏
         * 1:显示
         */
        int GAME_CURSOR_DATA = 8;

        /**
         * 游戏鼠标指针坐标信息
         */
        int GAME_CURSOR_POSITION = 9;

        /**
         * 无操作提醒
         */
        int NO_INPUT_NOTIFY = 12;

        /**
         * 游戏虚拟摇杆的配置
         */
        int GAME_CONFIG_VIRTUAL_CONTROL = 13;

        /**
         * 登录用扫码
         */
        int QRCODE = 14;
        /**
         * 切换steam账号状态信息
         */
        int SWITCH_STEAM_ACCOUNT = 15;

        int OTHER_STREAM_DATA = 1000;

        int SDK_TEST = 100000;

        /**
         * Declared last but numbered 16, just above SWITCH_STEAM_ACCOUNT (15); declaration order
         * does not follow value order.
         */
        int IME_INPUT_STATUS = 16;
    }

    /**
     * Each member is a distinct bit (1, 2, 4), so DIAL | SEND_SMS = 3 carries two actions in one
     * int; the same pattern holds for every group from here through FrameType.
     */
    static interface SystemAction {
        int DIAL = 1;
        int SEND_SMS = 1 << 1;
        int SEND_EMAIL = 1 << 2;
    }

    static interface ResolutionType {
        // 服务器分辨率
        int SERVER = 1;
        // 解码分辨率
        int DECODE = 1 << 1;
    }

    static interface GameRestartType {
        // 重启开始
        int START = 1;
        // 重启成功
        int SUCCESS = 1 << 1;
        // 重启失败
        int FAIL = 1 << 2;
    }

    static interface ConnectStateType {
        // 建联准备
        int PRE_CONNECT = 1;
        // 开始连接
        int START_CONNECT = 1 << 1;
        // 建联成功，拉流成功
        int CONNECT_SUCCESS = 1 << 2;
        // 建联失败
        int CONNECT_FAIL = 1 << 3;
    }

    static interface FrameType {
        int AUDIO = 1;
        int VIDEO = 1 << 1;
    }

    // PC的TOUCH操作
    int TOUCH_POINT_DOWN = 0;
    int TOUCH_POINT_UP = 1;
    int TOUCH_HOVER = 7;

    /**
     * These input codes are not contiguous: MOUSE_X_2 (8192) sits below MOUSE_MOVE, AXIS_RT jumps
     * from 8201 to 8208, and MOUSE_X_1 (6553) lies outside the block, so no code can be derived
     * from another by offset.
     */
    int MOUSE_MOVE = 8193;
    int MOUSE_X_2 = 8192;
    int MOUSE_L_BUTTON = 8194;
    int MOUSE_R_BUTTON = 8195;
    int MOUSE_M_BUTTON = 8196;
    int MOUSE_M_WHEEL_UP = 8197;
    int MOUSE_M_WHEEL_DOWN = 8198;
    int AXIS_LXLY = 8199;
    int AXIS_RXRY = 8200;
    int AXIS_LT = 8201;
    int AXIS_RT = 8208;
    int AXIS_HAT = 8209;
    int CUSTOM_KEY_DOWN = 8210;
    int CUSTOM_KEY_UP = 8211;
    int CUSTOM_KEY_MOVE = 8213;
    int CUSTOM_VK_TOGGLED = 8214;
    int CUSTOM_VK_UNTOGGLED = 8215;
    int MOUSE_X_1 = 6553;

    // 切换steam账号的状态
    enum SwitchSteamAccountState {
        /**
         * ordinal() follows this listing, with progress states first, then missing or not-running
         * states, then failures, so inserting or reordering entries shifts every later ordinal.
         */
        STOPPING_STEAM,
        CLEARING_SESSION,
        RESTARTING_STEAM,
        WAITING_LOGIN,
        LOGIN_SUCCESS,

        STEAM_NO_EXIST,
        STEAM_NO_RUNNING,

        STOP_STEAM_FAILED,
        CLEAR_SESSION_FAILED,
        STEAM_RESTART_FAILED,
        WAITING_LOGIN_TIMEOUT,
        TASK_ALREADY_RUNNING,
        OTHER_FAILED
    }
}
