/*
 * Runs on the main thread when a download is already cached. It asks OneVoiceSDK for the cached
 * file's duration and reports success to the caller with the URL, cached path and duration. It
 * then sends a download report with the same values and a 0. All request data comes from the task
 * held by gmeCallback.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.voicesdk.OneVoiceSDK;

/**
 * 异步获取下载音频的时长
 */
class DownloadAudioDurationTask implements Runnable {

    final DownloadAudioGmeCallback gmeCallback;
    final String cachePath;

    public DownloadAudioDurationTask(DownloadAudioGmeCallback gmeCallback, String cachePath) {
        this.gmeCallback = gmeCallback;
        this.cachePath = cachePath;
    }

    @Override
    public void run() {
        int duration = OneVoiceSDK.getInstance().getVoiceFileDuration(gmeCallback.task.manager.mPlatformType,
                cachePath);
        gmeCallback.task.callback.onSuccess(gmeCallback.task.downloadUrl, cachePath, duration);
        DfgaManager.getInstance().reportDownloadGMEVoice(gmeCallback.task.manager.mRoleId, gmeCallback.task.suffix,
                gmeCallback.task.downloadUrl, duration, 0, gmeCallback.task.manager.getGMEVersion());
    }
}
