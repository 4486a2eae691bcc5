/*
 * Remembers a file id and, once runImpl runs, asks service.game to cancel that download; the game
 * object is read from service only at that moment.
 */
package tasks;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.cancelDownloadFile queued until the game plug-in is ready. */
public final class CancelDownloadFileTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String fileId;

    public CancelDownloadFileTask(CloudGameService service, String fileId) {
        super("cancelDownloadFile");
        this.service = service;
        this.fileId = fileId;
    }

    @Override
    public void runImpl() {
        service.game.cancelDownloadFile(fileId);
    }
}
