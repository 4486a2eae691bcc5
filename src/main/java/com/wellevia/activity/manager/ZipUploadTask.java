/*
 * Runnable that continues a log upload on the worker thread. It passes the request state from
 * LogPathCallback and the Android sub path to zipAndUploadLogs.
 */
package com.wellevia.activity.manager;

import com.wellevia.activity.bean.open.DebugLogUploadPathRule;
import com.wellevia.activity.utils.Logger;

class ZipUploadTask implements Runnable {

    final LogPathCallback pathCallback;
    final DebugLogUploadPathRule.LogPath logPath;

    public ZipUploadTask(LogPathCallback pathCallback, DebugLogUploadPathRule.LogPath logPath) {
        this.pathCallback = pathCallback;
        this.logPath = logPath;
    }

    @Override
    public void run() {
        try {
            DebugLogUploader.forwardZipAndUpload(pathCallback.debugLogUploader, pathCallback.context, pathCallback.info,
                    logPath.getAndroid(), pathCallback.callback);
        } catch (Exception e) {
            // An exception escaping the zip step is only logged here; the JavaScript callback is
            // not answered.
            Logger.e("[uploadLogFile] zipLogAndUpload error=" + e);
        }
    }
}
