/*
 * Singleton that owns at most one live-stream player view and one on-demand (VOD) player view,
 * places them inside the live-show container, and relays commands and events between them and
 * JavaScript. Commands arrive through handlePlayerCommand and handleVodCommand as action strings.
 * Live commands act only when their id matches the one returned by the last createLivePlayer call.
 * Positions arrive in web coordinates: when a web view scale above 1 is known (size from
 * setWebViewScreenInfo, scale computed in addPlayerView) they are multiplied by it; otherwise they
 * go through dpToPx and are clamped to the live-show maximum size. Live player callbacks become
 * "onVideoPlayerEvent" JSON strings through PlayerEventForwarder and createPlayerEvent. Every
 * method reads and writes the same instance fields, and release clears both players.
 */
package com.wellevia.activity.video.live;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.manager.ActivityStateManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.models.LivePlayerEvent;
import com.wellevia.activity.models.LiveStreamParams;
import com.wellevia.activity.models.VideoPlayerInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.player.PlayerManager;
import com.wellevia.activity.player.common.PlayerCallback;
import com.wellevia.activity.player.widget.WPLivePlayer;
import com.wellevia.activity.player.widget.WPVodPlayer;
import com.wellevia.activity.player.widget.vod.VodControlListener;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.PreferenceHelper;
import com.wellevia.activity.video.vod.VodPlayerManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播播放器、点播播放器管理类
 */
public class PlayerController {


    /**
     * Id of the current live player, a millisecond timestamp string set by createLivePlayer. Live
     * commands whose playerId differs from it are dropped.
     */
    private String playerId = "";

    private WPLivePlayer livePlayer;

    private WPVodPlayer vodPlayer;

    /**
     * 是否悬浮显示
     */
    private boolean floatWindow = false;

    /**
     * 是否全屏显示
     */
    private boolean vodFullScreen = false;

    /**
     * Config of the current live player. Position commands overwrite its rect and switchSource
     * overwrites its url. release sets it to null, after which playLive and setVolume no longer
     * reach the live player.
     */
    private VideoPlayerInfo videoConfig;

    /**
     * Rect of the VOD player in windowed mode, assigned in createVodPlayer. The control listener
     * reads it again on each toggle so it can return the player to that rect.
     */
    private VodPlayerInfo vodPlayerInfo;

    /**
     * Web view size reported by the page, stored only when both dimensions are positive.
     * addPlayerView writes the computed scale into it, and the scaled layout paths run only while
     * that scale is above 1.
     */
    private LiveStreamParams webViewScreenInfo;

    /**
     * Downloaded background image model. createLivePlayer reuses it across calls, and
     * setBackgroundRes replaces or re-listens to it.
     */
    private LivePlayerBackgroundResModel background = null;

    /**
     * Created once on first save and then reused, so removeCallbacks can cancel a save that is
     * still pending before a new one is posted.
     */
    private Runnable volumeSaveTask = null;

    /**
     * 默认音量
     */
    private int volume = 100;

    /**
     * Private, so the only instance is the one held by InstanceHolder.
     */
    private PlayerController() {

    }

    /**
     * InstanceHolder's static field is initialised when that class is first used, so the instance
     * is built on the first call here.
     */
    public static PlayerController getInstance() {
        return PlayerController.InstanceHolder.instance;
    }

    /**
     * Event names sent to JavaScript. PlayerEventForwarder maps both onPlay and onStart to PLAY,
     * and both onPause and onStop to PAUSED.
     */
    public enum PlayerEvent {
        PLAY("play"),
        WAITING("waiting"),
        PAUSED("paused"),
        ENDED("ended"),
        ERROR("error");
        public String eventName;


        PlayerEvent(String eventName) {
            this.eventName = eventName;
        }
    }

    /**
     * Returns -1 when the id doesn't match or the action is anything but "volume". For "volume" it
     * returns the applied value: an event with volume 40 calls setVolumeAndSave(40) and returns
     * 40. An unknown action does nothing and returns -1. The local volume shadows the field of the
     * same name.
     */
    public int handlePlayerCommand(LivePlayerEvent livePlayerEvent) {
        if (!TextUtils.equals(playerId, livePlayerEvent.playerId)) {
            return -1;
        }

        // 播放
        int volume = -1;
        if (TextUtils.equals(livePlayerEvent.action, "play")) {
            playLive(livePlayerEvent.playerId);
        } else if (TextUtils.equals(livePlayerEvent.action, "pause")) {
            pausePlayer(livePlayerEvent.playerId);
        } else if (TextUtils.equals(livePlayerEvent.action, "stop")) {
            stopLive(livePlayerEvent.playerId);
        } else if (TextUtils.equals(livePlayerEvent.action, "position")) {
            relayoutLivePlayer(livePlayerEvent.playerId, livePlayerEvent.rect);
        } else if (TextUtils.equals(livePlayerEvent.action, "changeStreamAddress")) {
            // No source id is passed; switchSource reads only the address.
            switchSource(livePlayerEvent.streamAddress, null);
        } else if (TextUtils.equals(livePlayerEvent.action, "volume")) {
            setVolumeAndSave(livePlayerEvent.volume);
            volume = livePlayerEvent.volume;
        }
        return volume;
    }

    /**
     * 开始播放直播视频
     */
    public String createLivePlayer(Context context, VideoPlayerInfo videoPlayerInfo) {
        // The config and a fresh id are stored even when playerType isn't 0. In that case no
        // player is built and the id is still returned.
        videoConfig = videoPlayerInfo;
        // 生成 当前直播视频对应的 ID
        playerId = String.valueOf(System.currentTimeMillis());

        // Only playerType 0 builds a live player view.
        if (videoConfig.playerType == 0) {
            livePlayer = new WPLivePlayer(context);
            // The forwarder keeps the id from this call, so every event it sends to JavaScript
            // names this player.
            livePlayer.setPlayerListener(new PlayerEventForwarder(playerId));

            // Runs before any relayout, because addPlayerView computes the web view scale that
            // later relayouts and scaleValue reuse.
            addPlayerView(context, livePlayer, videoPlayerInfo);

            // Without autoPlay the player stays idle until a "play" command reaches playLive.
            if (videoPlayerInfo.autoPlay) {
                livePlayer.startPlay(videoPlayerInfo.url);
            }

            // An existing background is reused only if it has an image and is no longer loading.
            // Otherwise a new download from LivePlayerBackgroundResModel.getLiveUrl() starts, and the image is
            // applied on completion if a live player still exists.
            if (background == null || background.getBackground() == null || background.isLoading()) {
                if (!TextUtils.isEmpty(LivePlayerBackgroundResModel.getLiveUrl())) {
                    // The listener reads the background field when the download finishes, so it
                    // applies whatever model the field holds at that moment.
                    background = new LivePlayerBackgroundResModel(LivePlayerBackgroundResModel.getLiveUrl(), new LivePlayerBackgroundResModel.ReadyListener() {
                        @Override
                        public void onReady(String filePath) {
                            if (livePlayer != null) {
                                livePlayer.setBackground(background.getBackground());
                            }
                        }
                    });
                }
            } else {
                if (livePlayer != null) {
                    livePlayer.setBackground(background.getBackground());
                }
            }
        }
        return playerId;
    }

    /**
     * 全屏点播播放器
     */
    public String createVodPlayer(Context context, VodPlayerInfo videoPlayerInfo) {
        // A null context creates nothing and returns an empty id.
        if (context == null) {
            return "";
        }
        vodPlayer = PlayerManager.getInstance().createVodPlayer(context);
        vodPlayer.setVodPlayerInfo(videoPlayerInfo);
        // The VOD id is not stored in a field; the methods handleVodCommand calls never check it.
        String vodPlayerId = String.valueOf(System.currentTimeMillis());
        VodControlListener vodControlListener = new VodControlListener() {

            @Override
            public void show() {
                Logger.d("createVodPlayer fullScreen");
                // Each call flips full screen. Entering it passes the -1,-1 size sentinel for
                // MATCH_PARENT. Leaving it restores the saved rect, or releases the player
                // entirely when no location was given.
                vodFullScreen = !vodFullScreen;
                if (vodPlayer != null) {
                    vodPlayer.setHeaderInfoShow(vodFullScreen);
                }
                if (vodFullScreen) {
                    layoutVodPlayer(vodPlayer.getContext(), 0, 0,
                            -1, -1);
                } else {
                    if (vodPlayerInfo == null) {
                        return;
                    }

                    if (vodPlayerInfo.hasLocation) {
                        layoutVodPlayer(vodPlayer.getContext(), vodPlayerInfo.x,
                                vodPlayerInfo.y, vodPlayerInfo.width, vodPlayerInfo.height);
                    } else {
                        // 关闭
                        releaseVodPlayer();
                    }
                }
            }

            @Override
            public void setControlsVisible(boolean changeToFloat) {
                // true hides the live show and marks the float window. false shows the live show
                // again and restores the windowed rect when one exists.
                floatWindow = changeToFloat;
                Logger.d("createVodPlayer floatWindow = " + changeToFloat);
                if (changeToFloat) {
                    LiveState.setLiveShowVisibility(false);
                } else {
                    LiveState.setLiveShowVisibility(true);
                    if (vodPlayerInfo != null && vodPlayerInfo.hasLocation) {
                        layoutVodPlayer(vodPlayer.getContext(), vodPlayerInfo.x,
                                vodPlayerInfo.y, vodPlayerInfo.width, vodPlayerInfo.height);
                    }
                }
            }

            @Override
            public void hide() {
                Logger.d("createVodPlayer playInBackground");
                // Hides the live show view with the flag true; the VOD player is not stopped here.
                LiveState.hideLiveShowView(true);
            }

            @Override
            public void close() {
                Logger.d("createVodPlayer close");
                // With a saved location the player returns to its rect and the header is hidden.
                // In every case the live show becomes visible and the float flag clears.
                if (vodPlayerInfo != null && vodPlayerInfo.hasLocation) {
                    layoutVodPlayer(vodPlayer.getContext(), vodPlayerInfo.x, vodPlayerInfo.y,
                            vodPlayerInfo.width, vodPlayerInfo.height);
                    if (vodPlayer != null) {
                        vodPlayer.setHeaderInfoShow(false);
                    }
                }
                LiveState.setLiveShowVisibility(true);
                floatWindow = false;
            }
        };

        vodPlayer.setVodCloseClickListener(vodControlListener);
        vodPlayer.setPlayerListener(new VodPlayerManager.PlayerEventListener(vodPlayerId));
        vodPlayerInfo = videoPlayerInfo;

        Logger.d("createVodPlayer vodPlayerInfo.width = " + vodPlayerInfo.width + ", vodPlayerInfo.height = " + vodPlayerInfo.height);

        // A given location yields a sized, positioned player; otherwise -1,-1 fills the container.
        if (vodPlayerInfo.hasLocation) {
            layoutVodPlayer(context, videoPlayerInfo.x, videoPlayerInfo.y, videoPlayerInfo.width, videoPlayerInfo.height);
        } else {
            layoutVodPlayer(context, 0, 0, -1, -1);
        }
        // Added at index 1, whereas the live player is added at its config's index.
        LiveState.addVideo(vodPlayer, 1);
        // 开始播放视频
        VodPlayerManager.getInstance().playVideo(vodPlayer, videoPlayerInfo);
        // Reset so that the first show() callback switches to full screen.
        vodFullScreen = false;
        return vodPlayerId;
    }


    /**
     * Ignores calls for another id or with no context or player. The scaled path multiplies by the
     * web view scale and does not clamp. The dp path clamps to the live-show maximum: a width of
     * 1200 px with a maximum of 1080 gives 1080. Unlike layoutVodPlayer, the margins here get no
     * live-show offset.
     */
    private void relayoutLivePlayer(String playerId, float[] rect) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }

        Context context = LiveState.getContext();
        if (context == null) {
            return;
        }
        if (livePlayer == null) {
            return;
        }
        // A null rect leaves both the config and the layout unchanged.
        if (videoConfig != null && rect != null) {
            // The rect is written into the config first, and the layout below then reads x, y,
            // width and height back from it.
            videoConfig.setRect(rect);

            if (webViewScreenInfo != null && LiveState.getLiveShowView() != null
                    && webViewScreenInfo.scale > 1) {
                Logger.d("reLayoutLiveView mWebViewScreenInfo.scale = " + webViewScreenInfo.scale);
                Logger.d("reLayoutLiveView LiveShowUtil.getLiveShowView().getLiveShowWebViewWidth() = " + LiveState.getLiveShowView().getLiveShowWebViewWidth() + ", mWebViewScreenInfo.width = " + webViewScreenInfo.width);
                int videoConfigWidth = scaleValue(videoConfig.width);
                Logger.d("reLayoutView videoConfigWidth = " + videoConfigWidth + ", videoConfig.width = " + videoConfig.width);
                int videoConfigHeight = scaleValue(videoConfig.height);
                Logger.d("reLayoutView videoConfigHeight = " + videoConfigHeight + ", videoConfig.height = " + videoConfig.height);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        videoConfigWidth, videoConfigHeight);
                params.leftMargin = scaleValue(videoConfig.x);
                params.topMargin = scaleValue(videoConfig.y);
                livePlayer.setLayoutParams(params);
            } else {
                int videoConfigWidth = ActivityStateManager.getInstance().dpToPx(context, videoConfig.width);
                int width = Math.min(LiveShowView.getMaxWidth(livePlayer.getContext()), videoConfigWidth);
                Logger.d("reLayoutView videoConfigWidth = " + videoConfigWidth + ", width = " + width);
                int videoConfigHeight = ActivityStateManager.getInstance().dpToPx(context, videoConfig.height);
                int height = Math.min(LiveShowView.getMaxHeight(livePlayer.getContext()), videoConfigHeight);
                Logger.d("reLayoutView videoConfigHeight = " + videoConfigHeight + ", height = " + height);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                        width, height
                );
                params.leftMargin = ActivityStateManager.getInstance().dpToPx(context, videoConfig.x);
                params.topMargin = ActivityStateManager.getInstance().dpToPx(context, videoConfig.y);
                livePlayer.setLayoutParams(params);
            }
        }
    }

    /**
     * Width and height both equal to -1 is the full-size sentinel; only one of them at -1 goes
     * down the sized path. In both sized paths the margins are shifted by the live-show left and
     * top offsets.
     */
    private void layoutVodPlayer(Context context, float x, float y, float width, float height) {
        Logger.d("calculateVodPlayer x = " + x + ", y = " + y + ", width = " + width + ", height = " + height);
        if (vodPlayer == null) {
            return;
        }

        if (width == -1 && height == -1) {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            vodPlayer.setLayoutParams(layoutParams);
        } else {
            Logger.d("reLayoutView calculateVodPlayer = " + webViewScreenInfo);
            if (webViewScreenInfo != null && LiveState.getLiveShowView() != null
                    && webViewScreenInfo.scale > 1) {
                Logger.d("reLayoutView mWebViewScreenInfo.scale = " + webViewScreenInfo.scale);
                int videoConfigWidth = scaleValue(width);
                int videoConfigHeight = scaleValue(height);

                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(videoConfigWidth,
                        videoConfigHeight);
                // The offset is added after scaling, so it is not multiplied by the scale.
                layoutParams.leftMargin = LiveState.getLiveShowLeftOffset() + scaleValue(x);
                layoutParams.topMargin = LiveState.getLiveShowTopOffset() + scaleValue(y);

                vodPlayer.setLayoutParams(layoutParams);
            } else {
                int videoConfigWidth = ActivityStateManager.getInstance().dpToPx(context, width);
                // The player is never wider or taller than the live-show maximum in this path.
                int vodWidth = Math.min(LiveShowView.getMaxWidth(vodPlayer.getContext()), videoConfigWidth);
                int videoConfigHeight = ActivityStateManager.getInstance().dpToPx(context, height);
                int vodHeight = Math.min(LiveShowView.getMaxHeight(vodPlayer.getContext()), videoConfigHeight);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(vodWidth,
                        vodHeight);
                layoutParams.leftMargin = LiveState.getLiveShowLeftOffset()
                        + ActivityStateManager.getInstance().dpToPx(context, x);
                layoutParams.topMargin = LiveState.getLiveShowTopOffset()
                        + ActivityStateManager.getInstance().dpToPx(context, y);

                vodPlayer.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * playerId is not used. After setRect, hasLocation is read from the updated info to choose
     * between the sized layout and full size.
     */
    private void relayoutVodPlayer(String playerId, float[] rect) {
        if (vodPlayer == null) {
            return;
        }
        if (vodPlayerInfo != null && rect != null) {
            Logger.d("reLayoutVodView updateLocation");
            vodPlayerInfo.setRect(rect);
            if (vodPlayerInfo.hasLocation) {
                layoutVodPlayer(vodPlayer.getContext(), vodPlayerInfo.x, vodPlayerInfo.y,
                        vodPlayerInfo.width, vodPlayerInfo.height);
            } else {
                layoutVodPlayer(vodPlayer.getContext(), 0, 0, -1, -1);
            }
        }
    }

    /**
     * Multiplies by the stored scale and adds 0.5 before truncating, which rounds non-negative
     * results: 101 at scale 1.5 gives 151.5 + 0.5 = 152. Callers check that webViewScreenInfo is
     * non-null before calling.
     */
    public int scaleValue(float value) {
        return (int) (0.5f + value * webViewScreenInfo.scale);
    }


    /**
     * Runs only while the view has no parent, so a player already in a container is neither moved
     * nor added twice.
     */
    private void addPlayerView(final Context context, View livePlayer, VideoPlayerInfo videoPlayerInfo) {
        if (livePlayer.getParent() == null) {
            RelativeLayout.LayoutParams params;
            Logger.d("addView mWebViewScreenInfo = " + webViewScreenInfo);
            if (webViewScreenInfo != null && LiveState.getLiveShowView() != null
                    && webViewScreenInfo.width > 0 && webViewScreenInfo.height > 0) {
                // 换算成
                float scale = LiveState.getLiveShowView().getLiveShowWebViewWidth() / webViewScreenInfo.width;
                Logger.d("addView scale = " + scale + ", LiveShowUtil.getLiveShowView().getLiveShowWebViewWidth() = " + LiveState.getLiveShowView().getLiveShowWebViewWidth() + ", mWebViewScreenInfo.width = " + webViewScreenInfo.width);
                // Stored so that scaleValue and later relayouts use the same factor. When it is
                // not above 1, those relayouts take the dp path instead.
                webViewScreenInfo.scale = scale;
                params = new RelativeLayout.LayoutParams((int) (videoPlayerInfo.width *scale+ 0.5f),
                        (int) (videoPlayerInfo.height *scale + 0.5f));

                params.leftMargin = (int) (videoPlayerInfo.x *scale + 0.5f);
                params.topMargin = (int) (videoPlayerInfo.y *scale + 0.5f);
            } else {
                params = new RelativeLayout.LayoutParams(
                        ActivityStateManager.getInstance().dpToPx(context, videoPlayerInfo.width),
                        ActivityStateManager.getInstance().dpToPx(context, videoPlayerInfo.height)
                );

                params.leftMargin = ActivityStateManager.getInstance().dpToPx(context, videoPlayerInfo.x);
                params.topMargin = ActivityStateManager.getInstance().dpToPx(context, videoPlayerInfo.y);

            }
            livePlayer.setLayoutParams(params);
            LiveState.addVideo(livePlayer, videoPlayerInfo.index);
        }
    }

    /**
     * The id is not used; any existing VOD player restarts.
     */
    public void replayVod(String playerId) {
        if (vodPlayer != null) {
            vodPlayer.replay();
        }
    }

    public void pauseVodPlayer() {
        Logger.d("vodPlayer pauseVodPlayer");
        if (vodPlayer != null) {
            vodPlayer.pause(false);
        }
    }

    /**
     * GONE keeps the player and its playback state; showVodPlayer makes it visible again.
     */
    public void hideVodPlayer() {
        if (vodPlayer != null) {
            vodPlayer.setVisibility(View.GONE);
        }
    }

    public void showVodPlayer() {
        if (vodPlayer != null) {
            vodPlayer.setVisibility(View.VISIBLE);
        }
    }

    public void stopVod(String playerId) {
        if (vodPlayer != null) {
            vodPlayer.stopPlay();
        }
    }

    /**
     * When getCurrentState() returns 3 the video restarts through replay; otherwise it resumes
     * with true, while resumeVodPlayer passes false.
     */
    public void playVod(String playerId) {
        if (vodPlayer != null) {
            if (vodPlayer.getCurrentState() == 3) {
                vodPlayer.replay();
            } else {
                vodPlayer.resume(true);
            }
        }
    }

    public void resumeVodPlayer() {
        Logger.d("vodPlayer resumeVodPlayer");
        if (vodPlayer != null) {
            vodPlayer.resume(false);
        }
    }

    /**
     * Stops playback and detaches the view but keeps the object; release() calls
     * livePlayer.release() on it afterwards.
     */
    private void releaseLivePlayer() {
        if (livePlayer != null) {
            // 把当前播放的直播视频停止
            livePlayer.stopPlay();
            ViewGroup parent = (ViewGroup) livePlayer.getParent();
            if (parent != null) {
                parent.removeView(livePlayer);
            }
        }
    }

    /**
     * Turns each PlayerCallback into a JSON string sent through nativeToJs. Only onError carries a
     * description; all other callbacks send an empty one.
     */
    public static class PlayerEventForwarder implements PlayerCallback {
        String playerId;

        public PlayerEventForwarder(String playerId) {
            this.playerId = playerId;
        }

        @Override
        public void onPlay() {
            // 开始播放
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerEvent.PLAY.eventName, playerId, ""));
        }

        @Override
        public void onError(String desc) {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerEvent.ERROR.eventName, playerId, desc));

        }

        @Override
        public void onPause() {
            // 暂停播放
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerEvent.PAUSED.eventName, playerId, ""));
        }

        @Override
        public void onWaiting() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerEvent.WAITING.eventName, playerId, ""));

        }

        @Override
        public void onComplete() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerEvent.ENDED.eventName, playerId, ""));
        }

        /**
         * Reported as "play" as well, so JavaScript sees onStart and onPlay the same way.
         */
        @Override
        public void onStart() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerEvent.PLAY.eventName, playerId, ""));
        }

        @Override
        public void onStop() {
            // Reported as "paused", the same as onPause.
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerEvent.PAUSED.eventName, playerId, ""));
        }
    }

    /**
     * 生成视频事件Event
     */
    private static String createPlayerEvent(String eventName, String playerId, String desc) {
        // Builds {"type":"onVideoPlayerEvent","data":{"playerId":…,"event":…,"description":…}} and
        // returns an empty string if a put throws JSONException.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("type", "onVideoPlayerEvent");
            JSONObject data = new JSONObject();
            data.put("playerId", playerId);
            data.put("event", eventName);
            data.put("description", desc);
            jsonObject.put("data", data);
        } catch (JSONException e) {
            Logger.e("createPlayerEvent JSONException e = " + e.getMessage());
            return "";
        }
        return jsonObject.toString();
    }

    /**
     * Clears the float flag even when no VOD player exists.
     */
    private void releaseVodPlayer() {
        if (vodPlayer != null) {
            // 把当前播放的点播视频停止
            vodPlayer.stopPlay();
            ViewGroup parent = (ViewGroup) vodPlayer.getParent();
            if (parent != null) {
                parent.removeView(vodPlayer);
            }
        }
        floatWindow = false;
    }


    public abstract static class InstanceHolder {
        /**
         * Initialised on first access to this holder class, which getInstance triggers.
         */
        static PlayerController instance = new PlayerController();
    }

    /**
     * Views are stopped and detached before the players are released and set to null. playerId,
     * webViewScreenInfo and the saved volume are kept, so a later create reuses the scale info.
     */
    public void release() {
        releaseLivePlayer();
        releaseVodPlayer();
        videoConfig = null;
        if (livePlayer != null) {
            livePlayer.release();
            livePlayer = null;
        }
        if (vodPlayer != null) {
            vodPlayer.release();
            vodPlayer = null;
        }
        // A download still in progress keeps its own listener, but that listener checks
        // livePlayer, which is null by now, so it applies nothing.
        if (background != null) {
            background = null;
        }
        vodPlayerInfo = null;
    }

    /**
     * Clears the background image, then applies a rotation strictly between 0 and 360. For
     * example, 90 is applied, while 0, 360 or -90 all become 0.
     */
    public void enterFullScreen(int rotation) {
        Logger.d("fullScreen");
        if (livePlayer != null) {
            livePlayer.setBackground(null);

            // 横竖屏设置
            if (rotation > 0 && rotation < 360) {
                livePlayer.setRenderRotation(rotation);
            } else {
                livePlayer.setRenderRotation(0);
            }
        }
    }

    public boolean isFloatWindow() {
        return floatWindow;
    }

    /**
     * 直播的方向回归竖直显示
     */
    public void resetRenderRotation() {
        // Does nothing while LiveState has no context.
        if (LiveState.getContext() != null) {
            if (livePlayer != null) {
                livePlayer.setRenderRotation(0);
            }
        }
    }

    public void setVolumeAndSave(int volume) {
        setVolume(volume, true);
    }

    /**
     * The player gets the value only while both the player and its config exist. With saved set,
     * the field is updated and a write to KEY_LIVE_VOLUME is debounced by 200 ms on the main
     * handler: calls with 30 and then 60 within 100 ms store only 60.
     */
    public void setVolume(int volume, boolean saved) {
        if (livePlayer != null && videoConfig != null) {
            livePlayer.setVolume(volume);
        }
        if (saved) {
            this.volume = volume;
            if (volumeSaveTask == null) {
                volumeSaveTask = new Runnable() {
                    @Override
                    public void run() {
                        Logger.d("saveIntParam mVolume = " + PlayerController.this.volume);
                        PreferenceHelper.getInstance(SdkEnvironment.getInstance().getAppContext()).putInt("KEY_LIVE_VOLUME", PlayerController.this.volume);
                    }
                };
            }
            SdkEnvironment.getInstance().getMainHandler().removeCallbacks(volumeSaveTask);
            SdkEnvironment.getInstance().getMainHandler().postDelayed(volumeSaveTask, 200);
        }

    }

    /**
     * A null argument keeps the previous info. A non-positive width or height clears it, so every
     * layout falls back to the dp path.
     */
    public void setWebViewScreenInfo(LiveStreamParams info) {
        if (info != null) {
            if (info.height > 0 && info.width > 0) {
                webViewScreenInfo = info;
            } else {
                webViewScreenInfo = null;
            }

        }
    }

    /**
     * Ignored unless the id matches; the view stays attached.
     */
    public void pausePlayer(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        Logger.d("pausePlayer");
        if (livePlayer != null) {
            livePlayer.pause(false);
        }
    }


    /**
     * A color takes precedence over a URL. Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse.
     */
    public void setBackgroundRes(String backgroundColor, String backgroundUrl) {
        Logger.d("setBackgroundRes backgroundUrl = " + backgroundUrl + ", color = " + backgroundColor);
        if (!TextUtils.isEmpty(backgroundColor)) {
            if (livePlayer != null) {
                livePlayer.setBackground(null);
                livePlayer.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            if (background == null) {
                return;
            }
            // Removes the listener so a download still in progress cannot replace the color with
            // its image.
            background.setListener(null);
        } else {
            if (!TextUtils.isEmpty(backgroundUrl)) {
                if (background != null) {
                    // The check is against the static LivePlayerBackgroundResModel.getLiveUrl(),
                    // not against a URL stored in the current model.
                    if (TextUtils.equals(LivePlayerBackgroundResModel.getLiveUrl(), backgroundUrl)) {
                        // A finished image is applied at once; while loading, the listener is
                        // replaced so the image is applied when it is ready.
                        if (!background.isLoading()) {
                            if (livePlayer != null) {
                                livePlayer.setBackground(background.getBackground());
                            }
                        } else {
                            background.setListener(new LivePlayerBackgroundResModel.ReadyListener() {
                                @Override
                                public void onReady(String filePath) {
                                    if (livePlayer != null) {
                                        livePlayer.setBackground(background.getBackground());
                                    }
                                }
                            });

                        }
                    } else {
                        // 执行下载操作
                        background = new LivePlayerBackgroundResModel(backgroundUrl, new LivePlayerBackgroundResModel.ReadyListener() {
                            @Override
                            public void onReady(String filePath) {
                                if (livePlayer != null) {
                                    livePlayer.setBackground(background.getBackground());
                                }
                            }
                        });
                    }
                } else {
                    background = new LivePlayerBackgroundResModel(backgroundUrl, new LivePlayerBackgroundResModel.ReadyListener() {
                        @Override
                        public void onReady(String filePath) {
                            if (livePlayer != null) {
                                livePlayer.setBackground(background.getBackground());
                            }
                        }
                    });
                }
            } else {
                // With neither a color nor a URL, the player falls back to plain black and any
                // pending download loses its listener.
                if (livePlayer != null) {
                    livePlayer.setBackground(null);
                    livePlayer.setBackgroundColor(Color.BLACK);
                }

                if (background == null) {
                    return;
                }
                background.setListener(null);

            }
        }
    }

    /**
     * @param leaveApp 是否处于离开app状态
     */
    public void pauseLivePlayer(boolean leaveApp) {
        // No id check; leaveApp is passed through to the player unchanged.
        if (livePlayer != null) {
            livePlayer.pause(leaveApp);
        }
    }

    public void resumeLivePlayer(boolean leavedApp) {
        if (livePlayer != null) {
            livePlayer.resume(leavedApp);
        }
    }

    /**
     * Restarts from the configured url. Ignored for another id, without a player, or after release
     * has cleared the config.
     */
    public void playLive(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        if (livePlayer != null) {
            if (videoConfig != null) {
                livePlayer.startPlay(videoConfig.url);
            }
        }
    }

    /**
     * Plays another address on the live player. Without an address (a source id alone, or
     * nothing) the configured address starts again.
     */
    public void switchSource(String url, String sourceId) {
        // An empty url keeps the previous address, so playback restarts on it.
        if (!TextUtils.isEmpty(url) && videoConfig != null) {
            videoConfig.url = url;
        }
        playLive(playerId);
    }

    /** Lays the live player out again from its config, e.g. after the player's screen share changed. */
    public void updateLayout() {
        // Passes the config's own rect back in, so the scale or the dp clamping is worked out
        // again for the current screen.
        if (videoConfig != null) {
            relayoutLivePlayer(playerId, new float[]{videoConfig.x, videoConfig.y, videoConfig.width, videoConfig.height});
        }
    }

    /**
     * Stops playback but leaves the view attached, so a later "play" can restart it through
     * playLive.
     */
    public void stopLive(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        if (livePlayer != null) {
            livePlayer.stopPlay();
        }
    }

    /**
     * No id check; it applies to whichever live player exists.
     */
    public void setMute(boolean isMute) {
        if (livePlayer != null) {
            livePlayer.setMute(isMute);
        }

    }

    /**
     * A null event is ignored. Unknown actions, including "volume", do nothing, and none of the
     * methods called here compare ids.
     */
    public void handleVodCommand(LivePlayerEvent livePlayerEvent) {
        if (livePlayerEvent != null) {
            // 播放
            if (TextUtils.equals(livePlayerEvent.action, "play")) {
                playVod(livePlayerEvent.playerId);
            } else if (TextUtils.equals(livePlayerEvent.action, "pause")) {
                pauseVodPlayer();
            } else if (TextUtils.equals(livePlayerEvent.action, "stop")) {
                stopVod(livePlayerEvent.playerId);
            } else if (TextUtils.equals(livePlayerEvent.action, "position")) {
                relayoutVodPlayer(livePlayerEvent.playerId, livePlayerEvent.rect);
            } else if (TextUtils.equals(livePlayerEvent.action, "replay")) {
                replayVod("");
            }
        }
    }
}
