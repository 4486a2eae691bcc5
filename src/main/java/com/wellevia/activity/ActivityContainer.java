/*
 * Contract between a page dialog and the code that acts on that page: window and full-screen
 * state, showing or hiding the web view, mounting and closing live or on-demand players, image
 * preview, chat-page layout values, custom audio and closing. ActivitySDK stores the dialog it
 * opens through this type and later calls close on it.
 */
package com.wellevia.activity;

import android.app.Activity;
import android.app.Fragment;
import android.view.Window;
import android.widget.RelativeLayout;

import com.wellevia.activity.models.AudioPlayInfo;
import com.wellevia.activity.models.ChatPicInfo;
import com.wellevia.activity.models.ColorConfig;
import com.wellevia.activity.models.ImagePreviewInfo;
import com.wellevia.activity.models.VideoPlayerInfo;
import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.player.widget.WPLivePlayer;
import com.wellevia.activity.player.widget.WPVodPlayer;
import com.wellevia.activity.widget.Brower;
import com.wellevia.jsbridge.JsCallback;

/**
 * What a page host (the activity dialog) offers to the JS handlers and players that act on it.
 */
public interface ActivityContainer {
    void setClosingNotice(boolean closingNotice);

    boolean isFullScreen();

    boolean isImmersiveMode();

    /**
     * ActivitySDK.close calls this on the main thread, through a weak reference to the last dialog
     * it opened.
     */
    void close();

    void hideWebView();

    void showWebView();

    boolean setVodPlayer(WPVodPlayer player, VodPlayerInfo info, RelativeLayout.LayoutParams layoutParams);

    boolean setLivePlayer(WPLivePlayer player, VideoPlayerInfo videoConfig, RelativeLayout.LayoutParams layoutParams);

    void closeLivePlayer();

    void closeVodPlayer();

    boolean setPreViewList(ImagePreviewInfo info);

    Activity getCurrentActivity();

    ActivityConfig getConfig();

    String getWebViewId();

    Brower getBrower();

    boolean isCurrentCutOutAdapt();

    void removeCloseArea();

    int getKeyboardInputHeight();

    int getChatPageLeftPicWidth();

    void renderCustomerServicePageComplete(ColorConfig colorConfig);

    Window getCurrentWindow();

    Fragment getCurrentFragment();

    void setChatPageLeftPicWidth(ChatPicInfo picInfo);

    void customPlayAudioFile(AudioPlayInfo info, JsCallback callback);

    void customStopPlayingAudio();
}
