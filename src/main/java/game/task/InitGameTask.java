package game.task;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** Initialises the game with the values given to init, once the game plug-in is installed. */
public final class InitGameTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String hostUrl;
    public final String tenantKey;
    public final String initParam;

    public InitGameTask(CloudGameService service, String hostUrl, String tenantKey, String initParam) {
        // Runs before any other queued call to the game.
        super("initGame", 100);
        this.service = service;
        this.hostUrl = hostUrl;
        this.tenantKey = tenantKey;
        this.initParam = initParam;
    }

    @Override
    public void runImpl() {
        service.game.init(hostUrl, service.pluginHost.context, tenantKey, initParam);
    }
}
