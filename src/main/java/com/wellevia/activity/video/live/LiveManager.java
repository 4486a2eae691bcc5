/*
 * Keeps at most one live player view, held through a weak reference, together with the id it was
 * given and the VideoPlayerInfo it was created from. createLivePlayer builds the view, asks the
 * container to attach it at bounds converted from dp, stores the id and config on success, and
 * answers the callback with a JSON code. controlPlayer routes action strings from the page to the
 * start, pause, stop, relayout and address-change methods, which only act when the passed id
 * equals the stored one. Each method reads the reference again and does nothing once the view has
 * been collected or cleared.
 */
package com.wellevia.activity.video.live;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivityContainer;
import com.wellevia.activity.manager.ActivityStateManager;
import com.wellevia.activity.models.LivePlayerEvent;
import com.wellevia.activity.models.VideoPlayerInfo;
import com.wellevia.activity.player.widget.WPLivePlayer;
import com.wellevia.activity.utils.Logger;
import com.wellevia.jsbridge.JsCallback;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveManager {

    /**
     * The instance is built when Holder is first initialised, which the JVM does on the first call
     * here.
     */
    public static LiveManager getInstance() {
        return Holder.instance;
    }

    private LiveManager() {
    }

    /**
     * Raw reference, so each read casts to WPLivePlayer; being weak, it does not keep the view
     * alive once the container lets it go.
     */
    private WeakReference playerRef = null;

    private String playerId = "";

    private VideoPlayerInfo liveConfig = null;

    public abstract static class Holder {
        static LiveManager instance = new LiveManager();
    }

    /**
     * Only the view reference is cleared; playerId and liveConfig are kept, so later calls with
     * the old id pass the id checks but find no view and do nothing.
     */
    public void release(ActivityContainer container) {
        container.closeLivePlayer();
        if (playerRef != null) {
            playerRef.clear();
        }
    }

    public void createLivePlayer(ActivityContainer container, VideoPlayerInfo param, final JsCallback callback){
        Activity currentActivity = container.getCurrentActivity();
        WPLivePlayer player = new WPLivePlayer(currentActivity);
        // Kept so that a failed attach can put the earlier player's reference back.
        WeakReference previousRef = playerRef;
        playerRef = new WeakReference<>(player);
        // The id is the creation time in milliseconds as a decimal string, so two players created
        // in the same millisecond would share an id.
        String id = String.valueOf(System.currentTimeMillis());
        // The listener is given the id so that the events it forwards can be matched to this
        // player.
        player.setPlayerListener(new PlayerController.PlayerEventForwarder(id));
        // Width, height and both margins are converted from dp to px; unlike reLayoutView, no
        // maximum size is applied here.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ActivityStateManager.getInstance().dpToPx(currentActivity, param.width), ActivityStateManager.getInstance().dpToPx(currentActivity, param.height));
        lp.leftMargin = ActivityStateManager.getInstance().dpToPx(currentActivity, param.x);
        lp.topMargin = ActivityStateManager.getInstance().dpToPx(currentActivity, param.y);
        JSONObject errData;
        // The id and config are stored only when the container accepts the view, so control calls
        // carrying this id are ignored until then.
        if (container.setLivePlayer(player, param, lp)) {
            playerRef = new WeakReference<>(player);
            playerId = id;
            liveConfig = param;
            errData = new JSONObject();
            try {
                errData.put("code", 0);
                errData.put("message", "成功");
                JSONObject res = new JSONObject();
                res.put("playerId", playerId);
                // The result is stored as a JSON string, not a nested object, so the page must
                // parse it a second time.
                errData.put("result", res.toString());
            } catch (Exception e) {
                Logger.e("json catch :" + e.getMessage());
            }

            // With no callback, the player is still created and stored; only the reply is skipped.
            if (callback == null) {
                return;
            }
        } else {
            // 创建失败
            playerRef = previousRef;
            // Failure replies with code -8 and carries no result or id.
            errData = new JSONObject();
            try {
                errData.put("code", -8);
                errData.put("message", "失败");
            } catch (Exception e) {
                Logger.e("json catch :" + e.getMessage());
            }

            if (callback == null) {
                return;
            }
        }
        callback.onCallBack(errData.toString());
    }

    /**
     * Replies with code -502 on the activity's UI thread; when the container or its activity is
     * null, nothing is sent.
     */
    public void reportInvalidWebView(final ActivityContainer container, final JsCallback callback) {
        if (null == container || null == container.getCurrentActivity()) {
            return ;
        }
        container.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("code", -502);
                    jsonObject.put("message", "current webview is invalid.");
                } catch (JSONException e) {
                    Logger.e( "webViewStatusError error msg = " + e.getMessage());
                }
                callback.onCallBack(jsonObject.toString());
            }
        });
    }
    /**
     * Unknown actions are ignored; of the targets, only changePlayAddress does not check the id
     * again itself.
     */
    public void controlPlayer(LivePlayerEvent context) {
        if (!TextUtils.equals(playerId, context.playerId)) {
            return;
        }
        if (TextUtils.equals(context.action, "play")) {
            this.startPlayer(context.playerId);
        } else if (TextUtils.equals(context.action, "pause")) {
            this.pausePlayer(context.playerId);
        } else if (TextUtils.equals(context.action, "stop")) {
            this.stopPlayer(context.playerId);
        } else if (TextUtils.equals(context.action, "position")) {
            this.reLayoutView(context.playerId,context.rect);
        } else if (TextUtils.equals(context.action, "changeStreamAddress")) {
            this.changePlayAddress(context.streamAddress);
        }
    }

    /**
     * Null or empty addresses are ignored; liveConfig.url is not updated, so a later "play"
     * restarts the url the player was created with.
     */
    public void changePlayAddress(String playAddress){
        Logger.d("changePlayAddress url =" + playAddress);
        if (TextUtils.isEmpty(playAddress)){
            return;
        }
        WPLivePlayer player = null;
        if (playerRef != null){
            player = ((WPLivePlayer)playerRef.get());

        }
        if (player != null){
            player.startPlay(playAddress);
        }
    }

    /**
     * Unlike pausePlayer, there is no id check here, and pause is called only while the view
     * reports it is playing.
     */
    public void pauseIfPlaying() {
        if (playerRef == null || playerRef.get() == null) {
            return;
        }
        if (((WPLivePlayer) playerRef.get()).isPlaying()) {
            ((WPLivePlayer) playerRef.get()).pause(false);
        }
    }

    public void pausePlayer(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        WPLivePlayer player = null;
        if (playerRef != null){
            player = ((WPLivePlayer)playerRef.get());

        }

        Logger.d("pausePlayer");
        if (player != null) {
            player.pause(false);
        }
    }
    /**
     * No id check; resumes whatever view is currently held.
     */
    public void resumePlayer() {
        if (playerRef == null || playerRef.get() == null) {
            return;
        }
        ((WPLivePlayer) playerRef.get()).resume(false);
    }

    /**
     * Plays the url from the stored config; with no config, nothing happens even when the view
     * exists.
     */
    public void startPlayer(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        WPLivePlayer player = null;
        if (playerRef != null){
            player = ((WPLivePlayer)playerRef.get());

        }
        if (player != null) {
            if (liveConfig != null) {
                player.startPlay(liveConfig.url);
            }
        }
    }

    /**
     * Applies to the held view regardless of id, and does nothing once the view has been
     * collected.
     */
    public void setBlackBackground() {
        WPLivePlayer player = null;
        if (playerRef != null){
            player = ((WPLivePlayer)playerRef.get());

        }
        if (player != null) {
            player.setBackgroundColor(Color.BLACK);

        }
    }

    public void stopPlayer(String playerId) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        WPLivePlayer player = null;
        if (playerRef != null){
            player = ((WPLivePlayer)playerRef.get());

        }
        if (player != null) {
            player.stopPlay();
        }
    }


    /**
     * The rect is first written into liveConfig with setRect, then the size and margins are
     * computed from liveConfig's fields.
     */
    private void reLayoutView(String playerId, float[] rect) {
        if (!TextUtils.equals(this.playerId, playerId)) {
            return;
        }
        // The dp conversion uses the context from LiveState, while the size limits use the view's
        // own context; without a LiveState context nothing changes.
        Context context = LiveState.getContext();
        if (context == null){
            return;
        }
        WPLivePlayer player = null;
        if (playerRef != null){
            player = ((WPLivePlayer)playerRef.get());

        }
        if (player == null){
            return;
        }
        if (liveConfig != null && rect != null) {
            liveConfig.setRect(rect);
            int videoConfigWidth = ActivityStateManager.getInstance().dpToPx(context, liveConfig.width);
            // Each side is limited by the LiveShowView maximum, for example a configured width of
            // 1200 px with a maximum of 1080 px gives w = 1080; the margins are not limited.
            int  w = Math.min(LiveShowView.getMaxWidth(player.getContext()), videoConfigWidth);
            Logger.d("ActivityLiveManager reLayoutView videoConfigWidth = " + videoConfigWidth + ", width = " + w);
            int videoConfigHeight = ActivityStateManager.getInstance().dpToPx(context, liveConfig.height);
            int h = Math.min(LiveShowView.getMaxHeight(player.getContext()), videoConfigHeight);
            Logger.d("ActivityLiveManager reLayoutView videoConfigHeight = " + videoConfigHeight + ", height = " + h);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.leftMargin = ActivityStateManager.getInstance().dpToPx(context, liveConfig.x);
            params.topMargin = ActivityStateManager.getInstance().dpToPx(context, liveConfig.y);
            player.setLayoutParams(params);
        }
    }
}
