/*
 * Stores a game id and a result listener, then on runImpl calls the getNodeList overload that
 * takes a game id. The task itself hands nothing back, so the listener is the caller's only route
 * to the answer.
 */
package tasks;

import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.getNodeListByGameId queued until the game plug-in is ready. */
public final class GameNodeListTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String gameId;
    public final ResultCallBackListener listener;

    public GameNodeListTask(CloudGameService service, String gameId, ResultCallBackListener listener) {
        super("getNodeListByGameId");
        this.service = service;
        this.gameId = gameId;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.game.getNodeList(gameId, listener);
    }
}
