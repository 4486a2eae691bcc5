/*
 * Implements ActivityContainer for tests around a fixed activity and config handed to the static
 * factory. getCurrentActivity, getConfig and getCurrentWindow read from those two. close() is the
 * only call that records anything: it sets the closed flag so a test can check that code under
 * test asked its host to close. The remaining methods do nothing or return false, zero, an empty
 * string or null, so bridge code that asks the host for players, previews, views or sizes gets a
 * fixed answer.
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

/** A page host for tests: an activity and a config. */
class FakeContainer implements ActivityContainer {
    final Activity activity;
    final ActivityConfig config;
    /**
     * Starts false and is set only by close(); nothing resets it, so a second close cannot be told
     * apart without a fresh instance.
     */
    boolean closed;

    /**
     * Private so that instances come only from of(); neither argument is checked, so nulls are
     * stored as given.
     */
    private FakeContainer(Activity activity, ActivityConfig config) {
        this.activity = activity;
        this.config = config;
    }

    static FakeContainer of(Activity activity, ActivityConfig config) {
        return new FakeContainer(activity, config);
    }

    @Override public void setClosingNotice(boolean closingNotice) { }
    @Override public boolean isFullScreen() { return false; }
    @Override public boolean isImmersiveMode() { return false; }
    @Override public void close() { closed = true; }
    @Override public void hideWebView() { }
    @Override public void showWebView() { }
    @Override public boolean setVodPlayer(WPVodPlayer p, VodPlayerInfo i, RelativeLayout.LayoutParams l) { return false; }
    @Override public boolean setLivePlayer(WPLivePlayer p, VideoPlayerInfo i, RelativeLayout.LayoutParams l) { return false; }
    @Override public void closeLivePlayer() { }
    @Override public void closeVodPlayer() { }
    @Override public boolean setPreViewList(ImagePreviewInfo info) { return false; }
    /**
     * Returns the activity passed to of(), so bridge code under test works against the test's own
     * activity.
     */
    @Override public Activity getCurrentActivity() { return activity; }
    /**
     * Returns the config passed to of(), which is how a test's listeners, such as a JS action
     * listener, reach the bridge.
     */
    @Override public ActivityConfig getConfig() { return config; }
    @Override public String getWebViewId() { return ""; }
    @Override public Brower getBrower() { return null; }
    @Override public boolean isCurrentCutOutAdapt() { return false; }
    @Override public void removeCloseArea() { }
    @Override public int getKeyboardInputHeight() { return 0; }
    @Override public int getChatPageLeftPicWidth() { return 0; }
    @Override public void renderCustomerServicePageComplete(ColorConfig colorConfig) { }
    /**
     * Dereferences the stored activity, so calling this throws if of() was given a null activity.
     */
    @Override public Window getCurrentWindow() { return activity.getWindow(); }
    @Override public Fragment getCurrentFragment() { return null; }
    @Override public void setChatPageLeftPicWidth(ChatPicInfo picInfo) { }
    @Override public void customPlayAudioFile(AudioPlayInfo info, JsCallback callback) { }
    @Override public void customStopPlayingAudio() { }
}
