/*
 * Forwards the permission result for recording to the manager's
 * askBlueConnectPermissionWhenStartRecording. It passes all three permission lists along with the
 * task's activity, callback, isTranslate flag and the save path chosen earlier.
 */
package com.wellevia.activity.audio;

import com.wellevia.permission.newapi.PermissionUtil;

import java.util.List;

/**
 * 开始录音的权限请求回调
 */
class StartRecordingPermissionCallback implements PermissionUtil.PermissionCallback {

    final StartRecordingGmeCallback gmeCallback;
    final String savePath;

    public StartRecordingPermissionCallback(StartRecordingGmeCallback gmeCallback, String savePath) {
        this.gmeCallback = gmeCallback;
        this.savePath = savePath;
    }

    @Override
    public void onPermissionResult(List<String> granted, List<String> denied, List<String> neverAsk) {
        gmeCallback.task.manager.askBlueConnectPermissionWhenStartRecording(gmeCallback.task.activity,
                granted, denied, neverAsk,
                gmeCallback.task.callback, gmeCallback.task.isTranslate, savePath);
    }
}
