package app.plugin.callbacks;

import android.graphics.PointF;

import com.obrevo.file_downloader.Progress;
import com.obrevo.file_downloader.download.DownloadListener;
import com.obrevo.utils.WLCGCommonUtils;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;

import java.util.ArrayList;

/**
 * Download listener that always logs start, error, removal and pause, but logs progress only
 * inside fixed fraction windows.
 */
public abstract class DownloadLogListener extends DownloadListener {
    public String logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("WLDownload");

    /**
     * The constructor replaces the field-initialised tag, so every instance logs under the
     * PartLogDownload tag.
     */
    public DownloadLogListener(String tag) {
        super(tag);
        logTag = WLCGTAGUtils.INSTANCE.buildPluginLogTAG("PartLogDownload");
        progressRanges = new ArrayList<>();
        progressRanges.add(new PointF(.1f, .2f));
        progressRanges.add(new PointF(.4f, .5f));
        progressRanges.add(new PointF(.7f, .8f));
    }

    // Progress windows (x = start, y = end) in which progress gets logged
    public final ArrayList<PointF> progressRanges;

    @Override
    public final void onStart(Progress progress) {
        WLLog.v(logTag, "download start");
    }

    @Override
    public final void onProgress(Progress progress) {
        float fraction = progress.fraction;
        // Windows include both ends; for example, 0.45 falls in the 0.4 to 0.5 window and is
        // logged, while 0.3 is not.
        for (PointF progressRange : progressRanges) {
            if (fraction >= progressRange.x && fraction <= progressRange.y) {
                WLLog.v(logTag, "download progress:" + progress.toString());
            }
        }
    }

    @Override
    public void onError(Progress progress) {
        // The error handler also logs the stack of progress.exception, and unlike the other
        // handlers it can be overridden.
        WLLog.v(logTag, "download error:" + progress.toString());
        WLLog.v(logTag, WLCGCommonUtils.getStackFromException(progress.exception));
    }

    @Override
    public final void onRemove(Progress progress) {
        WLLog.v(logTag, "onRemove:" + progress.toString());
    }

    @Override
    public final void onPause(Progress progress) {
        WLLog.v(logTag, "download onPause:" + progress.toString());
    }
}
