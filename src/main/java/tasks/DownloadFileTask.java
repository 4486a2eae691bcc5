/*
 * Keeps the file id from the call and starts the download with it through service.game when
 * runImpl runs; service.game is read then, not at construction.
 */
package tasks;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.downloadFile queued until the game plug-in is ready. */
public final class DownloadFileTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String fileId;

    public DownloadFileTask(CloudGameService service, String fileId) {
        super("downloadFile");
        this.service = service;
        this.fileId = fileId;
    }

    @Override
    public void runImpl() {
        service.game.downloadFile(fileId);
    }
}
