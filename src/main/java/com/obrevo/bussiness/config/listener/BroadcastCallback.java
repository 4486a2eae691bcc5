/*
 * Receives broadcast-derived events as a BroadcastCallbackEnum type plus a string payload.
 */
package com.obrevo.bussiness.config.listener;

import com.eldanex.bridge.entity.BroadcastCallbackEnum;

public interface BroadcastCallback {
    /**
     * 数据回调
     *
     * @param callbackName
     * @param data
     */
    void callback(BroadcastCallbackEnum callbackName, String data);
}
