package com.obrevo.utils.network;

import androidx.annotation.Keep;

import com.obrevo.solid.entity._enum.NetworkTypeEnum;

/**
 * 网络变化callback
 */
@Keep
public interface NetworkChangeCallback {

    /**
     * 网络变化
     *
     * @param CurrentNetworkType 原网络状态
     * @param ChangedNetworkType 网络回调回来的网络状态
     */
    void networkChange(NetworkTypeEnum CurrentNetworkType, NetworkTypeEnum ChangedNetworkType);

}
