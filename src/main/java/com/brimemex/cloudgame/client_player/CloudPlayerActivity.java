/*
 * Base activity for a cloud game session. A subclass supplies the layout; onCreate inflates it,
 * finds the content_layout view and hands that view to a new PlayerManager, in that order because
 * each step needs the one before. Lifecycle, touch, motion and key events are forwarded to the
 * manager. startPlayer registers listeners that turn manager callbacks into overridable hooks,
 * then starts the session from intent extras. Reported screenshots are saved to the gallery, and
 * the game can request text through a single input overlay.
 */
package com.brimemex.cloudgame.client_player;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brimemex.cloudgame.client_player.common.CGReconnectState;
import com.brimemex.cloudgame.client_player.model.CachePictureInfo;
import com.brimemex.cloudgame.client_player.model.GameStatisticBean;
import com.brimemex.cloudgame.client_player.model.RestartStatisticBean;
import com.brimemex.cloudgame.client_player.model.SuperResolutionInfo;
import com.brimemex.cloudgame.client_player.respond.GameStatisticListener;
import com.brimemex.cloudgame.client_player.respond.ResultCallback;
import com.brimemex.cloudgame.client_player.widget.InputView;
import com.brimemex.cloudgame.common.base.BaseActivity;
import com.brimemex.cloudgame.common.util.FileUtil;
import com.brimemex.cloudgame.common.util.KeyboardUtils;
import com.brimemex.cloudgame.common.util.Logger2;
import com.brimemex.cloudgame.common.util.ResourceUtil;
import com.brimemex.cloudgame.common.util.ToastUtil;
import com.eldanex.gamesdk.WLCGConfig;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public abstract class CloudPlayerActivity extends BaseActivity implements ICloudGameConnect {
    public static final String TAG = "CloudPlayerActivity";

    /**
     * Intent extra keys. startPlayer reads the user id and schedule keys.
     */
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_SCHEDULE = "schedule";
    public static final String EXTRA_GAME_ID = "game_id";

    /**
     * Bound to the main looper, so player callbacks can be posted to the UI thread whatever thread
     * they arrive on.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public FrameLayout contentLayout;
    /**
     * True from the moment showInputDialog attaches an overlay until the user confirms it or
     * touches it away.
     */
    public boolean inputShowing = false;
    /**
     * Created in onCreate, so the lifecycle and input overrides below assume onCreate has already
     * run.
     */
    public PlayerManager playerManager;

    public abstract int getLayoutId();

    /**
     * Inserts an underscore and appendText before the last dot. ("shot.png", "123") gives
     * "shot_123.png", and "a.b.png" gives "a.b_123.png". A name with no dot gets the suffix at the
     * end.
     */
    public static String appendToFileName(String fileName, String appendText) {
        int lastDotIndex = fileName.lastIndexOf(".");
        if (lastDotIndex != -1) {
            String nameWithoutExtension = fileName.substring(0, lastDotIndex);
            String extension = fileName.substring(lastDotIndex);
            return nameWithoutExtension + "_" + appendText + extension;
        } else {
            return fileName + "_" + appendText;
        }
    }

    /**
     * Called for each screenshot the player reports. savePicture is final, so subclasses change
     * saving by overriding this method instead.
     */
    public void onSavePicture2(CachePictureInfo data) {
        savePicture(data);
    }

    public final void savePicture(CachePictureInfo cacheBean) {
        // A non-zero error code returns without showing any toast.
        if (cacheBean.getErrorCode() != 0) {
            // 截图失败，后续代码不需要执行
            return;
        }
        try {
            File file = new File(cacheBean.getCachePath());
            if (!file.exists()) {
                // tips: 图片保存失败
                ToastUtil.showLongToast(getContext(), ResourceUtil.getString3(getContext(), "player_tips_picture_save_fail"));
                return;
            }
            // From Android 10 the image is written through MediaStore into the shared Pictures
            // collection. Older versions copy the file into the Pictures folder on external
            // storage.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Q 版本之后不能直接访问 sd 卡
                String imageName = appendToFileName(file.getName(), String.valueOf(System.currentTimeMillis()));
                final ContentResolver resolver = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
                values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
                values.put(MediaStore.Images.ImageColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                Uri insertUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                // The cached file is decoded and re-encoded as PNG, matching the MIME type set
                // above. PNG is lossless, so the quality value 100 has no effect.
                Bitmap bitmap = BitmapFactory.decodeFile(cacheBean.getCachePath());
                // try-with-resources closes the stream even if compressing fails. An IOException
                // lands in the catch below and shows the failure toast.
                try (OutputStream outputStream = resolver.openOutputStream(insertUri)) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    outputStream.flush();
                }
            } else {
                File dir = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
                Log.i(TAG, "onSavePicture: " + file.getName());
                String imageName = appendToFileName(file.getName(), String.valueOf(System.currentTimeMillis()));
                File targetFile = new File(dir, imageName);

                // The pre-Q path copies the bytes unchanged, so the saved file keeps the cache
                // file's format and extension. The scanner broadcast then lets the gallery list
                // it.
                boolean copyResult = FileUtil.copyFile(file.getAbsolutePath(), targetFile.getAbsolutePath());
                if (copyResult) {
                    Uri uri = Uri.fromFile(targetFile);
                    // 插入图库
                    getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                } else {
                    // tips: 图片保存失败
                    ToastUtil.showLongToast(getContext(), ResourceUtil.getString3(getContext(), "player_tips_picture_save_fail"));
                    return;
                }
            }
            // tips: 图片保存成功
            ToastUtil.showLongToast(getContext(), ResourceUtil.getString3(getContext(), "player_tips_picture_save_success"));
        } catch (IOException e) {
            e.printStackTrace();
            // tips: 图片保存失败
            ToastUtil.showLongToast(getContext(), ResourceUtil.getString3(getContext(), "player_tips_picture_save_fail"));
        }
    }

    /**
     * Empty hooks for subclasses, called by the listeners in startPlayer. Some run on the main
     * thread and some on the thread the player calls back on.
     */
    public void onDataChannelReady() {}

    public void onSuperResolutionFail() {
        ToastUtil.showLongToast(getContext(), getString(R2.string.player_tips_image_enhancement_stuttering));
    }

    public void onNoDuration2(String msg2) {}

    /**
     * Reached on the UI thread through runOnUiThread in startPlayer's data listener.
     */
    public void onReceiveRemoteData(byte[] data) {}

    /**
     * Serves both reconnect and game-restart progress. For a restart, the text is the formatted
     * restart tip.
     */
    public void onReconnecting(String msg2) {}

    public void onReconnectSucceed(String msg2) {}

    public void onSuperResolutionEnabled(SuperResolutionInfo info) {}



    /**
     * Only one input view exists at a time. While one is showing, another call only runs
     * KeyboardUtils.showSoftInputForFocused and drops initialText and result. The content view is cast to FrameLayout, so it
     * must be one.
     */
    public void showInputDialog(String initialText, final ResultCallback result) {
        if (inputShowing) {
            KeyboardUtils.showSoftInputForFocused(getWindow().getDecorView());
            return;
        }
        inputShowing = true;
        final View decorView = getWindow().getDecorView();
        // android.R.id.content holds the activity's content. The overlay is added on top of it and
        // removed again by both listener callbacks.
        final View contentView = decorView.findViewById(android.R.id.content);
        final InputView inputView = new InputView(this);
        // A generated id keeps the overlay's id from colliding with ids in the inflated layout.
        inputView.setId(View.generateViewId());
        final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.BOTTOM;
        ((FrameLayout) contentView).addView(inputView, params);
        inputView.show(this);
        inputView.setText(initialText);
        inputView.setOnInputActionListener(new InputView.InputActionListener() {
            @Override
            public void onConfirm(String text) {
                // The keyboard is hidden, the overlay removed and the flag cleared before the
                // callback runs, so the callback can open a new dialog.
                KeyboardUtils.hideSoftInput(contentView);
                ((FrameLayout) contentView).removeView(inputView);
                inputShowing = false;
                if (result != null) {
                    result.onResult(text);
                }
            }

            @Override
            public void onTouched() {
                // Touching the overlay closes it the same way but never calls result, so the
                // entered text is discarded.
                KeyboardUtils.hideSoftInput(contentView);
                ((FrameLayout) contentView).removeView(inputView);
                inputShowing = false;
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initContentLayout, whose findViewById needs it, and
        // contentLayout must be found before initPlayerManager passes it on.
        setContentView(getLayoutId());
        initContentLayout();
        initPlayerManager();
    }

    public void initContentLayout() {
        // The id is looked up by name at runtime. If the layout has no matching view, findViewById
        // returns null and that null goes to the player manager.
        contentLayout = findViewById(ResourceUtil.getIdId(this, "content_layout"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The activity's own teardown runs first, then the player's.
        playerManager.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        playerManager.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        playerManager.onResume();
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        // The player sees the event first but does not consume it. The return value comes from the
        // activity's default handling.
        playerManager.onGenericMotionEvent(event);
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Same pattern for touch: every touch event reaching the activity is passed to the player,
        // and super decides the result.
        playerManager.onTouchEvent(event);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        playerManager.onKeyDown(keyCode, event);
        // The bitmask test matches any source that includes the gamepad bits. For those, super is
        // skipped, so the activity's own back handling does not run, though the player still
        // received the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            // 手柄的 back 按键继续向下传递
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        playerManager.onKeyUp(keyCode, event);
        // Mirrors onKeyDown, so neither half of a gamepad BACK reaches the activity's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (event.getSource() & InputDevice.SOURCE_GAMEPAD) == InputDevice.SOURCE_GAMEPAD) {
            // 手柄的 back 按键继续向下传递
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void sendClientDataToCloud(byte[] data) {
        playerManager.sendClientData(data);
    }

    @Override
    public void startPlayer() {
        // All listeners are registered before start is called at the end, so they are in place
        // when the session begins.
        playerManager.setOnReceiveDataListener(new OnReceiveDataListener() {
            @Override
            public void onReceiveRemoteData(final byte[] data) {
                // runOnUiThread runs the code at once when already on the UI thread and posts it
                // otherwise, so the hook always runs on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudPlayerActivity.this.onReceiveRemoteData(data);
                    }
                });
            }
        });
        playerManager.setPlayerStateListener(new PlayerStateListener() {
            @Override
            public void onGameReady() {
                // One posted runnable calls onPlayerReady and then onDataChannelReady, so the
                // ready hook always runs first.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        CloudPlayerActivity.this.onPlayerReady();
                        CloudPlayerActivity.this.onDataChannelReady();
                    }
                });
            }

            @Override
            public void onGameStart() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudPlayerActivity.this.onPlayerStart();
                    }
                });
            }

            @Override
            public void onGameStop() {
                // Not posted: on the reporting thread, the manager is stopped first and then
                // onPlayerDestroy runs.
                CloudPlayerActivity.this.stopPlayer();
                CloudPlayerActivity.this.onPlayerDestroy();
            }

            @Override
            public void onInputForce(final String params) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The game's text becomes the initial input. Whatever the user confirms is
                        // sent back to the game with WLCGConfig.sendMSGToGame.
                        showInputDialog(params, new ResultCallback() {
                            @Override
                            public void onResult(String result) {
                                WLCGConfig.sendMSGToGame(result);
                            }
                        });
                    }
                });
                // Logged at once on the calling thread, before the posted dialog appears.
                Logger2.logInfo(TAG, "onInputForce: " + params);
            }

            @Override
            public void onNoDuration(String msg2) {
                // Not posted: the hook runs on the calling thread, as do the reconnect, restart
                // and screenshot callbacks below.
                onNoDuration2(msg2);
            }

            @Override
            public void onOpenSuperResolutionFail() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onSuperResolutionFail();
                    }
                });
            }

            @Override
            public void onReconnectStateChanged(CGReconnectState state, String msg2) {
                // Other reconnect states are ignored.
                if (state == CGReconnectState.RECONNECTING) {
                    onReconnecting(msg2);
                } else if (state == CGReconnectState.RECONNECT_SUCCEED) {
                    onReconnectSucceed(msg2);
                }
            }

            @Override
            public void onRestartStateChanged(RestartStatisticBean statisticBean) {
                // State 0 formats the restart tip with the bean's code and sends it to
                // onReconnecting. State 1 passes the bean's message to onReconnectSucceed. Other
                // states are ignored.
                if (statisticBean.state == 0) {
                    onReconnecting(String.format(ResourceUtil.getString3(getContext(), "player_tips_restart_game"), statisticBean.code));
                } else if (statisticBean.state == 1) {
                    onReconnectSucceed(statisticBean.msg);
                }
            }

            @Override
            public void onSavePicture(CachePictureInfo data) {
                onSavePicture2(data);
            }

            @Override
            public void onSupportSuperResolution(final SuperResolutionInfo info) {
                // Only the values 1 and 2 reach the hook, on the main thread. Any other value is
                // just logged with the bean's message.
                if (info.enableSuperResolution == 1 || info.enableSuperResolution == 2) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSuperResolutionEnabled(info);
                        }
                    });
                } else {
                    Logger2.logWarn(TAG, "unSupportSuperResolution: " + info.msg);
                }

            }
        });
        playerManager.setOnStreamStateListener(new GameStatisticListener() {
            @Override
            public void onStatistic(final GameStatisticBean data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onStreamStatistic(data);
                    }
                });
            }
        });
        // getStringExtra returns null for a missing extra, so start can receive a null user id or
        // schedule.
        if (getIntent() != null) {
            String userId = getIntent().getStringExtra(EXTRA_USER_ID);
            String schedule = getIntent().getStringExtra(EXTRA_SCHEDULE);
            playerManager.start(userId, schedule);
        }
    }

    @Override
    public void stopPlayer() {
        playerManager.stop();
    }

    public void initPlayerManager() {
        playerManager = new PlayerManager();
        playerManager.init(this, contentLayout);
    }

    /**
     * Empty hook that receives each statistics report on the main thread.
     */
    public void onStreamStatistic(GameStatisticBean data) {

    }
}
