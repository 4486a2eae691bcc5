/*
 * Keeps one process-wide manager for the on-demand player inside an ActivityContainer and relays
 * player state to JavaScript through ActivitySDK.nativeToJs. startPlay gets a WPVodPlayer from
 * PlayerManager, wires a close listener and a PlayerEventListener, and hands it to the container.
 * Only if the container accepts it are the weak player reference and playerId stored and code 0
 * returned; otherwise the reply is code -8. playVideo turns a VodPlayerInfo's urls and resolutions
 * into play items and starts at a bounds-checked index. pause and resume reach the player only
 * through the weak reference, which close or the close button can empty.
 */
package com.wellevia.activity.video.vod;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.player.PlayerManager;
import com.wellevia.activity.player.common.PlayerCallback;
import com.wellevia.activity.player.model.AudioListItem;
import com.wellevia.activity.player.widget.WPVodPlayer;
import com.wellevia.activity.player.widget.vod.VodControlListener;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.video.live.PlayerController;
import com.wellevia.jsbridge.JsCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点播播放相关管理类
 */
public class VodPlayerManager {

    /**
     * Held weakly so the manager never keeps a player alive; set only after the container accepts
     * the player in startPlay.
     */
    private WeakReference playerRef = null;
    /**
     * Id of the last accepted startPlay; the close listener reads this field when the button is
     * pressed, not when the listener is made.
     */
    private String playerId = "";

    private WeakReference closeListenerRef = null;

    private static class SingletonHolder {
        static VodPlayerManager instance = new VodPlayerManager();
    }

    private VodPlayerManager() {
    }

    public static VodPlayerManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Clearing the reference turns pause and resume into no-ops.
     */
    public void close(ActivityContainer container) {
        container.closeVodPlayer();
        if (playerRef != null) {
            playerRef.clear();
        }
    }

    public void startPlay(final ActivityContainer container, final VodPlayerInfo vodPlayerInfo, JsCallback jsCallback) {
        // Without a container there is no activity or window to play in, so the call returns
        // without answering jsCallback.
        if (container == null) {
            return;
        }
        final Activity currentActivity = container.getCurrentActivity();
        final WPVodPlayer vodPlayer = PlayerManager.getInstance().getVodPlayer(currentActivity);
        vodPlayer.setWindow(container.getCurrentWindow());

        // Only close does work; show, hide and setControlsVisible are left empty.
        final VodControlListener vodControlListener = new VodControlListener() {
            @Override
            public void show() {

            }

            @Override
            public void hide() {

            }

            @Override
            public void setControlsVisible(boolean controlsVisible) {

            }

            @Override
            public void close() {
                // The close event names the most recently accepted player, because playerId is
                // read from the field at click time.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("type", "onCloseVodPlayerEvent");
                    JSONObject dataObject = new JSONObject();
                    dataObject.put("playerId", playerId);
                    jsonObject.put("data", dataObject);
                } catch (JSONException e) {
                    Logger.d("IVodBtnClickListener close e = " + e.getMessage());
                }

                // Drops the player reference before JavaScript hears of the close, so pause and
                // resume stop reaching it; this listener does not ask the container to remove the
                // player.
                if (playerRef != null) {
                    playerRef.clear();
                }
                ActivitySDK.getInstance().nativeToJs(jsonObject.toString());
            }
        };
        vodPlayer.setVodCloseClickListener(vodControlListener);
        // The start time in milliseconds, as a decimal string, becomes the player id; the event
        // listener and the success reply use the same string, and two starts in the same
        // millisecond would share it.
        String currentTime = System.currentTimeMillis() + "";
        // The listener is attached before setVodPlayer, so it carries this id even if the
        // container then rejects the player.
        vodPlayer.setPlayerListener(new PlayerEventListener(currentTime));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        boolean setPlayerResult = container.setVodPlayer(vodPlayer, vodPlayerInfo, layoutParams);

        if (setPlayerResult) {
            playerRef = new WeakReference(vodPlayer);
            closeListenerRef = new WeakReference(vodControlListener);

            // playerId changes only on success, so a rejected start leaves the previous id in
            // place for the close event.
            playerId = currentTime;
            JSONObject object = new JSONObject();
            try {
                object.put("code", 0);
                object.put("message", "成功");
                JSONObject dataJsonObj = new JSONObject();
                dataJsonObj.put("playerId", playerId);
                // result holds the data object serialized as a string, so JavaScript gets the
                // playerId inside text it must parse, not inside a nested object.
                object.put("result", dataJsonObj.toString());
            } catch (Exception e) {
                Logger.e("json catch :" + e.getMessage());
            }

            if (jsCallback == null) {
                return;
            }
            jsCallback.onCallBack(object.toString());
        } else {
            JSONObject object = new JSONObject();
            try {
                object.put("code", -8);
                object.put("message", "失败");
            } catch (Exception e) {
                Logger.e("json catch :" + e.getMessage());
            }
            if (jsCallback == null) {
                return;
            }
            jsCallback.onCallBack(object.toString());
        }
    }

    public void playVideo(final WPVodPlayer vodPlayer, final VodPlayerInfo vodPlayerInfo) {
        // One play item per url, each at speed 1.0, with the resolution at the same position when
        // the resolutions list is long enough; for 3 urls and 2 resolutions the third item gets
        // none.
        List audioListItems = new ArrayList<>();
        for (int i = 0; i < vodPlayerInfo.urls.size(); i++) {
            AudioListItem.PlayItemBuilder playItemBuilder = new AudioListItem.PlayItemBuilder(1);
            String url = vodPlayerInfo.urls.get(i);
            playItemBuilder.setUrl(url);
            if (vodPlayerInfo.resolutions != null && i < vodPlayerInfo.resolutions.size()) {
                playItemBuilder.setResolution(vodPlayerInfo.resolutions.get(i));
            }
            playItemBuilder.setSpeed((float) 1.0D);
            audioListItems.add(playItemBuilder.build());
        }

        // An index outside the urls falls back to 0: with 3 urls, index 5 or -1 starts at the
        // first url.
        int index = 0;
        if (vodPlayerInfo.index >= 0 && vodPlayerInfo.index < vodPlayerInfo.urls.size()) {
            index = vodPlayerInfo.index;
        }
        // contentIndex is bounded by the resolutions list separately, so with 3 urls, 1 resolution
        // and index 2 playback starts at url 2 but with resolution 0.
        int contentIndex = 0;
        if (vodPlayerInfo.index >= 0 && vodPlayerInfo.index < vodPlayerInfo.resolutions.size()) {
            contentIndex = vodPlayerInfo.index;
        }
        // Both lists must hold at least one entry, since index 0 is the fallback for each.
        Logger.d("startPlay info.urls.get(index) = " + vodPlayerInfo.urls.get(index) +
                ", info.resolutions.get(contentIndex) = " + vodPlayerInfo.resolutions.get(contentIndex));
        Logger.d("startPlay index = " + index + ", contentIndex = " + contentIndex + ", info.title = " + vodPlayerInfo.title);

        PlayerManager.getInstance().play(vodPlayer, vodPlayerInfo.urls.get(index),
                vodPlayerInfo.title, vodPlayerInfo.resolutions.get(contentIndex),
                audioListItems);
    }

    public void pause() {
        // Pauses only a live player that is currently playing; resume below does not check
        // isPlaying.
        if (playerRef != null && playerRef.get() != null && ((WPVodPlayer) playerRef.get()).isPlaying()) {
            ((WPVodPlayer) playerRef.get()).pause(false);
        }
    }

    public void resume() {
        if (playerRef != null && playerRef.get() != null) {
            ((WPVodPlayer) playerRef.get()).resume(false);
        }
    }


    /**
     * Turns each player callback into an onVodPlayerEvent message for JavaScript, tagged with the
     * id fixed at construction.
     */
    public static class PlayerEventListener implements PlayerCallback {

        String playerId = "";

        public PlayerEventListener(String playerId) {
            this.playerId = playerId;
        }

        /**
         * Builds data with playerId, code, event and message; code is 0 even for errors, whose
         * text goes in message. On a JSON failure it returns an empty string, which the callers
         * still pass to nativeToJs.
         */
        private String createPlayerEvent(String event, String playerId, String message) {
            JSONObject jsonObject = new JSONObject();
            JSONObject dataJsonObj = new JSONObject();
            try {
                jsonObject.put("type", "onVodPlayerEvent");
                dataJsonObj.put("playerId", playerId);
                dataJsonObj.put("code", 0);
                dataJsonObj.put("event", event);
                dataJsonObj.put("message", message);
                jsonObject.put("data", dataJsonObj);
            } catch (JSONException e) {
                Logger.e("createPlayerEvent JSONException e = " + e.getMessage());
                return "";
            }
            return jsonObject.toString();
        }

        @Override
        public void onPlay() {
            // onPlay and onStart both report PLAY, and onPause and onStop both report PAUSED, so
            // JavaScript cannot tell them apart.
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerController.PlayerEvent.PLAY.eventName, this.playerId, ""));
        }

        @Override
        public void onError(String s) {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerController.PlayerEvent.ERROR.eventName, this.playerId, s));
        }

        @Override
        public void onPause() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerController.PlayerEvent.PAUSED.eventName, this.playerId, ""));
        }

        @Override
        public void onWaiting() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerController.PlayerEvent.WAITING.eventName, this.playerId, ""));
        }

        @Override
        public void onComplete() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerController.PlayerEvent.ENDED.eventName, this.playerId, ""));
        }

        @Override
        public void onStart() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerController.PlayerEvent.PLAY.eventName, this.playerId, ""));
        }

        @Override
        public void onStop() {
            ActivitySDK.getInstance().nativeToJs(createPlayerEvent(PlayerController.PlayerEvent.PAUSED.eventName, this.playerId, ""));
        }
    }

}
