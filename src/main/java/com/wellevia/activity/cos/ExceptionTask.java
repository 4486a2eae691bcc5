/*
 * Reports any save failure not caught by the more specific handlers to the download caller as code
 * -502 with the exception message. SaveFileTask posts it to the main thread, and it reads all
 * completion state through that task's DownloadTaskCallback.
 */
package com.wellevia.activity.cos;

class ExceptionTask implements Runnable {
    final SaveFileTask saveFileTask;
    final Exception exception;

    public ExceptionTask(SaveFileTask saveFileTask, Exception exception) {
        this.saveFileTask = saveFileTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        UploadAndDownloadManager.callbackOnFail(saveFileTask.downloadTask.manager, saveFileTask.downloadTask.callback, saveFileTask.downloadTask.downloadBean,
                -502,
                "Image downloadBytes : Exception message = " + exception.getMessage(),
                saveFileTask.downloadTask.releaseLatch, saveFileTask.downloadTask.latch);
    }
}
