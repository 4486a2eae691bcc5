/*
 * Continues a download once the manager's GME check answers. A failure goes straight to the
 * caller. On success it applies the translation key, then either serves the file from cache
 * through DownloadAudioDurationTask or starts an SDK download. A started download is recorded in
 * manager.mDownloadCallback, keyed by URL, as the pair of suffix and caller callback.
 */
package com.wellevia.activity.audio;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.wellevia.activity.cache.FileCacheManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.Logger;
import com.wellevia.voicesdk.OneVoiceSDK;
import com.wellevia.voicesdk.WPRTCErrorCode;

/**
 * 下载音频的GME初始化回调
 */
class DownloadAudioGmeCallback implements AudioOperationManager.IGMEInitCallback {

    final DownloadAudioTask task;

    public DownloadAudioGmeCallback(DownloadAudioTask task) {
        this.task = task;
    }

    @Override
    public void onFail(int code, String msg) {
        if (task.callback != null) {
            // The message passed on is prefixed with "onFail msg = ".
            task.callback.onFail(code, "onFail msg = " + msg);
        }
    }

    @Override
    public void onSuccess() {
        // authBuffer is Base64 text that is decoded into bytes here. Base64.decode throws
        // IllegalArgumentException if the text is malformed.
        OneVoiceSDK.getInstance().applyTranslationKeyPlatform(task.manager.mPlatformType,
                Base64.decode(task.manager.authBuffer, Base64.DEFAULT));
        Logger.d("downloadAudioFile applyTranslationKeyPlatform");
        String cachePath = FileCacheManager.getInstance().getCachePath(task.downloadUrl);
        Logger.d("downloadAudioFile cachePath = " + cachePath);
        // A cache hit with no caller callback does nothing at all: no duration lookup and no
        // report.
        if (!TextUtils.isEmpty(cachePath)) {
            if (task.callback != null) {
                SdkEnvironment.getInstance().runOnMainThread(new DownloadAudioDurationTask(this, cachePath));
            }
        } else {
            // A second request for a URL that already has an entry is rejected with -508 and
            // starts no new download.
            if (task.manager.mDownloadCallback != null && task.manager.mDownloadCallback.size() > 0) {
                if (task.manager.mDownloadCallback.get(task.downloadUrl) != null) {
                    if (task.callback != null) {
                        task.callback.onFail(-508, "downloadUrl is downloading.");
                    }
                    return;
                }
            }
            // The || operators short-circuit, so the SDK download is attempted only when both URL
            // and save path are non-empty. An empty value or any result other than Success is
            // answered with -501.
            if (TextUtils.isEmpty(task.downloadUrl) || TextUtils.isEmpty(task.savePath)
                    || (OneVoiceSDK.getInstance().downloadRecordedFilePlatform(task.manager.mPlatformType,
                    task.downloadUrl, task.savePath, -1) != WPRTCErrorCode.Success)) {
                if (task.callback != null) {
                    task.callback.onFail(-501, "params error.");
                }
            } else {
                // Registered only after GME accepts the request, keyed by download URL, with the
                // suffix kept next to the callback.
                task.manager.mDownloadCallback.put(task.downloadUrl, new Pair<>(task.suffix, task.callback));
            }
        }
    }
}
