package com.wellevia.framework.base.device;

/**
 * Older form of {@link DeviceUtils.OnGetDeviceUUIDCallback}.
 */
public interface MiitSDKListener {
    void onMiitSDKFinishValidation(String value);
}
