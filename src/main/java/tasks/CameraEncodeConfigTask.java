/*
 * Stores the camera encode configuration string and, when runImpl runs, passes it unchanged to
 * setCameraEncodeConfig; service.game is read at run time, not when the task is built.
 */
package tasks;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.setCameraEncodeConfig queued until the game plug-in is ready. */
public final class CameraEncodeConfigTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String cameraConfig;

    public CameraEncodeConfigTask(CloudGameService service, String cameraConfig) {
        super("setCameraEncodeConfig");
        this.service = service;
        this.cameraConfig = cameraConfig;
    }

    @Override
    public void runImpl() {
        service.game.setCameraEncodeConfig(cameraConfig);
    }
}
