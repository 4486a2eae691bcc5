/*
 * FileDownload fills one instance per download and hands that same object to every listener call,
 * so a listener that keeps it sees later updates.
 */
package com.obrevo.file_downloader;

/** State of one download. */
public class Progress {
    public String url;
    public String filePath;
    public long currentSize;
    public long totalSize;
    public float fraction;
    public Throwable exception;

    @Override
    public String toString() {
        return "Progress{url=" + url + ", filePath=" + filePath + ", fraction=" + fraction
                + ", currentSize=" + currentSize + ", totalSize=" + totalSize + "}";
    }
}
