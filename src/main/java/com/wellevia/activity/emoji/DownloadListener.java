/*
 * Continues one emoji pack after its zip download ends. On success it unzips the file into a
 * folder named after the pack. On failure it reports the error, marks the pack status 4 and counts
 * the pack as finished for its batch.
 */
package com.wellevia.activity.emoji;

import com.wellevia.activity.offline.UnzipManager;
import com.wellevia.activity.offline.callback.OnDownloadListener;
import com.wellevia.activity.utils.Logger;

import java.io.File;

class DownloadListener implements OnDownloadListener {
    final DownloadTask task;
    final String zipNamePath;

    DownloadListener(DownloadTask task, String zipNamePath) {
        this.task = task;
        this.zipNamePath = zipNamePath;
    }

    @Override
    public void onDownLoadProgress(double progress) {

    }

    @Override
    public void onDownLoadSuccess() {
        Logger.d(" EmojiDataManager onDownLoadSuccess. detail.url = " + task.detail.url);
        // This is the same folder DownloadTask checked and isZipUnzipped later looks for.
        // UnzipListener advances the batch counter on success, not this method.
        String unzipDir = task.manager.getEmojiDir() + File.separator + task.detail.zipName;
        Logger.d(" EmojiDataManager unzipDir = " + unzipDir);
        UnzipManager.getInstance().unzip(zipNamePath, unzipDir, new UnzipListener(this));
    }

    @Override
    public void onDownLoadFail(String message) {
        if (task.manager.getCallback() != null) {
            EmojiDataManager.EmojiDataCallback callback = task.manager.getCallback();
            callback.onEmojiError(task.manager.toEmojiItem(task.detail), message);
        }
        task.manager.getZipStatusMap().put(task.detail.zipName, Integer.valueOf(4));
        Logger.e(" EmojiDataManager onDownLoadFail. message = " + message + ", detail.url = " + task.detail.url);
        task.manager.incrementAndCheckAll(task.counter, task.info.items.size());
    }
}
