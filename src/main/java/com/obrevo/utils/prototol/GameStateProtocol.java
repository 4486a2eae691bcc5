package com.obrevo.utils.prototol;

import androidx.annotation.Keep;

/**
 * @className GameStateProtocol
 */
@Keep
public interface GameStateProtocol {

    /**
     * 表示游戏数据流已经通了
     */
    void onStartGameScreen();

    /**
     * 断开连接
     */
    void disConnect();

    /**
     * 游戏传输连接成功
     * @param success
     */
    void connectSuccess(boolean success);
}
