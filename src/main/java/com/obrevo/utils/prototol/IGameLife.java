package com.obrevo.utils.prototol;

import androidx.annotation.Keep;

/**
 * 游戏生命周期回调
 */
@Keep
public interface IGameLife {

    /**
     * 游戏退出
     * @param forceExit
     */
    void onGameExit(boolean forceExit);

    /**
     * 游戏暂停
     */
    void onGamePause();

    /**
     * 游戏恢复
     */
    void onGameResume();

    /**
     * 启动游戏
     *
     */
    void onGameStart(GameSchemeEnum type);
}
