/*
 * Reschedules itself on the main looper every second and marks the app as recovered on each run.
 * Because it only runs when the main thread processes messages, each mark shows the UI thread was
 * responsive; stop() removes the pending run.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Handler;
import android.os.Looper;

import com.wellevia.android.library.crashsdk.log.Logger;
import com.wellevia.android.library.crashsdk.sys.CrashCore;
import com.wellevia.android.library.crashsdk.utils.CrashRecoverPrefs;

/**
 * Description.通过定时任务,检测ANR是否自己恢复过来。
 */
public class ANRRecoverChecker implements Runnable {

    public static final int INTERVAL_MS = 1000;

    public final Logger logger = Logger.newLogger("ANRRecoverChecker");
    public final Handler handler = new Handler(Looper.getMainLooper());

    public void start() {
        handler.postDelayed(this, INTERVAL_MS);
    }

    public void stop() {
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        logger.debug("ANRRecoverChecker#run()!!!");
        // Post next Runnable
        handler.postDelayed(this, INTERVAL_MS);

        CrashRecoverPrefs.markRecovered(CrashCore.sContext);
    }
}
