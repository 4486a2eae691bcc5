/*
 * SaveFileTask posts this to the main thread when writing the file raises FileNotFoundException.
 * It reports code -502 with the exception message, using the download's callback, bean and latch
 * settings.
 */
package com.wellevia.activity.cos;

import java.io.FileNotFoundException;

/**
 * FileNotFoundException
 */
class FileNotFoundTask implements Runnable {
    final SaveFileTask saveFileTask;
    final FileNotFoundException exception;

    public FileNotFoundTask(SaveFileTask saveFileTask, FileNotFoundException exception) {
        this.saveFileTask = saveFileTask;
        this.exception = exception;
    }

    @Override
    public void run() {
        UploadAndDownloadManager.callbackOnFail(saveFileTask.downloadTask.manager, saveFileTask.downloadTask.callback, saveFileTask.downloadTask.downloadBean,
                -502,
                "Image downloadBytes : FileNotFoundException message = " + exception.getMessage(),
                saveFileTask.downloadTask.releaseLatch, saveFileTask.downloadTask.latch);
    }
}
