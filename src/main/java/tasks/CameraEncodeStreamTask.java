/*
 * Holds one camera data buffer and sends it through service.game when runImpl runs.
 */
package tasks;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.sendCameraEncodeStream queued until the game plug-in is ready. */
public final class CameraEncodeStreamTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    /**
     * The array is kept by reference, so any change made to it before runImpl runs is what gets
     * sent.
     */
    public final byte[] data;

    public CameraEncodeStreamTask(CloudGameService service, byte[] data) {
        super("sendCameraEncodeStream");
        this.service = service;
        this.data = data;
    }

    @Override
    public void runImpl() {
        service.game.sendCameraEncodeStream(data);
    }
}
