/*
 * Continues a start-recording request once the manager's GME check answers. It rejects the request
 * if the manager already holds a recording callback. Otherwise it picks a save path and requests
 * microphone permission, and StartRecordingPermissionCallback carries the request on.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.cache.FileCacheManager;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.utils.Logger;

/**
 * 开始录音的GME初始化回调
 */
class StartRecordingGmeCallback implements AudioOperationManager.IGMEInitCallback {

    final StartRecordingTask task;

    public StartRecordingGmeCallback(StartRecordingTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int code, String msg) {
        if (task.callback != null) {
            task.callback.onFail(code, msg);
        }
    }

    @Override
    public void onSuccess() {
        // Any non-null mRecordingCallback rejects the request with -501, so two overlapping starts
        // cannot both proceed.
        if (task.manager.mRecordingCallback != null) {
            if (task.callback != null) {
                task.callback.onFail(-501, "already recording.");
            }
        } else {
            // The file name is the current time in milliseconds plus ".ptt". It is chosen before
            // the permission prompt and carried into the permission callback.
            String savePath = FileCacheManager.getInstance().getFilePath(System.currentTimeMillis() + ".ptt");
            Logger.d("requestPermission savePath = " + savePath);
            PermissionRequester.getInstance().requestMicrophonePermission(task.activity, new StartRecordingPermissionCallback(this, savePath));
        }
    }
}
