/*
 * Turns an IOException raised while SaveFileTask writes the file into a -502 failure for the
 * download caller, including the exception message. It runs on the main thread and uses the
 * download's callback, bean and latch settings.
 */
package com.wellevia.activity.cos;

import java.io.IOException;

/**
 * IOException
 */
class IoExceptionTask implements Runnable {
    final SaveFileTask saveFileTask;
    final IOException exception;

    public IoExceptionTask(SaveFileTask saveFileTask, IOException exception) {
        this.saveFileTask = saveFileTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        UploadAndDownloadManager.callbackOnFail(saveFileTask.downloadTask.manager, saveFileTask.downloadTask.callback, saveFileTask.downloadTask.downloadBean,
                -502,
                "Image downloadBytes : IOException message = " + exception.getMessage(),
                saveFileTask.downloadTask.releaseLatch, saveFileTask.downloadTask.latch);
    }
}
