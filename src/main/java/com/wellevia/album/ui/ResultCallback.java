/*
 * Receives MediaScanner's completion for one confirmSelection call. It forwards the processed list
 * to the owning activity through a DeliverResultTask posted with runOnUiThread.
 */
package com.wellevia.album.ui;

import com.wellevia.album.core.MediaScanner;
import com.wellevia.album.core.Marker;

import java.util.ArrayList;

class ResultCallback implements MediaScanner.TaskCallback {
    final AlbumBaseActivity activity;
    final Marker marker;

    public ResultCallback(AlbumBaseActivity activity, Marker marker) {
        this.activity = activity;
        this.marker = marker;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(ArrayList allMedia) {
        activity.runOnUiThread(new DeliverResultTask(this, allMedia));
    }
}
