/*
 * Stores the local path, the file id and the callback, and on runImpl passes them in that order to
 * service.game.uploadFile. The task itself reports nothing back, so the callback is the caller's
 * only channel.
 */
package tasks;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.solid.callback.UploadCallback;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.uploadFile queued until the game plug-in is ready. */
public final class UploadFileTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String localPath;
    public final String fileId;
    public final UploadCallback uploadCallback;

    public UploadFileTask(CloudGameService service, String localPath, String fileId, UploadCallback uploadCallback) {
        super("uploadFile");
        this.service = service;
        this.localPath = localPath;
        this.fileId = fileId;
        this.uploadCallback = uploadCallback;
    }

    @Override
    public void runImpl() {
        service.game.uploadFile(localPath, fileId, uploadCallback);
    }
}
