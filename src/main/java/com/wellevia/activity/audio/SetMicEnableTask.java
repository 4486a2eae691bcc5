/*
 * Holds one request to turn the microphone on or off. run passes it to manager.checkGMEConfig with
 * a SetMicEnableGmeCallback, which reads enable, activity and callback back from this task.
 */
package com.wellevia.activity.audio;

import android.app.Activity;

import com.wellevia.activity.utils.Logger;

/**
 * 设置麦克风的异步任务
 */
class SetMicEnableTask implements Runnable {

    final AudioOperationManager manager;
    final boolean enable;
    final Activity activity;
    final IAudioMicCallback callback;

    public SetMicEnableTask(AudioOperationManager manager, boolean enable,
                            Activity activity, IAudioMicCallback callback) {
        this.manager = manager;
        this.enable = enable;
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void run() {
        Logger.d("setMicEnable enable = " + enable);
        manager.checkGMEConfig(false, new SetMicEnableGmeCallback(this));
    }
}
