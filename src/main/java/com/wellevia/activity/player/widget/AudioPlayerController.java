/*
 * Wraps one WPVodChildPlayer for audio playback and keeps its state in an AudioPlayerInfoBean.
 * startPlay stops the current source, stores the new AudioInfo and the rate in the bean, and opens
 * the source either by URL or by app id, file id and signature, with auto-play off. The listener
 * installed by initPlayer then drives playback from player events. On the prepared event it seeks
 * to any start position and resumes, and on start, progress, loading, end and error events it
 * updates the bean's play state and calls the IAudioPlayerListener. stopPlay clears both the bean
 * and the listener.
 */
package com.wellevia.activity.player.widget;

import android.content.Context;
import android.os.Bundle;

import com.tencent.rtmp.ITXVodPlayListener;
import com.tencent.rtmp.TXPlayInfoParams;
import com.tencent.rtmp.TXVodPlayer;
import com.wellevia.activity.audio.IAudioPlayerListener;
import com.wellevia.activity.player.model.AudioInfo;
import com.wellevia.activity.player.model.AudioPlayerInfoBean;
import com.wellevia.activity.utils.Logger;
import com.wellevia.player.WPVodChildPlayer;

/**
 * @Description: 音频播放器的控制器
 */
public class AudioPlayerController {

    private AudioPlayerInfoBean playerInfo;

    /**
     * Holds a rate set before any bean exists. startPlay copies it into the first bean it builds
     * and then clears it.
     */
    private Float pendingRate;

    /**
     * stopPlay clears this, so callers must set it again after stopping to keep receiving
     * callbacks.
     */
    private IAudioPlayerListener playerListener;

    /**
     * Created once, in the constructor, by initPlayer.
     */
    private WPVodChildPlayer vodPlayer;

    public AudioPlayerController(Context context) {
        initPlayer(context);
    }

    /**
     * seek到特定时间
     *
     * @param time 拖到的目的时间
     * @return 0
     */
    public int seekTo(int time) {
        Logger.d("seekTo time = " + time);
        if (vodPlayer != null) {
            // The time goes to the player unchanged, and the method returns 0 whether or not a
            // player exists.
            vodPlayer.seek(time);
        }
        return 0;
    }

    /**
     * 开始播放，并设置音频播放速度
     *
     * @param audioInfo 音频信息
     * @return 播放请求的结果 / -3 播放器无效
     */
    public int startPlay(AudioInfo audioInfo) {
        int result = 0;
        if (vodPlayer != null) {
            vodPlayer.stopPlay(false);
        }
        // The bean is reused across tracks, so its rate and other state carry over. A new bean is
        // built only on the first start or after stopPlay, and at that point an earlier rate is
        // kept only if setRate was called again before this call.
        if (playerInfo == null) {
            playerInfo = new AudioPlayerInfoBean.Builder().audioInfo(audioInfo).build();
            if (pendingRate != null) {
                playerInfo.setRate(pendingRate);
                pendingRate = null;
            }
        } else {
            playerInfo.setAudioInfo(audioInfo);
        }
        Logger.d("startPlayAudio mAudioPlayerInfoBean = " + playerInfo);
        if (vodPlayer != null) {
            vodPlayer.setRate(playerInfo.getRate());
            // With auto-play off, the source starts only when the prepared-event branch of the
            // listener calls resume().
            vodPlayer.setAutoPlay(false);
            if (audioInfo.isUrl) {
                // Only the URL path passes back the player's result; the file-id path leaves the
                // result at 0.
                result = vodPlayer.startPlayUrl(audioInfo.audioUrl);
            } else {
                TXPlayInfoParams infoParams = new TXPlayInfoParams(audioInfo.txAppId, audioInfo.fileId, audioInfo.fileSign);
                vodPlayer.startPlayParams(infoParams);
            }
        } else {
            result = -3;
        }
        return result;
    }

    public AudioPlayerInfoBean getPlayerInfo() {
        return playerInfo;
    }

    public IAudioPlayerListener getPlayerListener() {
        return playerListener;
    }

    public void setPlayerListener(IAudioPlayerListener listener) {
        Logger.d("setIAudioPlayerListener");
        playerListener = listener;
    }

    public void initPlayer(Context context) {
        vodPlayer = new WPVodChildPlayer(context);
        vodPlayer.setVodListener(new ITXVodPlayListener() {
            @Override
            public void onPlayEvent(TXVodPlayer txVodPlayer, int event, Bundle param) {
                Logger.d("event = " + event);
                // These four codes are checked before the general negative branch so they get
                // their own message. Both paths call playError and set play state -3, but this one
                // returns without changing state when no bean exists.
                if (event == -2301 || event == -2305 || event == -2306 || event == -2307) {
                    if (null != getPlayerListener()) {
                        getPlayerListener().playError(event, "TXVodPlayer play error.");
                    }
                    if (getPlayerInfo() == null) {

                        return;
                    }
                    getPlayerInfo().setPlayState(-3);
                } else if (event == 2019) {
                    // Resumes directly, with no check of the play state.
                    vodPlayer.resume();
                } else if (event == 2013) {
                    // 准备完成，如有开始播放时间点则先seek
                    if (getPlayerInfo() != null && getPlayerInfo().getPlayState() == -1 && getPlayerInfo().getStartPosition() > 0) {
                        // The seek happens only when the bean's play state is -1 and its start
                        // position is positive. resume() follows in every case because auto-play
                        // is off.
                        seekTo(getPlayerInfo().getStartPosition());
                    }
                    resume();
                } else if (event == 2004) {
                    // 开始播放
                    if (null != getPlayerListener()) {
                        if (getPlayerInfo().isUrl()) {
                            getPlayerListener().beginPlaying(getPlayerInfo().getAudioUrl());
                        } else {
                            getPlayerListener().beginPlaying(getPlayerInfo().getFileId());
                        }

                    }

                    // Marks state 0, which only this event sets, and stores the player's duration
                    // cast to int.
                    if (getPlayerInfo() != null) {
                        getPlayerInfo().setPlayState(0);
                        getPlayerInfo().setDuration((int) vodPlayer.getDuration()); // 获取视频总长度
                    }

                } else if (event == 2005) {// 播放进度
                    // 获取进度信息
                    int progressDuration = param.getInt("EVT_PLAY_PROGRESS");

                    // Progress and duration both come from the event bundle, and they are
                    // forwarded together with the live isPlaying() value.
                    int duration = param.getInt("EVT_PLAY_DURATION");
                    if (null != getPlayerListener()) {
                        Logger.d("[callback] progressDuration = " + progressDuration + ", duration = " + duration + ", isPlaying = " + isPlaying());
                        getPlayerListener().onPlayProgress(progressDuration, duration, isPlaying());
                    } else {
                        Logger.d("[no callback] progressDuration = " + progressDuration + ", duration = " + duration + ", isPlaying = " + isPlaying());

                    }
                } else if (event == 2007) {
                    if (null != getPlayerListener()) {
                        getPlayerListener().playLoading();
                    }

                } else if (event == 2014) {

                    if (null != getPlayerListener()) {
                        getPlayerListener().playLoadingEnd();
                    }
                    // resume() is issued when loading ends, unless the user paused while loading.
                    if (getPlayerInfo() == null || getPlayerInfo().getPlayState() != 1) {
                        resume();
                    }
                } else if (event == 2006) {
                    // 播放结束，调用 TXVodPlayer 中的 stopPlay 方法结束播放
                    if (null != getPlayerListener() && getPlayerInfo() != null) {
                        if (getPlayerInfo().isUrl()) {
                            getPlayerListener().endPlaying(getPlayerInfo().getAudioUrl());
                        } else {
                            getPlayerListener().endPlaying(getPlayerInfo().getFileId());
                        }
                    }
                    // State 2 is set after the end callback. The player is then stopped with the
                    // same stopPlay(false) call that startPlay uses before loading a new source.
                    if (getPlayerInfo() != null) {
                        getPlayerInfo().setPlayState(2);
                    }
                    vodPlayer.stopPlay(false);
                } else if (event < 0) {
                    if (null != getPlayerListener()) {
                        getPlayerListener().playError(event, "play errors.");
                    }
                    if (getPlayerInfo() != null) {
                        getPlayerInfo().setPlayState(-3);
                    }
                }
            }

            @Override
            public void onNetStatus(TXVodPlayer txVodPlayer, Bundle bundle) {

            }
        });
    }

    public boolean isPlaying() {
        if (vodPlayer != null) {
            return vodPlayer.isPlaying();
        }
        return false;
    }

    public void setVolume(int volume) {
        Logger.d("setVolume volume = " + volume);
        if (vodPlayer != null) {
            vodPlayer.setAudioPlayoutVolume(volume);
        }
    }

    public void setRate(float rate) {
        Logger.d("setRate rate = " + rate);
        // Until a bean exists, the rate waits in pendingRate. The player gets the rate at once
        // either way, and startPlay applies it again from the bean.
        if (playerInfo != null) {
            playerInfo.setRate(rate);
        } else {
            pendingRate = rate;
        }
        if (vodPlayer != null) {
            vodPlayer.setRate(rate);
        }
    }

    /**
     * 暂停
     *
     * @return 0
     */
    public int pause() {
        Logger.d("pause");
        if (vodPlayer != null) {
            vodPlayer.pause();
        }
        // State 1 is the value the loading-end branch checks, so a pause during loading is not
        // undone when loading ends.
        if (playerInfo != null) {
            playerInfo.setPlayState(1);
        }
        return 0;
    }

    /**
     * 继续播放
     *
     * @return 0
     */
    public int resume() {
        Logger.d("resume");
        if (vodPlayer != null) {
            // Leaves the bean's play state unchanged; only the start event sets it back to 0.
            vodPlayer.resume();
        }
        return 0;
    }

    /**
     * 结束播放
     *
     * @return 0 成功 / -3 播放器无效
     */
    public int stopPlay() {
        Logger.d("stopPlay");
        // The bean and the listener are dropped before stopping. Events fired afterwards then
        // reach no listener and change no bean state, and the next startPlay builds a fresh bean.
        playerInfo = null;
        playerListener = null;
        if (vodPlayer != null) {
            return vodPlayer.stopPlay(true);
        } else {
            return -3;
        }
    }
}
