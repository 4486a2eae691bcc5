/*
 * Builds a small floating playback window, from a layout found by name, with close, restore and
 * play buttons and a progress bar. Button taps go to a VodPanel set through
 * setIVodFloatWindowClickListener, and until one is set, taps do nothing. The owner calls
 * setPlayStatus and setProgress to keep the icon and the bar in step with playback.
 */
package com.wellevia.activity.player.widget.vod;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.wellevia.activity.player.widget.ResourceUtils;

public class FloatWindowVodView extends FrameLayout {
    private VodPanel mIVodFloatWindowClickListener;

    private ProgressBar mPBFloatWindow;

    private ImageView mIVPlay;

    public FloatWindowVodView(Context context) {
        super(context);
        init();
    }

    public FloatWindowVodView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FloatWindowVodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflates into this view itself, so the layout's views become children of this
        // FrameLayout and the findViewById calls below can find them.
        inflate(getContext(), ResourceUtils.getLayoutId(getContext(), "wp_vod_float_window_view"), this);
        findViewById(ResourceUtils.getViewId(getContext(), "wp_iv_close")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIVodFloatWindowClickListener != null) {
                    mIVodFloatWindowClickListener.close();
                }
            }
        });
        // The restore button calls play() on the panel.
        findViewById(ResourceUtils.getViewId(getContext(), "wp_iv_float_window_restore")).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIVodFloatWindowClickListener != null) {
                    mIVodFloatWindowClickListener.play();
                }
            }
        });
        mIVPlay = (ImageView) findViewById(ResourceUtils.getViewId(getContext(), "wp_iv_float_play"));
        // On a tap, the icon is chosen from the panel's isPlaying(): the start icon while playing
        // and the pause icon otherwise. setPlayStatus maps a true flag to the pause icon instead.
        mIVPlay.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIVodFloatWindowClickListener != null) {
                    if (mIVodFloatWindowClickListener.isPlaying()) {
                        mIVPlay.setImageResource(ResourceUtils.getDrawableId(getContext(), "wp_act_play_start"));
                    } else {
                        mIVPlay.setImageResource(ResourceUtils.getDrawableId(getContext(), "wp_act_play_pause"));
                    }
                }
            }
        });
        mPBFloatWindow = (ProgressBar) findViewById(ResourceUtils.getViewId(getContext(), "wp_pb_float_progress"));
    }

    public void setIVodFloatWindowClickListener(VodPanel IVodFloatWindowClickListener) {
        this.mIVodFloatWindowClickListener = IVodFloatWindowClickListener;
    }

    /**
     * false shows the start icon and true shows the pause icon.
     */
    public void setPlayStatus(boolean isPlaying) {
        if (!isPlaying) {
            mIVPlay.setImageResource(ResourceUtils.getDrawableId(getContext(), "wp_act_play_start"));
        } else {
            mIVPlay.setImageResource(ResourceUtils.getDrawableId(getContext(), "wp_act_play_pause"));
        }
    }

    public void setProgress(int progress) {
        // The value is applied as is, so it must be on the scale of the bar's maximum from the
        // layout.
        mPBFloatWindow.setProgress(progress);
    }
}
