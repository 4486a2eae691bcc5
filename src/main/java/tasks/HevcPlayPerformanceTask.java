/*
 * Captures the activity, the HEVC decoding flag and the listener, and when runImpl runs passes all
 * three, in that order, to service.game.checkHevcPlayPerformance.
 */
package tasks;

import android.app.Activity;
import com.eldanex.bridge.listener.CheckPlayPerformanceListener;
import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.checkHevcPlayPerformance queued until the game plug-in is ready. */
public final class HevcPlayPerformanceTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    /**
     * The activity is held by a strong reference for as long as this task object is kept.
     */
    public final Activity activity;
    public final boolean needCheckHevcDecoding;
    public final CheckPlayPerformanceListener listener;

    public HevcPlayPerformanceTask(CloudGameService service, Activity activity, boolean needCheckHevcDecoding, CheckPlayPerformanceListener listener) {
        super("checkHevcPlayPerformance");
        this.service = service;
        this.activity = activity;
        this.needCheckHevcDecoding = needCheckHevcDecoding;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.game.checkHevcPlayPerformance(activity, needCheckHevcDecoding, listener);
    }
}
