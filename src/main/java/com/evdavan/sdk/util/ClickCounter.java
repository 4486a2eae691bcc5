/*
 * Keeps the times of the last count taps in a ring buffer and fires when the oldest of them is
 * within windowMillis of the newest.
 */
package com.evdavan.sdk.util;

import android.os.SystemClock;

/**
 * Counts taps: {@code count} taps within {@code windowMillis} trigger the listener once, and the
 * count starts over.
 */
public class ClickCounter {

    public interface Listener {
        void onTriggered();
    }

    private final int count;
    private final long windowMillis;
    private final long[] times;
    private int taps;
    private Listener listener;

    public ClickCounter(int count, long windowMillis) {
        this.count = count;
        this.windowMillis = windowMillis;
        this.times = new long[count];
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void click() {
        long now = SystemClock.elapsedRealtime();
        times[taps % count] = now;
        taps++;
        // After taps++, taps % count indexes the oldest kept time. With count 3, the third tap
        // writes times[2] and checks times[0]. count must be at least 1, or the modulo throws.
        if (taps >= count && now - times[taps % count] <= windowMillis) {
            taps = 0;
            if (listener != null) {
                listener.onTriggered();
            }
        }
    }
}
