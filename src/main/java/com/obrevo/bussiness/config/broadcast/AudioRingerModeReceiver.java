/*
 * Broadcast receiver that reacts to the system ringer-mode-changed broadcast by asking
 * AudioManager for the current mode and handing that integer to the callback given at
 * construction. HandleBroadcastReceiverImpl creates, registers and unregisters it, and turns each
 * reported mode into a string event.
 */
package com.obrevo.bussiness.config.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import androidx.annotation.Keep;

import com.obrevo.utils.WLCGTAGUtils;

@Keep
public class AudioRingerModeReceiver extends BroadcastReceiver {

    private static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("AudioRingerModeReceiver");

    private RingerModeCallback mRingerModeCallback;

    public AudioRingerModeReceiver(RingerModeCallback callback) {
        super();
        mRingerModeCallback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (AudioManager.RINGER_MODE_CHANGED_ACTION.equals(action)) {
                // The mode is read from AudioManager when the broadcast arrives, not from the
                // intent extras. If the service lookup returns null or no callback was given, the
                // broadcast is dropped silently.
                AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
                //响铃模式变化  手机模式可能切换为：静音模式 AudioManager.RINGER_MODE_SILENT 和 震动模式 AudioManager.RINGER_MODE_VIBRATE 和 响铃模式RINGER_MODE_NORMAL
                if (mRingerModeCallback != null && audioManager != null) {
                    mRingerModeCallback.onRingerModeUpdate(audioManager.getRingerMode());
                }
            }
        }
    }

    @Keep
    public interface RingerModeCallback {
        /**
         * 响铃模式变化回调
         *
         * @param mode
         */
        void onRingerModeUpdate(int mode);
    }
}
