/*
 * Continues a recognition request once the manager's GME check answers. It rejects an empty URL.
 * If mIsSpamUrl is 1, it sends the URL to a remote check through DownloadHttpEngine, and
 * RecognizeAudioResponseCallback delivers the result. Otherwise it applies the translation key,
 * starts SDK speech-to-text, and records the caller in mUploadRecognizeCallback keyed by URL.
 */
package com.wellevia.activity.audio;

import android.text.TextUtils;
import android.util.Base64;

import com.wellevia.activity.net.DownloadHttpEngine;
import com.wellevia.activity.utils.Logger;
import com.wellevia.voicesdk.LanguageType;
import com.wellevia.voicesdk.OneVoiceSDK;
import com.wellevia.voicesdk.WPRTCErrorCode;

/**
 * 识别音频的GME初始化回调
 */
class RecognizeAudioGmeCallback implements AudioOperationManager.IGMEInitCallback {

    final RecognizeAudioUrlTask task;

    public RecognizeAudioGmeCallback(RecognizeAudioUrlTask task) {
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
        // An empty or null URL gets -501 unless no callback was given.
        if (TextUtils.isEmpty(task.url)) {
            if (task.callback == null) {
                return;
            }
            task.callback.onFail(-501, "recognizeAudioUrl url is null.");
            return;
        }
        // Only the exact value 1 takes the remote path; any other value uses the local SDK.
        if (task.manager.mIsSpamUrl == 1) {
            DownloadHttpEngine.checkRecognizeUrl(task.manager.mRoleId, task.url)
                    .enqueue(new RecognizeAudioResponseCallback(this));
            Logger.d("recognizeAudioUrl mIsSpamUrl");
        } else {
            OneVoiceSDK.getInstance().applyTranslationKeyPlatform(task.manager.mPlatformType,
                    Base64.decode(task.manager.authBuffer, Base64.DEFAULT));
            Logger.d("recognizeAudioUrl applyTranslationKeyPlatform");
            // Both language arguments are Simplified Chinese.
            int code = OneVoiceSDK.getInstance().speechToTextPlatform(task.manager.mPlatformType, task.url,
                    LanguageType.CHINESE_SIMPLE, LanguageType.CHINESE_SIMPLE, -1);
            boolean result = (code == WPRTCErrorCode.Success);
            if (result) {
                // The URL is registered only after the SDK accepts the request. A null callback is
                // stored as well.
                task.manager.mUploadRecognizeCallback.put(task.url, task.callback);
            } else {
                if (task.callback == null) {
                    return;
                }
                task.callback.onFail(-501, "recognizeAudioUrl fail");
            }
        }
    }
}
