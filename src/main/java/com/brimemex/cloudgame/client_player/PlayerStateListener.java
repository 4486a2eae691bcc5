/*
 * Callbacks the app implements to follow a session. CloudEventHandler forwards each one only when
 * a listener is set and drops it otherwise. onGameStart fires right after the launch call,
 * onGameReady fires when the handler is told the game is ready, and onGameStop fires when the user
 * taps an error dialog's exit button.
 */
package com.brimemex.cloudgame.client_player;

import com.brimemex.cloudgame.client_player.common.CGReconnectState;
import com.brimemex.cloudgame.client_player.model.CachePictureInfo;
import com.brimemex.cloudgame.client_player.model.RestartStatisticBean;
import com.brimemex.cloudgame.client_player.model.SuperResolutionInfo;
import com.brimemex.cloudgame.common.Keep;

/**
 * 播放状态监听
 */
@Keep
public interface PlayerStateListener {
    void onGameReady();

    void onGameStart();

    /**
     * This only reports the stop; the listener's implementation decides whether to end the SDK
     * session.
     */
    void onGameStop();

    void onInputForce(String message);

    /**
     * 试玩中断开连接游戏中断通知
     * @param message  中文 提示信息
     ***/
    void onNoDuration(String message);

    /**
     * 支持超分通知
     *
     */
    void onSupportSuperResolution(SuperResolutionInfo info);

    /**
     * Reported when the handler's onOpenSuperResolutionFail is called.
     */
    void onOpenSuperResolutionFail();

    /**
     * 断线重连状态回调
     *
     * @param state reconnect state
     * @param message message
     */
    void onReconnectStateChanged(CGReconnectState state, String message);

    /**
     * 重启状态回调
     */
    void onRestartStateChanged(RestartStatisticBean data);

    /**
     * 保存图片
     */
    void onSavePicture(CachePictureInfo cachePictureInfo);

}
