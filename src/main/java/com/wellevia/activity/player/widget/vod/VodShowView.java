/*
 * Turns touch gestures over the player into brightness, volume, seek and play or pause actions.
 * onTouch feeds every event to a GestureDetector, whose GestureListener decides what each gesture
 * means. A vertical drag on the left half changes the window brightness, on the right half it
 * changes the music-stream volume, and a horizontal drag, when enabled, reports seek progress.
 * Results go to a VodProgressListener, and lifting the finger ends any horizontal drag. Flags set
 * from outside can ban all touches or lock the drag gestures.
 */
package com.wellevia.activity.player.widget.vod;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.wellevia.activity.utils.Logger;

public class VodShowView extends RelativeLayout implements View.OnTouchListener {

    private VodProgressListener mIVodClickListener;

    private GestureDetector mGestureDetector;
    private GestureListener mSimpleOnGestureListener;
    /**
     * When true, drags are ignored, but taps and double taps still act.
     */
    private boolean isLocked = false;
    private boolean isBanned = false; // 为 true 时不处理触摸
    private Window mWindow;
    /**
     * Controls whether a drag may count as horizontal; while false, every drag is treated as
     * vertical.
     */
    private boolean canHorizontalScroll = false;
    /**
     * The gesture listener sets this when a drag turns horizontal, and onTouch clears it when the
     * finger lifts, so one END report follows each horizontal drag.
     */
    private boolean isHorizontalScroll = false;
    public enum ScrollDirection {
        UP_BOTTOM, LEFT_RIGHT
    }

    public enum EventAction {
        ON_DOWN, ON_SCROLL
    }

    public VodShowView(Context context) {
        super(context);
        init(context);
    }

    public VodShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VodShowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mSimpleOnGestureListener = new GestureListener();
        mGestureDetector = new GestureDetector(context, mSimpleOnGestureListener);
        setOnTouchListener(this);
    }

    /**   
     * 获取屏幕当前的亮度   
     *   
     * @param context    
     * @return screenBrightness   
     */  
    private float getScreenBrightness(Context context) {
        if (mWindow == null) {
            // If no window was given through setWindow, the context must be an Activity or this
            // cast fails.
            mWindow = ((Activity) context).getWindow();
        }
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        float screenBrightness = lp.screenBrightness;
        // A value of -1 means the window follows the system setting. The system value, on a 0–255
        // scale with 125 as the fallback, is read instead and scaled to 0–1, so 125 gives about
        // 0.49.
        if (screenBrightness == -1) {
            screenBrightness = Settings.System.getInt(getContext().getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS, 125) / 255f;
        }
        return screenBrightness;
    }

    /**   
     * 改变当前窗口的亮度   
     *   
     * @param context    
     */
    public void changeAppBrightness(Context context, float brightness) {
        if (mWindow == null) {
            mWindow = ((Activity) context).getWindow();
        }
        Logger.e("getScreenBrightness(context) = " + getScreenBrightness(context) + ", brightness = " + brightness);
        float brightnessPercent = getScreenBrightness(context) + brightness;
        Logger.e("brightnessPercent = " + brightnessPercent);
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // The change applies to this window only and is clamped to 0–1: 0.5 plus 0.1 gives 0.6,
        // and 0.95 plus 0.1 stops at 1. The clamped value then goes to the listener's setSpeed.
        lp.screenBrightness =  Math.min(Math.max(brightnessPercent, 0), 1);
        mWindow.setAttributes(lp);
        if (mIVodClickListener != null) {
            mIVodClickListener.setSpeed(lp.screenBrightness);
        }
    }


    /**   
     * 保存亮度值到系统设置
     */  
    private void saveScreenBrightness(int paramInt) {
        // Writes the system-wide setting, not the window's.
        Settings.System.putInt(getContext().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, paramInt);
    }

    private int getVolume(){
        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    /**   
     * 获取音频管理器允许的最大音量   
     *   
     * @return    
     */
    private int getMaxVolume() {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }

    /**   
     * 改变播放的音量   
     * @param progress    
     * @param maxVolume    
     */
    private void setVolume(int progress, int maxVolume) {

        AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
        // Flag 0 sets the volume without showing the system volume UI. The listener's seekTo then
        // receives the level as a fraction of the maximum, so 5 of 15 gives about 0.33.
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
        if (mIVodClickListener != null) {
            mIVodClickListener.seekTo(progress * 1.0F / maxVolume);
        }
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    /**	禁止手势：为 true 时不处理触摸事件 */
    public void setIsBanned(boolean isBanned) {
        Logger.d("setIsBanned banned = " + isBanned);
        this.isBanned = isBanned;
    }

    /** 是否允许左右滑动 */
    public void setCanHorizontalScroll(boolean canHorizontalScroll) {
        Logger.d("setCanHorizontalScroll banned = " + canHorizontalScroll);
        this.canHorizontalScroll = canHorizontalScroll;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A banned view returns false, so the touch goes on to other handlers. Otherwise the event
        // is consumed whatever the detector reports, so the view keeps receiving the rest of the
        // gesture.
        if (!isBanned) {
            if(mGestureDetector != null){
                mGestureDetector.onTouchEvent(event);
            }
            // When the finger lifts, END with zero distances is sent only if the drag was
            // horizontal, and the flag is then reset for the next gesture.
            if(event.getAction() == MotionEvent.ACTION_UP) {
                if (mIVodClickListener != null && isHorizontalScroll) {
                    mIVodClickListener.onProgress(0, 0, VodProgressListener.PlaybackPhase.END);
                }
                isHorizontalScroll = false;
            }
            return true;
        }
        return false;
    }

    public void setIVodClickListener(VodProgressListener lodClickListener) {
        mIVodClickListener = lodClickListener;
    }

    public void setWindow(Window window){
        mWindow = window;
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Running sums of scroll distance since the last onDown. The vertical sum is reset each
         * time it has been turned into a change.
         */
        private float totalDistanceY = 0;
        private float totalDistanceX = 0;
        // 用户触摸的区域
        private int touchZone = 0;
        //用户的操作
        private EventAction eventAction = EventAction.ON_DOWN;
        //滑动方向
        private ScrollDirection scrollDirection = ScrollDirection.UP_BOTTOM;

        @Override
        public boolean onDown(MotionEvent e) {
            Logger.d("onDown");
            totalDistanceY = 0;
            totalDistanceX = 0;
            // Zone 0 is the left half and controls brightness; zone 1 is the right half and
            // controls volume.
            touchZone = e.getX() < (getWidth() / 2.0F) ? 0 : 1;
            eventAction = EventAction.ON_DOWN;
            // Every gesture starts as vertical, and only its first scroll can switch it to
            // horizontal.
            scrollDirection = ScrollDirection.UP_BOTTOM;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            Logger.d("onScroll distanceX = " + distanceX + ", distanceY = " + distanceY);
            Logger.d("onScroll e1 = " + e1.getAction() + ", e2 = " + e2.getAction());
            boolean isMoveLeft = false;
            if (isLocked) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            // GestureDetector gives each distance as the previous position minus the current one,
            // so dragging up gives a positive distanceY and raises brightness or volume.
            totalDistanceY += distanceY;
            totalDistanceX += distanceX;
            Logger.d("e1.getAction() = " + e1.getAction() + ", e2 = " + e2.getAction());
            Logger.d("canHorizontalScroll="+canHorizontalScroll);
            if (canHorizontalScroll) {
                // The direction is decided only on the first scroll after touch-down. If that step
                // moves more in X than in Y, the whole gesture becomes horizontal and that one
                // event is reported as START.
                Logger.d("enumEventAction == EventAction.ON_DOWN" + (eventAction == EventAction.ON_DOWN));
                /// 当用戶是移動手指的时候
                if (eventAction == EventAction.ON_DOWN) {
                    // 设置改变状态为是在手指移动
                    eventAction = EventAction.ON_SCROLL;
                    Logger.d("[distanceX,distanceY]=[" + distanceX + "," + distanceY + "]");
                    // 如果用户移动的距离，X轴>Y轴
                    if (Math.abs(distanceX) > Math.abs(distanceY)) {
                        isHorizontalScroll = true;
                        Logger.d("direction is left_right");
                        scrollDirection = ScrollDirection.LEFT_RIGHT;
                        isMoveLeft = true;
                    }
                }
            }
            if (scrollDirection == ScrollDirection.UP_BOTTOM) {
                if (e2.getAction() == MotionEvent.ACTION_MOVE) {
                    Logger.d("e1.getX() = " + e1.getX() + ", e2 = " + e2.getX() + ", getHeight() = " + getHeight() + ", MODE = " + touchZone);
                    if (touchZone == 0) {
                        // One third of the view height equals a full 0–1 change in brightness, so
                        // with a height of 900, 30 px up gives +0.1. The sum is reset after each
                        // change so the same distance is not applied twice.
                        float brightness = totalDistanceY / (getHeight() / 3F);
                        Logger.d("brightness = " + brightness + ", currentDistanceY = " + totalDistanceY);
                        changeAppBrightness(getContext(), brightness);
                        totalDistanceY = 0;
                    } else {
                        // 获取最大音量
                        int maxVolume = getMaxVolume();
                        // 算出比例
                        int volumeSpeed = (int)(maxVolume * totalDistanceY / (getHeight() / 3));
                        // Volume uses the same scale, cut to whole steps: with a maximum of 15, a
                        // height of 900 and 30 px, the result is 1.5, which becomes 1 step and
                        // resets the sum. With 10 px the result is 0, and the sum keeps growing
                        // until it reaches a step.
                        if (Math.abs(volumeSpeed) >= 1) {
                            totalDistanceY = 0;
                        }
                        int volume = volumeSpeed + getVolume();
                        Logger.d("volume = " + volume + ", currentDistanceY = " + totalDistanceY + ", getMaxVolume() = " + maxVolume);
                        // Clamps the level to between 0 and maxVolume before applying it.
                        volume = volume > 0 ? Math.min(volume, maxVolume) : 0;
                        setVolume(volume, maxVolume);
                    }
                }
            } else {
                if (mIVodClickListener != null) {
                    // After START, every later scroll of the same gesture reports PROGRESS with
                    // this step's distance and the running total.
                    mIVodClickListener.onProgress(distanceX, totalDistanceX, isMoveLeft ? VodProgressListener.PlaybackPhase.START : VodProgressListener.PlaybackPhase.PROGRESS);
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            Logger.d("onDoubleTap");
            // GestureDetector still calls onSingleTapUp for the first tap of a double tap, so a
            // double tap first resumes and then pauses.
            if(mIVodClickListener != null){
                mIVodClickListener.pause();
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Flings are only logged.
            Logger.d("onFling");
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Logger.d("onSingleTapUp");
            // A single tap resumes playback.
            if(mIVodClickListener != null){
                mIVodClickListener.resume();
            }
            return super.onSingleTapUp(e);
        }
    }
}
