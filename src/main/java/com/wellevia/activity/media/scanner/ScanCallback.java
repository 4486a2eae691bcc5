/*
 * Receives the folder list produced by a MediaScanner scan, possibly empty.
 */
package com.wellevia.activity.media.scanner;

import com.wellevia.activity.media.bean.MediaFolder;

import java.util.List;

public interface ScanCallback {
    public void onScanFinished(List<MediaFolder> folders);
}
