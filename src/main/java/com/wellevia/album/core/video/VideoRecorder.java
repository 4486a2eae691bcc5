/*
 * Drives one TXUGCRecord instance through preview, segmented recording, pause/resume and teardown,
 * and relays the SDK's record callbacks to a single RecordCallback. setConfig must come before
 * startPreview, which reads the config and registers this object as the SDK listener; only after
 * that can progress, event and completion callbacks arrive. A state field (STOP, START, PAUSE,
 * RESUME) decides what startRecording, pause, resume and stop actually call, and onRecordComplete
 * returns it to STOP. Audio focus is requested on resume and abandoned on pause, stop and release.
 */
package com.wellevia.album.core.video;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.ugc.TXRecordCommon;
import com.tencent.ugc.TXUGCRecord;

public class VideoRecorder implements TXRecordCommon.ITXVideoRecordListener {
    // 录制状态
    private static final int VIDEO_RECORD_STATE_START  = 1;
    /**
     * Initial state, and the one stop() and onRecordComplete return to; startRecording calls the
     * SDK's startRecord only from here.
     */
    private static final int VIDEO_RECORD_STATE_STOP   = 2;
    private static final int VIDEO_RECORD_STATE_RESUME = 3;
    private static final int VIDEO_RECORD_STATE_PAUSE  = 4;

    /**
     * Success code from startRecord; startRecording also returns it for a resume.
     */
    private static final int VIDEO_RESULT_CODE_SUCCESS = 0;

    public TXUGCRecord       recorder;
    private AudioFocusManager audioFocus = null;
    private RecordConfig      config     = null;
    private Context           context    = null;

    /**
     * Keeps startPreview from configuring the camera twice; cleared by pause, stopPreview and
     * release.
     */
    private boolean               previewing   = false;
    private int                   state        = VIDEO_RECORD_STATE_STOP;
    /**
     * Used only by switchCamera; it starts false regardless of config.isFront and release resets
     * it.
     */
    private boolean               frontCamera  = false;
    private RecordCallback        recordCallback  = null;

    // 录制结束回调接口
    public interface RecordCallback {
        void onRecordProgress2(Long milliSecond);

        void onRecordComplete(TXRecordCommon.TXRecordResult result);

        void onRecordEvent(int event, Bundle param);
    }

    public VideoRecorder(Context context) {
        this.context  = context;
        this.audioFocus = new AudioFocusManager();
        this.recorder = TXUGCRecord.getInstance(context);
        this.state    = VIDEO_RECORD_STATE_STOP;
    }

    /**
     * Method: 开始录制，暂停状态下则继续录制
     *
     * @param recordSuccessPath mp4视频录制成功后的路径
     * @param partsPath         分段录制中间文件地址
     * @return int startRecord 的返回值，继续录制时为 0
     * Remark:    开始录制
     */
    public int startRecording(String recordSuccessPath, String partsPath) {
        int result = VIDEO_RESULT_CODE_SUCCESS;

        // From STOP a new recording is started into the given paths, from PAUSE the current one is
        // resumed, and from START or RESUME nothing is called on the SDK and 0 is returned.
        if (state == VIDEO_RECORD_STATE_STOP) {
            // 开始录制
            result = recorder.startRecord(recordSuccessPath, partsPath);
        } else if (state == VIDEO_RECORD_STATE_PAUSE) {
            // 继续录制
            resume();
            result = VIDEO_RESULT_CODE_SUCCESS;
        }

        // A nonzero code from startRecord leaves the state as it was.
        if (result == VIDEO_RESULT_CODE_SUCCESS) {
            // For example from PAUSE, resume() sets RESUME and this line then sets START; pause()
            // accepts either.
            state = VIDEO_RECORD_STATE_START;
        }

        return result;
    }


    /**
     * Method: 暂停录制
     * Remark:    暂停录制
     */
    public void pause() {
        if ((state == VIDEO_RECORD_STATE_START) || (state == VIDEO_RECORD_STATE_RESUME)) {
            recorder.pauseRecord();
            state = VIDEO_RECORD_STATE_PAUSE;
        }

        // Cleared even when not recording, so the next startPreview runs its setup again, although
        // the camera preview is not stopped here.
        previewing = false;
        audioFocus.abandonFocus();
    }

    /**
     * Method: 开始视频录制录制预览
     *
     * @param videoView 预览控件
     * Remark:    开始视频录制预览
     */
    public void startPreview(TXCloudVideoView videoView) {
        if (previewing) {
            return;
        }
        previewing = true;

        // Non-negative quality selects the SDK's simple preset; render mode and mute are applied
        // only on this path.
        if (config.videoQuality >= 0) {
            TXRecordCommon.TXUGCSimpleConfig simpleConfig = new TXRecordCommon.TXUGCSimpleConfig();

            simpleConfig.videoQuality         = config.videoQuality;
            simpleConfig.minDuration          = config.minDuration;
            simpleConfig.maxDuration          = config.maxDuration;
            simpleConfig.isFront              = config.isFront;
            simpleConfig.touchFocus           = config.touchFocus;
            simpleConfig.needEdit             = config.needEdit;

            recorder.setVideoRenderMode(config.renderMode);
            recorder.setMute(config.mute);
            recorder.startCameraSimplePreview(simpleConfig, videoView);
        } else {
            TXRecordCommon.TXUGCCustomConfig customConfig = new TXRecordCommon.TXUGCCustomConfig();
            customConfig.videoResolution        = config.videoResolution;
            customConfig.minDuration            = config.minDuration;
            customConfig.maxDuration            = config.maxDuration;
            customConfig.videoBitrate           = config.videoBitrate;
            customConfig.videoGop               = config.videoGop;
            customConfig.videoFps               = config.videoFps;
            customConfig.isFront                = config.isFront;
            customConfig.touchFocus             = config.touchFocus;
            customConfig.needEdit               = config.needEdit;
            recorder.startCameraCustomPreview(customConfig, videoView);
        }

        // These settings apply to both preview paths and are set after the camera preview has
        // started.
        recorder.setRenderRotation(config.renderRotation);
        recorder.setRecordSpeed(config.recordSpeed);

        recorder.setHomeOrientation(config.homeOrientation);
        recorder.setAspectRatio(config.aspectRatio);
        recorder.setVideoRecordListener(this);    // 设置录制回调
    }

    public void setConfig(RecordConfig config) {
        // set 相关配置
        this.config     =   config;
    }

    /**
     * Method: 截屏
     *
     * @param callback 截屏回调
     */
    public void takeSnapshot(final SnapshotCallback callback) {
        recorder.snapshot(new TXRecordCommon.ITXSnapshotListener() {
            @Override
            public void onSnapshot(Bitmap bitmap) {
                if (callback != null) {
                    callback.onSnapshot(bitmap);
                }
            }
        });
    }

    // 截屏接口
    public interface SnapshotCallback {
        void onSnapshot(Bitmap bmp);
    }

    public void setRecordCallback(RecordCallback callback) {
        this.recordCallback = callback;
    }

    /**
     * 释放资源
     */
    public void release() {
        recorder.stopBGM();

        recorder.stopCameraPreview();
        recorder.setVideoRecordListener(null);

        // Recorded parts are deleted before the SDK instance is released; the listener was
        // detached first, so this object is no longer registered for record callbacks during
        // teardown.
        recorder.getPartsManager().deleteAllParts();
        recorder.release();

        previewing  = false;
        frontCamera = false;

        // 释放音频焦点
        audioFocus.abandonFocus();
    }

    /**
     * 暂停录制后继续
     */
    public void resume() {
        // Only a paused recording is resumed and focus requested again; the state becomes RESUME
        // whatever it was before.
        if (state == VIDEO_RECORD_STATE_PAUSE) {
            recorder.resumeRecord();
            audioFocus.requestFocus(context);
        }
        state = VIDEO_RECORD_STATE_RESUME;
    }

    /**
     * 停止视频预览
     */
    public void stopPreview() {
        recorder.stopCameraPreview();
        previewing = false;
    }

    /**
     * 停止视频录制
     *
     */
    public void stop() {
        // 已录制的分段数；未录制且无分段时无需停止
        int partSize = recorder.getPartsManager().getPartsPathList().size();

        // Skipped only when nothing is recording and no parts exist; after onRecordComplete the
        // state is STOP, but remaining parts still let stopRecord run.
        if ((state == VIDEO_RECORD_STATE_STOP) && partSize == 0) {
            return;
        }

        recorder.stopBGM();
        recorder.stopRecord();
        audioFocus.abandonFocus();
        state = VIDEO_RECORD_STATE_STOP;
    }

    /**
     * 切换摄像头
     */
    public void switchCamera() {
        // Each call flips the stored side and passes the new value, so two calls return to the
        // starting camera.
        frontCamera = !frontCamera;
        recorder.switchCamera(frontCamera);
    }

    @Override
    public void onRecordComplete(TXRecordCommon.TXRecordResult result) {
        // Resetting to STOP makes the next startRecording begin a new recording instead of
        // returning 0 as if one were running.
        state = VIDEO_RECORD_STATE_STOP;
        // 录制结束回调
        if (recordCallback != null) {
            recordCallback.onRecordComplete(result);
        }

    }

    @Override
    public void onRecordEvent(int event, Bundle param) {
        // 录制事件回调
        if (recordCallback != null) {
            recordCallback.onRecordEvent(event, param);
        }
    }


    @Override
    public void onRecordProgress(long ms) {
        // 所有的录制时长
        if (recordCallback != null) {
            // The relay interface declares a Long, so the primitive milliseconds value is boxed
            // here.
            recordCallback.onRecordProgress2(Long.valueOf(ms));
        }
    }
}
