/*
 * Callback set for one download; a subclass must implement every event method.
 */
package com.obrevo.file_downloader.download;

import com.obrevo.file_downloader.Progress;

import java.io.File;

/** Events of one download; the tag names the download. */
public abstract class DownloadListener {
    /**
     * Final and public, so it can be read to tell downloads apart but never changed.
     */
    public final String tag;

    public DownloadListener(String tag) {
        this.tag = tag;
    }

    public abstract void onStart(Progress progress);

    public abstract void onProgress(Progress progress);

    public abstract void onError(Progress progress);

    public abstract void onFinish(File file, Progress progress);

    public abstract void onRemove(Progress progress);

    public abstract void onPause(Progress progress);
}
