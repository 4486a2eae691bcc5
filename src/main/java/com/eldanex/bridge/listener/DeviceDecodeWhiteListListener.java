/*
 * Callback with one method that receives a device model string on success.
 */
package com.eldanex.bridge.listener;

public interface DeviceDecodeWhiteListListener {
    void onSuccess(String model);
}
