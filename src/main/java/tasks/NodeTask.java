/*
 * Captures every argument of the four-parameter getNode (game id, speed-measure setting,
 * preview-testing flag and listener) and, on runImpl, forwards them in that order to service.game.
 */
package tasks;

import com.eldanex.bridge.entity.MeasureSpeedConfigEnum;
import com.eldanex.bridge.listener.ResultCallBackListener;
import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.getNode queued until the game plug-in is ready. */
public final class NodeTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String gameId;
    public final MeasureSpeedConfigEnum measureSpeedConfig;
    public final boolean previewTesting;
    public final ResultCallBackListener listener;

    public NodeTask(CloudGameService service, String gameId, MeasureSpeedConfigEnum measureSpeedConfig, boolean previewTesting, ResultCallBackListener listener) {
        super("getNode");
        this.service = service;
        this.gameId = gameId;
        this.measureSpeedConfig = measureSpeedConfig;
        this.previewTesting = previewTesting;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        // service.game is read only here, so the request goes to the game object the service holds
        // when the task runs.
        service.game.getNode(gameId, measureSpeedConfig, previewTesting, listener);
    }
}
