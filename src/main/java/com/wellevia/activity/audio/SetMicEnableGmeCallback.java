/*
 * Continues a microphone change once the manager's GME check answers. When enable is false, it
 * closes the mic through OneVoiceSDK and reports the outcome. When enable is true, it first
 * requests microphone permission, and SetMicEnablePermissionCallback carries the request on.
 */
package com.wellevia.activity.audio;

import com.wellevia.activity.dfga.DfgaManager;
import com.wellevia.activity.manager.PermissionRequester;
import com.wellevia.activity.utils.Logger;
import com.wellevia.voicesdk.OneVoiceSDK;

/**
 * 设置麦克风的GME初始化回调
 */
class SetMicEnableGmeCallback implements AudioOperationManager.IGMEInitCallback {

    final SetMicEnableTask task;

    public SetMicEnableGmeCallback(SetMicEnableTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int code, String msg) {
        if (task.callback != null) {
            task.callback.onFail(code, msg);
        }
        // A close-microphone report is sent even when the GME check fails, carrying the failure
        // code.
        DfgaManager.getInstance().reportCloseMicrophone(task.manager.mRoomId, 1, 1, task.manager.getEnableSpeaker(),
                0, task.manager.getSpeakerVolume(), task.manager.getMicVolume(), code, task.manager.getGMEVersion());
    }

    @Override
    public void onSuccess() {
        if (!(task.enable)) {
            Logger.d("setupEnableMic false.");
            int code = OneVoiceSDK.getInstance().setupEnableMic(task.manager.mPlatformType, false);
            // Only code 0 counts as success, and only success sends the report. Any other code
            // reaches the caller as "GME close mic fail." with no report.
            if (code == 0) {
                Logger.d("setupEnableMic false. onSuccess");
                if (task.callback != null) {
                    task.callback.onSuccess();
                }
                DfgaManager.getInstance().reportCloseMicrophone(task.manager.mRoomId, 1, 1, task.manager.getEnableSpeaker(),
                        0, task.manager.getSpeakerVolume(), task.manager.getMicVolume(), code, task.manager.getGMEVersion());
            } else {
                if (task.callback != null) {
                    task.callback.onFail(code, "GME close mic fail.");
                }
            }
        } else {
            // Enabling the mic is not done here; the permission callback passes it on to the
            // manager.
            PermissionRequester.getInstance().requestMicrophonePermission(task.activity, new SetMicEnablePermissionCallback(this));
        }
    }
}
