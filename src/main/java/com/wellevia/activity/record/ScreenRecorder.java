/*
 * Records a MediaProjection's screen into a temporary MP4 using MediaRecorder and a
 * VirtualDisplay. setRecordScreenConfig must be called before startRecording. startRecording
 * prepares the recorder to write a timestamped file under the cache directory's "recordFile"
 * folder, creates a virtual display that renders into the recorder's surface, then starts
 * recording. stopRecording stops and resets the recorder and releases the display. release frees
 * the display and recorder and stops the projection. getVideoPath exposes the temporary file for
 * later processing.
 */
package com.wellevia.activity.record;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Build;

import com.wellevia.activity.utils.FileUtils;
import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.io.IOException;

/**
 * @Description: screen recorder
 */
public class ScreenRecorder {

    /**
     * An empty callback registered on API 34 and higher before the display is created. The same
     * instance is unregistered in release.
     */
    private static final MediaProjection.Callback projectionCallback = new MediaProjection.Callback() {};
    private MediaProjection mediaProjection;
    private Context context;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private RecordScreenConfig recordScreenConfig;
    private String videoPath;

    public ScreenRecorder(Context context, MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
        this.context = context;
    }

    private void createVirtualDisplay() {
        Logger.d("createVirtualDisplay");
        if (Build.VERSION.SDK_INT >= 34) {
            mediaProjection.registerCallback(projectionCallback, null);
        }
        // The display size comes from the same config values as the recorder's video size, so
        // frames match the encoder surface.
        virtualDisplay = mediaProjection.createVirtualDisplay("VirtualScreen", recordScreenConfig.getWidth(context),
            recordScreenConfig.getHeight(context), 1, 1 << 4, mediaRecorder.getSurface(), null, null);
    }

    private void initRecorder() throws IOException {
        Logger.d("initRecorder");
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);

        try {
            // Yields "<cache>/recordFile/<millis>_input_video.mp4". Any failure becomes a
            // RuntimeException instead of an IOException.
            videoPath = RecordFileProcessor.getCacheDirPath(context) + File.separator 
                    + "recordFile" + File.separator + System.currentTimeMillis() + "_input_video.mp4";
        } catch (Exception e) {
            throw new RuntimeException("create video temp file error.");
        }

        File recordFileMain = new File(videoPath);
        videoPath = recordFileMain.getAbsolutePath();
        FileUtils.createParentDirs(recordFileMain);

        Logger.d("initRecorder mVideoPath =" + videoPath);
        mediaRecorder.setOutputFile(videoPath);
        mediaRecorder.setVideoSize(recordScreenConfig.getWidth(context), recordScreenConfig.getHeight(context));
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoEncodingBitRate(recordScreenConfig.getBitRate(context));
        mediaRecorder.setVideoFrameRate(recordScreenConfig.getFrameRate());
        // prepare must run before createVirtualDisplay reads mediaRecorder.getSurface, which is
        // why startRecording calls initRecorder first.
        mediaRecorder.prepare();
    }

    public void setMediaProjection(MediaProjection mediaProjection) {
        this.mediaProjection = mediaProjection;
    }

    public void setRecordScreenConfig(RecordScreenConfig recordScreenConfig) {
        this.recordScreenConfig = recordScreenConfig;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public VirtualDisplay getVirtualDisplay() {
        // When no display exists, the temporary video file is deleted before null is returned.
        if (virtualDisplay == null) {
            // No display was created, so remove the video file
            File file = new File(this.videoPath);
            FileUtils.deleteFile(file);
            return virtualDisplay;
        }
        return virtualDisplay;
    }

    public void release() {
        Logger.d("onDestroy");
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            if (Build.VERSION.SDK_INT >= 34) {
                // The callback is unregistered and the projection stopped only when a recorder
                // exists.
                mediaProjection.unregisterCallback(projectionCallback);
            }
            mediaProjection.stop();
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void startRecording() throws IOException {
        initRecorder();
        createVirtualDisplay();
        mediaRecorder.start();
    }

    public void stopRecording() {
        Logger.d("stopRecord");
        // Needs a started recorder and a created display, so it is only valid after a successful
        // startRecording.
        mediaRecorder.stop();
        mediaRecorder.reset();
        virtualDisplay.release();

    }
}
