// Stand-in for Tencent UGC's short-video recorder (com.tencent.ugc.TXUGCRecord). There is no camera
// here: a recording is an empty file written at the asked path when it stops, reported through the
// listener (result 0, or -1 when the file cannot be written); a snapshot is a 1x1 bitmap.
package com.tencent.ugc;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.io.File;
import java.io.FileOutputStream;

public class TXUGCRecord {
    private static TXUGCRecord instance;
    private final TXUGCPartsManager parts = new TXUGCPartsManager();
    private TXRecordCommon.ITXVideoRecordListener listener;
    private String videoPath;
    private String partsPath;
    private long startTime;
    private boolean previewing;
    private boolean recording;

    public static synchronized TXUGCRecord getInstance(Context context) {
        if (instance == null) instance = new TXUGCRecord();
        return instance;
    }

    public void setVideoRecordListener(TXRecordCommon.ITXVideoRecordListener listener) {
        this.listener = listener;
    }

    public void startCameraSimplePreview(TXRecordCommon.TXUGCSimpleConfig config, TXCloudVideoView view) {
        previewing = true;
    }

    public void startCameraCustomPreview(TXRecordCommon.TXUGCCustomConfig config, TXCloudVideoView view) {
        previewing = true;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public boolean isPreviewing() {
        return previewing;
    }

    public int startRecord(String videoPath, String partsPath) {
        if (recording) return -1;
        this.videoPath = videoPath;
        this.partsPath = partsPath;
        startTime = SystemClock.elapsedRealtime();
        recording = true;
        return 0;
    }

    /**
     * Only clears the flag here; the real recorder ends a part on pause, while in this stub a part
     * is added only by stopRecord.
     */
    public void pauseRecord() {
        recording = false;
    }

    public void resumeRecord() {
        recording = true;
    }

    public int stopRecord() {
        recording = false;
        TXRecordCommon.TXRecordResult result = new TXRecordCommon.TXRecordResult();
        result.videoPath = videoPath;
        try {
            File f = new File(videoPath);
            if (f.getParentFile() != null) f.getParentFile().mkdirs();
            new FileOutputStream(f).close();
            parts.add(videoPath);
            result.retCode = TXRecordCommon.RECORD_RESULT_OK;
            result.descMsg = "ok";
        } catch (Exception e) {
            result.retCode = TXRecordCommon.RECORD_RESULT_FAILED;
            result.descMsg = e.getMessage();
        }
        if (listener != null) {
            // Progress comes once, at stop, and counts paused time too; the real recorder reports
            // it repeatedly while recording.
            listener.onRecordProgress(SystemClock.elapsedRealtime() - startTime);
            listener.onRecordComplete(result);
        }
        return 0;
    }

    public void snapshot(TXRecordCommon.ITXSnapshotListener l) {
        if (l != null) l.onSnapshot(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
    }

    public TXUGCPartsManager getPartsManager() {
        return parts;
    }

    /**
     * This and the calls below do nothing here; the real recorder applies them to the camera and
     * the recording.
     */
    public void switchCamera(boolean front) {
    }

    public void stopBGM() {
    }

    public void setVideoRenderMode(int mode) {
    }

    public void setMute(boolean mute) {
    }

    public void setRenderRotation(int rotation) {
    }

    public void setRecordSpeed(int speed) {
    }

    public void setHomeOrientation(int orientation) {
    }

    public void setAspectRatio(int ratio) {
    }

    public void release() {
        recording = false;
        previewing = false;
        listener = null;
    }
}
