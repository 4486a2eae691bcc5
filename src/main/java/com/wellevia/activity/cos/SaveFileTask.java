/*
 * Writes downloaded bytes to disk in the background. It first writes a sibling file with a .temp
 * suffix and then renames it to the final name, so the final name appears only through renameTo.
 * It never calls the download callback itself: each outcome becomes one of the small Runnable
 * tasks, which ThreadUtils runs on the main thread.
 */
package com.wellevia.activity.cos;

import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.StreamUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

class SaveFileTask implements Runnable {
    final DownloadTaskCallback downloadTask;
    final String path;
    final File targetFile;
    final byte[] bytes;

    public SaveFileTask(DownloadTaskCallback downloadTask, String path, File targetFile, byte[] bytes) {
        this.downloadTask = downloadTask;
        this.path = path;
        this.targetFile = targetFile;
        this.bytes = bytes;
    }

    @Override
    public void run() {
        Runnable task;
        try {
            // The file name is the part after the last slash; for "a/b/img.png" this gives
            // "img.png", and a path without a slash is used whole because lastIndexOf returns -1
            // and the substring starts at 0.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            Logger.d("UploadAndDownloadManager downloadImageFromCos filePath. fileName = " + fileName);
            // The temp file sits in the same directory as the target, which DownloadTaskCallback
            // created before scheduling this task.
            File tempFile = new File(targetFile.getParentFile(), fileName + ".temp");
            // An existing temp file is deleted so the stream below opens a fresh file.
            if (tempFile.exists()) {
                FileUtils.deleteFile(tempFile);
            }
            FileOutputStream fos = new FileOutputStream(tempFile);
            boolean written = false;
            try {
                fos.write(bytes, 0, bytes.length);
                fos.flush();
                written = true;
            } finally {
                StreamUtil.close(fos);
                // If write or flush throws, the partial temp file is deleted before the exception
                // reaches the catch blocks below.
                if (!written) {
                    FileUtils.deleteFile(tempFile);
                }
            }
            File newFile = new File(targetFile.getParentFile(), fileName);
            // File.renameTo may fail on some platforms when the destination exists, so any file
            // already at the final name is deleted first.
            if (newFile.exists()) {
                FileUtils.deleteFile(newFile);
            }

            Logger.d("UploadAndDownloadManager downloadImageFromCos renameTo.");

            // The existence check covers a renameTo that returns true without the file appearing;
            // both kinds of failure yield RenameFailTask.
            if (tempFile.renameTo(newFile) && newFile.exists()) {
                task = new RenameSuccessTask(this);
            } else {
                Logger.d("UploadAndDownloadManager downloadImageFromCos renameTo fail or file not exists.");
                task = new RenameFailTask(this);
            }
            ThreadUtils.runOnMainThread(task);
        } catch (FileNotFoundException e) {
            Logger.d("UploadAndDownloadManager downloadImageFromCos FileNotFoundException e = " + e.getMessage());
            task = new FileNotFoundTask(this, e);
            ThreadUtils.runOnMainThread(task);
        } catch (IOException e) {
            Logger.d("UploadAndDownloadManager downloadImageFromCos IOException e = " + e.getMessage());
            task = new IoExceptionTask(this, e);
            ThreadUtils.runOnMainThread(task);
        } catch (Exception e) {
            Logger.d("UploadAndDownloadManager downloadImageFromCos Exception e = " + e.getMessage());
            task = new ExceptionTask(this, e);
            ThreadUtils.runOnMainThread(task);
        }
    }
}
