/*
 * Full-screen preview of one local video. The video plays on a loop, and the user can add it to or
 * remove it from a selection list passed in from the previous screen. start() packs the item and
 * the list into the Intent, and onCreate() reads them back, closing at once if either is missing.
 * It then builds the views, binds the click handlers and starts playback. The list is the shared
 * state: the number badge, its background and the count on the select button all come from the
 * item's position in the list and the list's size. The result leaves through the static callback,
 * so a caller who wants it must call setCallback() before opening the screen.
 */
package com.wellevia.activity.media.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.wellevia.activity.media.bean.MediasInfo;
import com.wellevia.activity.utils.ResourceUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @description： 视频预览
 */
public class VideoPreviewActivity extends Activity {

    private VideoView videoView;
    private ImageView playButton;
    TextView selectButton;
    ImageView closeButton;
    TextView selectNumView;
    RelativeLayout selectLayout;
    View controlLayout;
    MediasInfo mediaInfo;
    List mediaList; //上一界面选中的对象（包括当前）

    /**
     * ok is true when the select button closes the screen and false when the close button does;
     * list is the current selection list in both cases.
     */
    public interface SelectionListener {
        void onSelected(List list, boolean ok);
    }

    /**
     * Static, so every instance shares the one listener. Nothing in this class clears it, so it
     * stays set after the screen finishes.
     */
    static SelectionListener callback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The keys must match the ones written in start(). Without either extra there is nothing
        // to preview, so the screen closes before any view is built.
        mediaInfo = (MediasInfo) getIntent().getSerializableExtra("videoInfo");
        mediaList = (List) getIntent().getSerializableExtra("videoList");
        if (mediaInfo == null || mediaList == null) {
            finish();
            return;
        }

        // The checked flag follows list membership. indexOf compares with equals, so the check
        // depends on how MediasInfo defines equality.
        mediaInfo.setChecked(getSelectedIndex(this) >= 0);
        // Layout and view ids are looked up by resource name through ResourceUtils rather than
        // through generated R constants.
        setContentView(ResourceUtils.getLayoutId(this, "wp_video_preview"));
        videoView = (VideoView) findViewById(ResourceUtils.getId(this, "wp_videoView"));
        controlLayout = findViewById(ResourceUtils.getId(this, "wp_video_control"));
        playButton = (ImageView) findViewById(ResourceUtils.getId(this, "wp_video_start_play"));

        selectButton = findViewById(ResourceUtils.getId(this, "wp_video_select"));
        closeButton = findViewById(ResourceUtils.getId(this, "wp_video_close"));
        selectLayout = findViewById(ResourceUtils.getId(this, "wp_video_preview_select"));
        selectNumView = findViewById(ResourceUtils.getId(this, "wp_video_select_num"));

        TextView videoPreviewTitle = findViewById(ResourceUtils.getId(this, "wp_video_preview_title"));
        // If the font asset is missing or fails to load, the exception is swallowed and both views
        // keep their default typeface.
        try {
            Typeface mTypeface = Typeface.createFromAsset(getAssets(), "fonts/HYJinKaiJ.ttf");
            videoPreviewTitle.setTypeface(mTypeface); // 设置字体
            selectButton.setTypeface(mTypeface); // 设置字体
        } catch (Exception ignored) {
        }

        // Handlers are bound before initPlayer() so the views already respond when playback
        // starts.
        bindClickListeners();
        initPlayer();
    }

    /**
     * The list must be Serializable at run time, or the cast throws ClassCastException before the
     * screen opens.
     */
    public static void start(Context context, List list, MediasInfo info) {
        Intent intent = new Intent(context, VideoPreviewActivity.class);
        intent.putExtra("videoInfo", info);
        intent.putExtra("videoList", (Serializable) list);
        context.startActivity(intent);
    }

    /**
     * 选择变了的回调
     */
    public static void setCallback(SelectionListener callback) {
        VideoPreviewActivity.callback = callback;
    }


    // 当前选中的下标值；小于0：未选中
    private int getCurrentIndex() {
        // Returns -1 when the item is not in the list, and callers treat any negative value as
        // unselected.
        return mediaList.indexOf(mediaInfo);
    }

    public static int getSelectedIndex(VideoPreviewActivity s_this) {
        return s_this.getCurrentIndex();
    }

    private void bindClickListeners() {
        // Sends the list with the current item appended if absent and ok=true. Without a callback, the list
        // is left untouched and the screen only closes.
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    if (mediaList == null) {
                        mediaList = new ArrayList();
                    }
                    if (!mediaList.contains(mediaInfo)) {
                        mediaList.add(mediaInfo);
                    }
                    callback.onSelected(mediaList, true);
                }
                finish();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onSelected(mediaList, false);
                }
                finish();
            }
        });
        // Tapping the control area toggles playback, and the play button is shown only while the
        // video is paused.
        controlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getVideoView(VideoPreviewActivity.this).isPlaying()) {
                    getVideoView(VideoPreviewActivity.this).pause();
                    getPlayButton(VideoPreviewActivity.this).setVisibility(View.VISIBLE);
                } else {
                    getVideoView(VideoPreviewActivity.this).start();
                    getPlayButton(VideoPreviewActivity.this).setVisibility(View.GONE);
                }
            }
        });
        // The play button hides itself before playback starts, which matches the playing state of
        // the control-area toggle.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPlayButton(VideoPreviewActivity.this).setVisibility(View.GONE);
                getVideoView(VideoPreviewActivity.this).start();
            }
        });

    }

    public static ImageView getPlayButton(VideoPreviewActivity s_this) {
        return s_this.playButton;
    }

    public static VideoView getVideoView(VideoPreviewActivity s_this) {
        return s_this.videoView;
    }

    private void initPlayer() {
        // Restarting on completion makes the preview loop until the user pauses it or leaves.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                getVideoView(VideoPreviewActivity.this).start();
            }
        });

        // Playback begins as soon as the screen opens, without waiting for a tap.
        videoView.setVideoPath(mediaInfo.getPath());
        videoView.start();

        //选中的个数处理
        if (mediaList != null && mediaList.size() >= 1) {
            selectButton.setText(String.format("%s(%s)", ResourceUtils.getString(this, "wp_friend_img_album_next"), mediaList.size()));
            selectButton.setBackgroundResource(ResourceUtils.getDrawableId(this, "wp_friend_album_next_checked"));

            selectNumView.setBackgroundResource(ResourceUtils.getDrawableId(this, mediaList.contains(mediaInfo) ?
                    "wp_image_check_bg" : "wp_image_un_check_bg"));
            int index = getSelectedIndex(this);
            if (index >= 0) {
                selectNumView.setText(Integer.toString(index + 1));
            }
        } else {
            selectLayout.setVisibility(View.GONE);
            selectButton.setText(ResourceUtils.getString(this, "wp_friend_img_album_finish"));
            selectButton.setBackgroundResource(ResourceUtils.getDrawableId(this, "wp_friend_album_next_checked"));
        }

        //左上角序号：点击切换选中状态，序号、选中背景和选中个数随之更新
        selectNumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping toggles membership. Adding appends, so the new badge number equals the
                // new size. For example, [A, B] plus C becomes [A, B, C], with badge "3" and
                // button "(3)". Removing clears the badge text and shifts later items down one
                // place.
                if (!mediaList.contains(mediaInfo)) {
                    mediaList.add(mediaInfo);
                } else {
                    mediaList.remove(mediaInfo);
                }

                boolean currentItemSelected = mediaList.contains(mediaInfo);
                selectNumView.setText(currentItemSelected ? Integer.toString(getSelectedIndex(VideoPreviewActivity.this) + 1) : "");
                selectNumView.setBackgroundResource(ResourceUtils.getDrawableId(VideoPreviewActivity.this, currentItemSelected ?
                        "wp_image_check_bg" : "wp_image_un_check_bg"));
                // Only the count on the button is refreshed here. Its background and label were
                // set in the non-empty branch above.
                selectButton.setText(String.format("%s(%s)", ResourceUtils.getString(VideoPreviewActivity.this, "wp_friend_img_album_next"), mediaList.size()));
            }
        });
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing here stops playback whenever the screen loses the foreground.
        videoView.pause();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs only after the activity was stopped, so a pause that does not reach
        // onStop leaves the video paused until the user taps.
        videoView.start();
    }

}
