/*
 * Remembers a file id and, once runImpl runs, asks service.game to cancel that upload; the game
 * object is read from service only at that moment.
 */
package tasks;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.cancelUploadFile queued until the game plug-in is ready. */
public final class CancelUploadFileTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String fileId;

    public CancelUploadFileTask(CloudGameService service, String fileId) {
        super("cancelUploadFile");
        this.service = service;
        this.fileId = fileId;
    }

    @Override
    public void runImpl() {
        service.game.cancelUploadFile(fileId);
    }
}
