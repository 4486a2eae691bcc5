/*
 * Holds one recognition request. run passes it to manager.checkGMEConfig with a
 * RecognizeAudioGmeCallback, which reads the URL and callback back from this task.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.utils.Logger;

/**
 * 识别音频的异步任务
 */
class RecognizeAudioUrlTask implements Runnable {

    final AudioOperationManager manager;
    final String url;
    final IAudioRecognizeCallback callback;

    public RecognizeAudioUrlTask(AudioOperationManager manager, String url, IAudioRecognizeCallback callback) {
        this.manager = manager;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.d("recognizeAudioUrl url = " + url);
        manager.checkGMEConfig(false, new RecognizeAudioGmeCallback(this));
    }
}
