/*
 * Holds the listener given to setDownloadWithPlay and passes it to service.game when runImpl runs.
 * service.game is read at run time, so the listener goes to whatever game object the service holds
 * then.
 */
package tasks;

import com.eldanex.bridge.listener.DownloadWithPlayListener;
import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.setDownloadWithPlay queued until the game plug-in is ready. */
public final class DownloadWithPlayTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final DownloadWithPlayListener listener;

    public DownloadWithPlayTask(CloudGameService service, DownloadWithPlayListener listener) {
        super("setDownloadWithPlay");
        this.service = service;
        this.listener = listener;
    }

    @Override
    public void runImpl() {
        service.game.setDownloadWithPlay(listener);
    }
}
