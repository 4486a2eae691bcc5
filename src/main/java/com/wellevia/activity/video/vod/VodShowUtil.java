/*
 * Shows a single full-screen short-video overlay over an Activity, with all state in static fields
 * so only one can exist at a time. show validates its input, inflates the layout, adds it to the
 * activity, routes the player's close button and callbacks to the caller's IVodShowListener, and
 * posts playback to the main handler. closeVodShowView stops the player and removes the overlay;
 * dismiss also drops the stored VodInfoHolder. A non-null vodPlayer marks the overlay as in use.
 */
package com.wellevia.activity.video.vod;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellevia.activity.jsbridge.WebViewBridgeManager;
import com.wellevia.activity.manager.SdkEnvironment;
import com.wellevia.activity.player.PlayerManager;
import com.wellevia.activity.player.common.PlayerCallback;
import com.wellevia.activity.player.widget.WPVodPlayer;
import com.wellevia.activity.player.widget.vod.VodControlListener;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.ResourceUtils;

/**
 * 短视频播放
 */
public class VodShowUtil {

    private static View vodShowView;
    private static WPVodPlayer vodPlayer;
    private static IVodShowListener vodShowListener;
    private static String webViewId = "";
    /**
     * Survives closeVodShowView(false) and is cleared only when removeInfo is true.
     */
    private static VodInfoHolder vodInfo;

    public static IVodShowListener getVodShowListener() {
        return vodShowListener;
    }

    public static void show(Activity activity, String url, IVodShowListener listener) {

        // Bad input is reported as -501 and an existing player as -502; with a null listener only
        // the log line remains.
        if (activity == null) {
            if (listener != null) {
                listener.onFail(-501, "Activity can't be null!");
            }
            Logger.e("Activity or config can't be null!");
            return;
        }

        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFail(-501, "url can't be null!");
            }
            Logger.e("url can't be null!");
            return;
        }

        // The check is on vodPlayer, so an overlay whose layout had no player view does not block
        // a new one.
        if (vodPlayer != null) {
            if (listener != null) {
                listener.onFail(-502, "already playing video.");
            }
            Logger.e("already playing video.");
            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Logger.d("openVodShowView layoutInflater.");
        // A missing inflater or layout ends the call without telling the listener.
        if (layoutInflater == null) {
            Logger.d("openVodShowView end.");
            return;
        }

        View vodView = layoutInflater.inflate(ResourceUtils.getLayoutId(activity, "wp_act_layout_video_vod"), null);

        if (vodView != null) {

            // Clears leftovers of an earlier overlay but keeps vodInfo; it also nulls
            // vodShowListener, which is why the listener is stored only after this call.
            closeVodShowView(false);

            vodShowView = vodView;
            vodPlayer = vodShowView.findViewById(ResourceUtils.getId(activity, "vodPlayer"));
            VodShowUtil.vodShowListener = listener;
            activity.addContentView(vodShowView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Without a player view the overlay stays on screen but nothing is wired or played.
            if (vodPlayer != null) {
                vodPlayer.setWindow(activity.getWindow());
                vodPlayer.setVodCloseClickListener(new VodControlListener() {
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
                        // The listener hears -508 before dismiss, because dismiss clears the
                        // static listener.
                        if (getVodShowListener() != null) {
                            getVodShowListener().onFail(-508, "close button clicked.");
                        }
                        dismiss();
                    }
                });
                vodPlayer.setPlayerListener(new PlayerCallback() {
                    @Override
                    public void onPlay() {

                    }

                    @Override
                    public void onError(String s) {
                        // Player errors reuse -502, the same code as the already-playing
                        // rejection, with the player's message.
                        if (getVodShowListener() != null) {
                            getVodShowListener().onFail(-502, s);
                        }
                    }

                    @Override
                    public void onPause() {

                    }

                    @Override
                    public void onWaiting() {

                    }

                    @Override
                    public void onComplete() {
                        if (getVodShowListener() != null) {
                            getVodShowListener().onComplete();
                        }
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onStop() {

                    }
                });

                // playUrl reads the static vodPlayer when the posted task runs, so a close in
                // between makes it do nothing.
                SdkEnvironment.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        startPlay(url);
                    }
                });
            }
        }
        Logger.d("openVodShowView end.");
    }

    public static void startPlay(final String url) {
        playUrl(url);
    }

    /**
     * 关闭视频展示窗口
     *
     * @param removeInfo 是否同时清除点播信息
     */
    public static void closeVodShowView(boolean removeInfo) {
        if (vodPlayer != null) {
            vodPlayer.stopPlay();
            vodPlayer = null;
        }

        // The view is removed and forgotten only if it is attached; a detached view stays
        // referenced.
        if (vodShowView != null && vodShowView.getParent() != null) {
            Logger.d("closeVodShowView. liveShowView = " + vodShowView);
            ((ViewGroup) vodShowView.getParent()).removeView(vodShowView);
            vodShowView = null;
        }
        vodShowListener = null;

        Logger.d("closeLiveShowView mLiveWebViewId = " + webViewId);

        WebViewBridgeManager.getInstance().close(webViewId);

        webViewId = "";

        if (removeInfo) {
            vodInfo = null;
        }

        Logger.d("closeVodShowView end. VOD_SHOW_VIEW = " + vodShowView + ", VOD_SHOW_PLAYER = " + vodPlayer);
    }

    public static void dismiss() {
        closeVodShowView(true);
    }

    private static void playUrl(String url) {

        Logger.d("VodShowUtil startPlay url = " + url);

        if (vodPlayer != null) {
            // Plays with an empty title, a fixed resolution label and no item list.
            PlayerManager.getInstance().play(vodPlayer, url, "", "超清", null);
        }
    }

}
