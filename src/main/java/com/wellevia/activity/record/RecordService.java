/*
 * Runs a screen recording from a bound foreground service. A client binds, takes the instance from
 * LocalBinder, hands it the config, listener and MediaProjection, then calls startRecord;
 * stopRecord either deletes the temporary video or passes it with the config and listener to
 * RecordFileProcessor.mixVideoAndAudio. The running flag is volatile so isRunning sees a current
 * value from any thread.
 */
package com.wellevia.activity.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.utils.Logger;

import java.io.File;

/**
 * The foreground service that records the screen (ScreenRecorder) while the game runs. Stopping
 * hands the file to RecordFileProcessor, which reports the result to the listener; cancelling
 * drops it.
 */
public class RecordService extends Service {
    private static final String CHANNEL = "activity_record";
    private final LocalBinder binder = new LocalBinder();
    private RecordScreenConfig config;
    private ActivitySDK.IRecordingScreenListener listener;
    private MediaProjection projection;
    private ScreenRecorder recorder;
    private String tempVideo;
    private volatile boolean running;

    public class LocalBinder extends Binder {
        public RecordService getService() {
            return RecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void startForegroundNotification() {
        NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        Notification.Builder b;
        // API 26 and later need a channel for the builder; creating one with an existing id again
        // does not fail.
        if (Build.VERSION.SDK_INT >= 26) {
            if (nm != null) nm.createNotificationChannel(new NotificationChannel(CHANNEL, "Screen recording", NotificationManager.IMPORTANCE_LOW));
            b = new Notification.Builder(this, CHANNEL);
        } else {
            b = new Notification.Builder(this);
        }
        b.setSmallIcon(android.R.drawable.presence_video_online).setContentTitle("Screen recording");
        try {
            // A failure to go foreground is only logged, so startRecord can still be called
            // afterwards.
            startForeground(0x5ec, b.build());
        } catch (Exception e) {
            Logger.e("startForegroundNotification " + e.getMessage());
        }
    }

    public void stopForegroundCompat() {
        stopForeground(true);
    }

    public void setRecordConfig(RecordScreenConfig config, ActivitySDK.IRecordingScreenListener listener) {
        this.config = config;
        this.listener = listener;
    }

    public void setProjection(MediaProjection projection) {
        this.projection = projection;
    }

    public boolean isRunning() {
        return running;
    }

    public void startRecord() throws Exception {
        // Both setRecordConfig and setProjection must come first, or this throws before any
        // recorder exists.
        if (config == null || projection == null) {
            throw new IllegalStateException("no record config or projection.");
        }
        recorder = new ScreenRecorder(this, projection);
        recorder.setRecordScreenConfig(config);
        recorder.startRecording();
        // The temporary path is read only after startRecording, and running turns true only if
        // nothing above threw.
        tempVideo = recorder.getVideoPath();
        running = true;
    }

    /** Ends the recording; cancel drops the file, otherwise the result goes to the listener. */
    public void stopRecord(boolean cancel) {
        // Repeat calls and calls before a start return here; running is cleared first so isRunning
        // turns false at once.
        if (!running || recorder == null) return;
        running = false;
        try {
            recorder.stopRecording();
        } catch (Exception e) {
            Logger.e("stopRecord " + e.getMessage());
        }
        // release runs even when stopRecording failed, and the recorder is dropped so a later stop
        // returns at the guard above.
        recorder.release();
        recorder = null;
        if (cancel) {
            if (tempVideo != null) new File(tempVideo).delete();
            return;
        }
        try {
            // config is non-null here because startRecord checked it; a thrown error becomes
            // listener.onFail with code -502.
            RecordFileProcessor.mixVideoAndAudio(this, tempVideo, "", config.getFilePath(this), config.isSaveAlbum(),
                    config, listener);
        } catch (Exception e) {
            if (listener != null) listener.onFail(-502, "record file error: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        // Destroying the service discards any recording still running instead of delivering it.
        stopRecord(true);
        super.onDestroy();
    }
}
