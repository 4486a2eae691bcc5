/*
 * Callbacks a Tracer uses to report a UI-thread stall or the interruption of its polling thread.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import com.wellevia.android.library.crashsdk.block.BlockRecord;

/**
 * Description.界面卡死回调
 */
public interface BlockListener {
    void onBlockDetected(BlockRecord blockRecord);

    void onInterrupted(Tracer tracer, InterruptedException e);
}
