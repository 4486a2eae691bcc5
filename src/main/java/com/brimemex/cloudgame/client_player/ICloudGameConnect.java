package com.brimemex.cloudgame.client_player;

import com.brimemex.cloudgame.common.Keep;

/**
 * 连接云游戏
 */
@Keep
public interface ICloudGameConnect {
    /**
     * 发送云端数据
     */
    void sendClientDataToCloud(byte[] data);

    /**
     * 开始连接游戏
     */
    void startPlayer();

    /**
     * 断开连接
     */
    void stopPlayer();

    /**
     * 游戏准备就绪
     */
    void onPlayerReady();

    /**
     * 游戏开始
     */
    void onPlayerStart();

    /**
     * 游戏停止
     */
    void onPlayerDestroy();

    /**
     * 接收云端数据
     */
    void onReceiveRemoteData(byte[] data);

    /**
     * 数据通道准备就绪
     */
    void onDataChannelReady();
}
