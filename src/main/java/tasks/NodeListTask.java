/*
 * Stores only a listener and, on runImpl, calls the one-argument getNodeList on service.game;
 * unlike GameNodeListTask, it passes no game id.
 */
package tasks;

import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.getNodeList queued until the game plug-in is ready. */
public final class NodeListTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final ResultCallBackListener listener;

    public NodeListTask(CloudGameService service, ResultCallBackListener listener) {
        super("getNodeList");
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.game.getNodeList(listener);
    }
}
