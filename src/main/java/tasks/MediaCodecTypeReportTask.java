/*
 * Holds a prepared report string and, when runImpl runs, sends it unchanged through
 * service.game.reportToPaasInPlugin under the fixed code
 * WLCGSDKReportCode.DOT_GET_MEDIA_CODEC_TYPE.
 */
package tasks;

import com.eldanex.gamesdk.CloudGameService;
import com.obrevo.solid.entity.constant.WLCGSDKReportCode;
import com.obrevo.utils.WLCGTaskRunnable;

/** WLCGConfig.getMediaCodecType queued until the game plug-in is ready. */
public final class MediaCodecTypeReportTask extends WLCGTaskRunnable {
    public final CloudGameService service;
    public final String report;

    public MediaCodecTypeReportTask(CloudGameService service, String report) {
        super("reportMediaCodecType");
        this.service = service;
        this.report = report;
    }

    @Override
    public void runImpl() {
        service.game.reportToPaasInPlugin(WLCGSDKReportCode.DOT_GET_MEDIA_CODEC_TYPE, report);
    }
}
