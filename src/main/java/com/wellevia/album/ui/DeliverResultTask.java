/*
 * Runnable that hands processed media to the activity's deliverResult on the UI thread. It skips
 * delivery once the activity is finishing.
 */
package com.wellevia.album.ui;

import java.util.ArrayList;

class DeliverResultTask implements Runnable {
    final ResultCallback callback;
    final ArrayList list;

    public DeliverResultTask(ResultCallback callback, ArrayList list) {
        this.callback = callback;
        this.list = list;
    }

    @Override
    public void run() {
        if (callback.activity.isFinishing()) {
            return;
        }
        callback.activity.deliverResult(callback.marker, list);
    }
}
