/*
 * Integer message codes declared as compile-time constants in no numeric order; the eighteen
 * values are all distinct, so each can serve as its own switch label.
 */
package com.obrevo.solid.entity.constant;

public interface WLCGGameHandlerConstant {
    // 添加渲染view
    int ADD_RENDER_VIEW = 18;
    // 创建视频解码器失败
    int CREATE_VIDEO_DECODER_ERROR = 26;

    /**
     * At 10000, this value sits far above the others, which range from 17 to 110.
     */
    int CG_EXTRA_INFO = 10000;
    int SEND_TO_START_GAME_INFO = 100;
    int SEND_TO_START_GAME_ERROR = 101;
    int SEND_SDKINFO = 110;
    int GAME_STATISTICS_DATA = 24;
    int START_GAME_SCREEN = 19;
    int MSG_FROM_GAME = 27;
    int MSG_FROM_GAME_WITH_KEY = 28;
    int MSG_FROM_PRIVATE_PIPE_DATA = 29;

    int GAME_VIBRATION = 30;

    // 重新加载渲染view
    int RELOAD_RENDER_VIEW = 17;
    // 显示config配置view
    int SHOW_CONFIG_VIEW = 23;
    // 视频解码器切换
    int VIDEO_DECODER_NEED_CAHNGE = 60;

    int AUTO_SWITCH_GAMEPAD_MOUSE = 44;
    int RECEIVE_GAME_MOUSE_CURSOR = 35;
    int RECEIVE_GAME_MOUSE_CURSOR_POS = 36;
}
