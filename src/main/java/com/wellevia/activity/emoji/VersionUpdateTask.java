/*
 * Stores an unzipped pack's version under its pack name, so the next check can skip downloading
 * it.
 */
package com.wellevia.activity.emoji;

import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.utils.PreferenceHelper;

class VersionUpdateTask implements Runnable {
    final UnzipListener unzipListener;

    VersionUpdateTask(UnzipListener unzipListener) {
        this.unzipListener = unzipListener;
    }

    @Override
    public void run() {
        // Keyed by zipName, the same key needDownloadEmoji reads.
        PreferenceHelper.getInstance(SdkEnvironment.getInstance().getAppContext()).saveVersion(unzipListener.downloadListener.task.detail.zipName, unzipListener.downloadListener.task.detail.version);
    }
}
