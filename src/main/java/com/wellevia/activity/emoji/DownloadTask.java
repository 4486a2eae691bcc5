/*
 * Starts the download of one emoji pack on a pool thread. It derives the zip path from the URL and
 * the unzip folder from the pack name, and checks that both resolve inside the emoji folder. It
 * then passes the URL, path and MD5 to the offline download service with a DownloadListener, which
 * reads this task's shared counter and request info to count the pack as finished.
 */
package com.wellevia.activity.emoji;

import com.wellevia.activity.models.EmojiRequestInfo;
import com.wellevia.activity.offline.OfflineManager;
import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.atomic.AtomicInteger;

class DownloadTask implements Runnable {
    final EmojiDataManager manager;
    final EmojiRequestInfo.Detail detail;
    final AtomicInteger counter;
    final EmojiRequestInfo info;

    DownloadTask(EmojiDataManager manager,
                 final EmojiRequestInfo.Detail detail,
                 AtomicInteger counter,
                 final EmojiRequestInfo info) {
        this.manager = manager;
        this.detail = detail;
        this.counter = counter;
        this.info = info;
    }

    @Override
    public void run() {
        try {
            String zipNamePath = manager.getEmojiDir() + File.separator + manager.getZipFileName(detail.url);
            Logger.d(" EmojiDataManager zipNamePath = " + zipNamePath);
            String unzipDir = manager.getEmojiDir() + File.separator + detail.zipName;
            if (!isInsideDir(manager.getEmojiDir(), zipNamePath) || !isInsideDir(manager.getEmojiDir(), unzipDir)) {
                throw new IOException("invalid emoji file name: " + detail.zipName);
            }
            OfflineManager.getInstance().download(detail.url,
                    zipNamePath,
                    detail.md5,
                    new DownloadListener(this, zipNamePath));
        } catch (Exception e) {
            // Any exception ends the pack here, a rejected path included: error callback, status
            // 3, and one count toward the batch total.
            if (manager.getCallback() != null) {
                manager.getCallback().onEmojiError(manager.toEmojiItem(detail), e.getMessage());
            }
            Logger.e(" EmojiDataManager Exception. e = " + e.getMessage());
            manager.getZipStatusMap().put(detail.zipName, Integer.valueOf(3));
            manager.incrementAndCheckAll(counter, info.items.size());
        }
    }

    /**
     * Compares canonical paths, so "..", symlinks and doubled separators are resolved first: with
     * base /d/emoji, the name ../x resolves to /d/x and fails. The added separator also rejects
     * /d/emojiX and the base itself.
     */
    private static boolean isInsideDir(File baseDir, String path) throws IOException {
        String basePath = baseDir.getCanonicalPath();
        String targetPath = new File(path).getCanonicalPath();
        return targetPath.startsWith(basePath + File.separator);
    }
}
