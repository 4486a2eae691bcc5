package com.obrevo.utils.prototol;

import androidx.annotation.Keep;

/**
 * registerService adds every implementer to one list, so several channels may be registered at
 * once. The reliable flag selects reliable transport for each payload.
 */
@Keep
/**
 * @className GameDataChannelProtocol
 */

public interface GameDataChannelProtocol  {

    /**
     * 游戏侧切入数据
     *
     * @param data      切入数据
     * @param reliable  是否可靠传输
     */
    void onGameData(byte[] data, boolean reliable);

    /**
     * 游戏侧切入数据
     *
     * @param key       业务标识
     * @param data      切入数据
     * @param reliable  是否可靠传输
     */
    void onGameDataWithKey(String key, byte[] data, boolean reliable);
    /**
     * sdk向主工程通信发消息
     *
     * @param data       发送数据
     * @param channel    通道
     * @param reliable   是否可靠传输
     */
    void sendDataToGame(byte[] data,int channel,boolean reliable);

    /**
     * sdk向主工程通信发消息
     *
     * @param _key       名
     * @param data       发送数据
     * @param channel    通道
     * @param reliable   是否可靠传输
     */
    void sendDataToGameWithKey(
            String _key,
            byte[] data,
            int channel,
            boolean reliable);
}
