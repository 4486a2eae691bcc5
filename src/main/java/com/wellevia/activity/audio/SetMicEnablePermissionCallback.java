/*
 * Forwards the permission result for enabling the microphone to the manager's
 * askBlueConnectPermissionWhenSetMic, together with the original activity and callback. Only the
 * granted list is passed on; the denied and never-ask lists are dropped.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.utils.Logger;
import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

/**
 * 设置打开麦克风的权限请求回调
 */
class SetMicEnablePermissionCallback implements PermissionUtil.PermissionCallback {

    final SetMicEnableGmeCallback gmeCallback;

    public SetMicEnablePermissionCallback(SetMicEnableGmeCallback gmeCallback) {
        this.gmeCallback = gmeCallback;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> denied, List<String> neverAsk) {
        Logger.d("onPermissionResult setupEnableMic");
        gmeCallback.task.manager.askBlueConnectPermissionWhenSetMic(gmeCallback.task.activity,
                granted, gmeCallback.task.callback);
    }
}
