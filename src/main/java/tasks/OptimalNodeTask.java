/*
 * Holds only a listener and, when runImpl runs, calls the listener-only getNode overload on
 * service.game, which passes neither a game id nor speed settings, unlike GameNodeTask and
 * NodeTask.
 */
package tasks;

import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.getOptimalNode queued until the game plug-in is ready. */
public final class OptimalNodeTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final ResultCallBackListener listener;

    public OptimalNodeTask(CloudGameService service, ResultCallBackListener listener) {
        super("getOptimalNode");
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.game.getNode(listener);
    }
}
