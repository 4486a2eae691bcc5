/*
 * Keeps a bitrate range until runImpl runs, then passes it to service.game, which is read at that
 * moment.
 */
package tasks;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.setBitrateRange queued until the game plug-in is ready. */
public final class BitrateRangeTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final int minBitrate;
    public final int maxBitrate;

    public BitrateRangeTask(CloudGameService service, int minBitrate, int maxBitrate) {
        super("setBitrateRange");
        this.service = service;
        this.minBitrate = minBitrate;
        this.maxBitrate = maxBitrate;
    }

    @Override
    public void runImpl() {
        // The game call takes the maximum first: new BitrateRangeTask(s, 1000, 8000) calls
        // setBitrateRange(8000, 1000).
        service.game.setBitrateRange(maxBitrate, minBitrate);
    }
}
