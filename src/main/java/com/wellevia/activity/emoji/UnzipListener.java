/*
 * Finishes one emoji pack after the unzip step. On success it reports the pack ready, marks status
 * 0, saves the pack version on the main thread, counts the pack toward its batch and deletes the
 * downloaded zip. On failure it reports the error, marks status 4 and counts the pack. All state
 * reaches it through the DownloadListener chain back to its DownloadTask.
 */
package com.wellevia.activity.emoji;

import com.wellevia.activity.offline.callback.OnUnzipListener;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.Logger;

import java.io.File;

class UnzipListener implements OnUnzipListener {
    final DownloadListener downloadListener;

    UnzipListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
    }

    @Override
    public void onUnzipFail(String message) {
        if (downloadListener.task.manager.getCallback() != null) {
            EmojiDataManager.EmojiDataCallback callback = downloadListener.task.manager.getCallback();
            callback.onEmojiError(downloadListener.task.manager.toEmojiItem(downloadListener.task.detail), message);
        }
        downloadListener.task.manager.getZipStatusMap().put(downloadListener.task.detail.zipName, Integer.valueOf(4));
        Logger.e(" EmojiDataManager onUnzipFail. message = " + message + ", zipNamePath = " + downloadListener.zipNamePath);
        downloadListener.task.manager.incrementAndCheckAll(downloadListener.task.counter, downloadListener.task.info.items.size());
    }

    @Override
    public void onUnzipSuccess() {
        if (downloadListener.task.manager.getCallback() != null) {
            EmojiDataManager.EmojiDataCallback callback = downloadListener.task.manager.getCallback();
            callback.onEmojiReady(downloadListener.task.manager.toEmojiItem(downloadListener.task.detail));
        }
        downloadListener.task.manager.getZipStatusMap().put(downloadListener.task.detail.zipName, Integer.valueOf(0));
        // needDownloadEmoji compares against this saved version on the next batch; without it the
        // pack would download again.
        ThreadUtils.runOnMainThread(new com.wellevia.activity.emoji.VersionUpdateTask(this));
        downloadListener.task.manager.incrementAndCheckAll(downloadListener.task.counter, downloadListener.task.info.items.size());
        // The zip can be deleted because readiness is judged by the unzipped folder, not the
        // archive.
        FileUtils.deleteFile(new File(downloadListener.zipNamePath));
        Logger.d(" EmojiDataManager onUnzipSuccess. zipNamePath = " + downloadListener.zipNamePath);
    }
}
