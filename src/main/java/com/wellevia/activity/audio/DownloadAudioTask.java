/*
 * Holds the parameters of one download request. run hands the task to manager.checkGMEConfig
 * together with a DownloadAudioGmeCallback. That callback reads these fields back once the check
 * answers.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.utils.Logger;

/**
 * 下载音频的异步任务
 */
class DownloadAudioTask implements Runnable {
    final AudioOperationManager manager;
    final String suffix;
    final String downloadUrl;
    final String savePath;
    final IAudioDownloadCallback callback;

    public DownloadAudioTask(AudioOperationManager manager, String suffix,
                             String downloadUrl, String savePath,
                             IAudioDownloadCallback callback) {
        this.manager = manager;
        this.suffix = suffix;
        this.downloadUrl = downloadUrl;
        this.savePath = savePath;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.d("downloadAudioFile suffix = " + suffix + ", downloadUrl = " + downloadUrl
                + ", savePath = " + savePath);
        manager.checkGMEConfig(false, new DownloadAudioGmeCallback(this));
    }
}
