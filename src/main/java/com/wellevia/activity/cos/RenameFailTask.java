/*
 * Runs on the main thread when SaveFileTask could not rename its temp file to the final name, or
 * when the final file is missing afterwards. It reports -502 to the download caller.
 */
package com.wellevia.activity.cos;

/**
 * 重命名失败
 */
class RenameFailTask implements Runnable {
    final SaveFileTask saveFileTask;

    public RenameFailTask(SaveFileTask saveFileTask) {
        this.saveFileTask = saveFileTask;
    }

    @Override
    public void run() {
        UploadAndDownloadManager.callbackOnFail(saveFileTask.downloadTask.manager, saveFileTask.downloadTask.callback, saveFileTask.downloadTask.downloadBean,
                -502,
                "Image downloadBytes : renameTo fail or file not exists. ", saveFileTask.downloadTask.releaseLatch,
                saveFileTask.downloadTask.latch);
    }
}
