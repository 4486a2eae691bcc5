/*
 * Holds one start-recording request. run logs whether a room is entered, then passes the task to
 * manager.checkGMEConfig with a StartRecordingGmeCallback, which reads activity, callback and
 * isTranslate back from it.
 */
package com.wellevia.activity.audio;

import android.app.Activity;

import com.wellevia.activity.utils.Logger;

/**
 * 开始录音的异步任务
 */
class StartRecordingTask implements Runnable {

    final AudioOperationManager manager;
    final boolean isTranslate;
    final IAudioRecordCallback callback;
    final Activity activity;

    public StartRecordingTask(AudioOperationManager manager, boolean isTranslate,
                              IAudioRecordCallback callback, Activity activity) {
        this.manager = manager;
        this.isTranslate = isTranslate;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.d("startRecording isTranslate = " + isTranslate + ", isRoomEntered() = " + manager.isRoomEntered());
        manager.checkGMEConfig(false, new StartRecordingGmeCallback(this));
    }
}
