/*
 * Contract for fetching a tenant's device hardware-decode whitelist. The constant is the storage
 * key under which the implementation caches the fetched text.
 */
package com.obrevo.bussiness.config.service;

import android.content.Context;

import com.eldanex.bridge.listener.DeviceDecodeWhiteListListener;

public interface WLCGPingConfigProtocol {
    String DEVICE_DECODE_WHITE_LIST = "device_decode_white_list";

    /**
     * 获取设备硬解白名单
     * <p>
     * 直接缓存起来。
     *
     * @param tenantKey    租户key
     * @param mWhiteListListener 回调
     */
    void requestDeviceDecodeWhiteList(Context application, final String tenantKey, DeviceDecodeWhiteListListener mWhiteListListener);

}
