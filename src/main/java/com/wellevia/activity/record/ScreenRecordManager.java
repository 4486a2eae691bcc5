/*
 * A single instance coordinates screen-capture permission, binding to RecordService, and starting
 * and stopping recording. startRecording first wraps the caller's listener so every callback is
 * posted to the main thread. It then stores the activity and config and launches the system
 * capture intent through ActivityFragmentHelper; API 29 or higher is required, and API 34 or
 * higher uses the default-display config. On RESULT_OK, activityResultListener keeps the result
 * Intent and binds the service. onServiceConnected then starts the foreground notification, gets
 * the MediaProjection and schedules startRecordingAfterDelay, which hands the config, listener and
 * projection to the service. stopRecord stops the service, unbinds and clears the stored state,
 * and isRecording blocks a second start.
 */
package com.wellevia.activity.record;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionConfig;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.thread.ThreadUtils;
import com.wellevia.activity.utils.JsonUtil;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.widget.ActivityFragmentHelper;

/**
 * @Description: 录屏功能管理类--单例
 */
public class ScreenRecordManager {
    /**
     * Set in startRecording and used later by the result and connection callbacks, so it must be
     * assigned before the permission result arrives.
     */
    private MediaProjectionManager mediaProjectionManager;
    private MediaProjection mediaProjection;
    private RecordService recordService;
    private RecordScreenConfig recordScreenConfig;
    /**
     * The capture result Intent from the permission screen. onServiceConnected turns it into the
     * MediaProjection.
     */
    private Intent intent;
    private Activity activity;
    private ActivitySDK.IRecordingScreenListener listener;
    /**
     * whether the record service has already been bound
     */
    private boolean bindingInProgress = false;
    /**
     * Request code passed to ActivityFragmentHelper. A result with any other code is reported as
     * -502.
     */
    private static final int REQUEST_ID = 2000;
    /**
     * use handler to run in mainThread
     */
    private Handler mainHandler;

    /**
     * A private constructor, so the only instance is the one InstanceHolder creates. The handler
     * is bound to the main looper.
     */
    private ScreenRecordManager() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public static ScreenRecordManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Creates the single instance when the holder class is initialized.
     */
    public abstract static class InstanceHolder {
        private static ScreenRecordManager instance = new ScreenRecordManager();

        public static ScreenRecordManager getInstance() {
            return instance;
        }
    }

    /**
     * The same connection object is passed to bindService and unbindService, so it identifies the
     * binding when unbinding.
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // service connected
            RecordService.LocalBinder binder = (RecordService.LocalBinder)service;
            recordService = binder.getService();
            recordService.startForegroundNotification();
            // With no stored Intent, mediaProjection keeps its previous value, which may be null,
            // and recording is still attempted.
            if (intent != null) {
                mediaProjection = mediaProjectionManager.getMediaProjection(Activity.RESULT_OK, intent);
            }
            startRecordingAfterDelay();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.d("onServiceDisconnected");
            // Only the service reference is cleared. bindingInProgress stays true.
            recordService = null;
        }
    };

    /**
     * The Runnable is handed to ThreadUtils.postToMainDelayed with 300L. It reads recordService,
     * recordScreenConfig, listener and mediaProjection when it runs, not when it is scheduled. On
     * any exception it stops the foreground notification and calls stopRecord(true). It then stops
     * the projection, unbinds if bound, resets the binding and service fields, and reports -502.
     */
    private void startRecordingAfterDelay() {
        Logger.d("mRecordService exist.");
        ThreadUtils.postToMainDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    recordService.setRecordConfig(recordScreenConfig, listener);
                    recordService.setProjection(mediaProjection);
                    recordService.startRecord();
                } catch (Exception e) {
                    Logger.e("startRecording exception = " + e.getMessage());
                    // Kept before the cleanup nulls the field, so the projection can still be
                    // stopped below even if the cleanup throws.
                    MediaProjection failedProjection = mediaProjection;
                    // Release the service state after a failed start.
                    try {
                        recordService.stopForegroundCompat();
                        recordService.stopRecord(true);
                        mediaProjection = null;
                    } catch (Exception e2) {
                        Logger.e("startRecording exception1 = " + e2.getMessage());
                    }
                    if (failedProjection != null) {
                        failedProjection.stop();
                    }
                    mediaProjection = null;
                    // Unbinds only when this manager holds a binding. The flag is cleared either
                    // way.
                    if (bindingInProgress && activity != null) {
                        try {
                            activity.unbindService(serviceConnection);
                        } catch (Exception e3) {
                            Logger.e("startRecording unbindService error. msg = " + e3.getMessage());
                        }
                    }
                    bindingInProgress = false;
                    recordService = null;
                    Logger.e("startRecording exception" + e.getMessage());
                    if (listener != null) {
                        listener.onFail(-502,
                            "onServiceConnected mRecordService error. exception = " + e.getMessage());
                    }
                }
            }
        }, 300L);
    }

    private ActivityFragmentHelper.ActivityResultListener activityResultListener =
        new ActivityFragmentHelper.ActivityResultListener() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent intent) {
                Logger.d("onActivityResult requestCode = " + requestCode + ", requestCode = " + requestCode
                    + ", mActivity = " + activity);
                // Proceeds only with a matching request code, RESULT_OK and a stored activity.
                // Anything else reports -502 with both codes.
                if (requestCode == REQUEST_ID
                    && (resultCode == Activity.RESULT_OK)
                    && activity != null) {
                    ScreenRecordManager.this.intent = intent;
                    // The first grant binds the service and the connection callback starts
                    // recording. When already bound with a connected service, it takes a new
                    // projection and starts again without rebinding. When bound but recordService
                    // is null, nothing further happens.
                    if (!bindingInProgress) {
                        Intent intent2 = new Intent(activity, RecordService.class);
                        activity.bindService(intent2, serviceConnection, Context.BIND_AUTO_CREATE);
                        bindingInProgress = true;
                    } else {
                        Logger.d("mRecordService exist.");
                        if (recordService != null) {
                            recordService.startForegroundNotification();
                            mediaProjection = mediaProjectionManager.getMediaProjection(resultCode, intent);
                            startRecordingAfterDelay();
                        }
                    }
                } else if (listener != null) {
                    listener.onFail(-502,
                        "onActivityResult error. requestCode = " + requestCode + ", resultCode = " + resultCode);
                }
            }
        };

    /**
     * While a recording is running, it reports -502 "Running now." to the caller's listener
     * directly and leaves all stored state unchanged.
     */
    public void startRecording(Activity context, RecordScreenConfig recordScreenConfig,
            ActivitySDK.IRecordingScreenListener callerListener) {
        Logger.d("startRecording recordScreenConfig = " + recordScreenConfig + ", activity = " + context);
        if (isRecording()) {
            Logger.e("[startRecording] record now");
            if (callerListener != null) {
                callerListener.onFail(-502, "Running now.");
            }
            return;
        }
        // OnScreenRecordListener Transfer Main Thread
        listener = new ActivitySDK.IRecordingScreenListener() {

            @Override
            public void onFail(final int code, final String msg) {
                Logger.d("[startRecording] onFail code = " + code + ", msg = " + msg);
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callerListener != null) {
                            callerListener.onFail(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onStartRecord() {
                Logger.d("[startRecording] onStartRecord");
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callerListener != null) {
                            callerListener.onStartRecord();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final RecordScreenResult recordScreenResult) {
                Logger.d("[startRecording] onSuccess recordScreenResult = " + JsonUtil.toJson(recordScreenResult));
                if (mainHandler == null) {
                    mainHandler = new Handler(Looper.getMainLooper());
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callerListener != null) {
                            callerListener.onSuccess(recordScreenResult);
                        }
                    }
                });
            }
        };

        try {
            int sdkVersion = Build.VERSION.SDK_INT;
            // Below API 29 the failure goes through the wrapper, so the caller still receives it
            // on the main thread.
            if (sdkVersion >= 29) {
                // 获取录屏服务
                mediaProjectionManager =
                    (MediaProjectionManager)context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
                this.activity = context;
                this.recordScreenConfig = recordScreenConfig;
                if (sdkVersion >= 34) {
                    ActivityFragmentHelper.getInstance().startActivityByFragment(context,
                        mediaProjectionManager
                            .createScreenCaptureIntent(MediaProjectionConfig.createConfigForDefaultDisplay()),
                        REQUEST_ID, activityResultListener);
                } else {
                    ActivityFragmentHelper.getInstance().startActivityByFragment(context,
                        mediaProjectionManager.createScreenCaptureIntent(), REQUEST_ID, activityResultListener);
                }
            } else {
                listener.onFail(-502, "Low Android Version.");
            }
        } catch (Exception e) {
            Logger.e("startRecording e = " + e.getMessage());
            if (listener != null) {
                listener.onFail(-502, "startRecording error. msg = " + e.getMessage());
            }
        }
    }

    /**
     * True only while a service is connected and reports itself running.
     */
    public boolean isRecording() {
        boolean isRun =
            (recordService != null
                && recordService.isRunning());
        Logger.d("[isRecording] isRecording = " + isRun);
        return isRun;
    }

    /**
     * stop screen recording
     */
    public void stopRecord() {
        // Order: stop the foreground notification, call stopRecord(false) on the service, unbind,
        // then clear the stored projection, activity, config, Intent and service. Any exception is
        // only logged.
        Logger.d("stopRecord");
        try {
            if (recordService != null) {
                recordService.stopForegroundCompat();
                recordService.stopRecord(false);
            }

            if (activity != null) {
                try {
                    activity.unbindService(serviceConnection);
                    // bindingInProgress is reset only when unbindService does not throw.
                    bindingInProgress = false;
                    Logger.d("[stopRecord] unbindService success.");
                } catch (Exception e) {
                    Logger.e("[stopRecord] mActivity.unbindService error. msg = " + e.getMessage());
                }
            }
            mediaProjection = null;
            activity = null;
            recordScreenConfig = null;
            intent = null;
            recordService = null;
        } catch (Exception e) {
            Logger.e("stopRecord exception = " + e.getMessage());
        }
    }
}
