/*
 * Runs on the main thread after SaveFileTask has moved the written temp file into place. It
 * reports the final path to the download caller and passes the manager's lock and the latch
 * settings to callbackOnSuccess.
 */
package com.wellevia.activity.cos;

/**
 * 写入文件成功
 */
class RenameSuccessTask implements Runnable {
    final SaveFileTask saveFileTask;

    public RenameSuccessTask(SaveFileTask saveFileTask) {
        this.saveFileTask = saveFileTask;
    }

    @Override
    public void run() {
        UploadAndDownloadManager.callbackOnSuccess(saveFileTask.downloadTask.manager, saveFileTask.downloadTask.callback,
                saveFileTask.downloadTask.downloadBean, saveFileTask.path,
                UploadAndDownloadManager.getLock(saveFileTask.downloadTask.manager),
                saveFileTask.downloadTask.releaseLatch, saveFileTask.downloadTask.latch);
    }
}
