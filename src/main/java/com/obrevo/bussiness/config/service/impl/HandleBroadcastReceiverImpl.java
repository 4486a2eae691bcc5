/*
 * Registers an AudioRingerModeReceiver for ringer-mode changes and relays each change to a
 * BroadcastCallback as the AudioRingerMode event, with the mode as a decimal string. register and
 * unRegister share the isRegistered flag: register does nothing while it is set, and unRegister
 * acts only when it is set, so the two calls must alternate to take effect.
 */
package com.obrevo.bussiness.config.service.impl;

import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Build;

import com.obrevo.bussiness.config.broadcast.AudioRingerModeReceiver;
import com.obrevo.bussiness.config.listener.BroadcastCallback;
import com.obrevo.bussiness.config.service.HandleBroadcastReceiverProtocol;
import com.obrevo.utils.WLCGTAGUtils;
import com.obrevo.utils.log.WLLog;
import com.eldanex.bridge.entity.BroadcastCallbackEnum;

public class HandleBroadcastReceiverImpl implements HandleBroadcastReceiverProtocol {
    private boolean isRegistered = false;
    private static final String TAG = WLCGTAGUtils.INSTANCE.buildLogTAG("HandleBroadcastReceiverImpl");
    private AudioRingerModeReceiver mAudioRingerModeReceiver;

    /**
     * 注册广播接受者
     *
     * @param context
     * @param broadcastCallback
     */
    @Override
    public void register(Context context, final BroadcastCallback broadcastCallback) {
        WLLog.d(TAG, "register");
        // A second register before unRegister is ignored along with its new callback, so the first
        // callback keeps receiving events.
        if (isRegistered) {
            return;
        }
        if (context != null) {
            //监听响铃模式变化
            mAudioRingerModeReceiver = new AudioRingerModeReceiver(new AudioRingerModeReceiver.RingerModeCallback() {
                @Override
                public void onRingerModeUpdate(int mode) {
                    //响铃模式变化  手机模式可能切换为：静音模式 AudioManager.RINGER_MODE_SILENT 和 震动模式 AudioManager.RINGER_MODE_VIBRATE 和 响铃模式RINGER_MODE_NORMAL
                    if (broadcastCallback != null) {
                        // The mode is sent as text; for example, AudioManager.RINGER_MODE_VIBRATE
                        // (1) is sent as "1".
                        broadcastCallback.callback(BroadcastCallbackEnum.AudioRingerMode, mode + "");
                    }
                }
            });
            IntentFilter audioRingerModeFilter = new IntentFilter(AudioManager.RINGER_MODE_CHANGED_ACTION);
            //android 13 添加export选项 RECEIVER_EXPORTED:导出广播；RECEIVER_NOT_EXPORTED：不导出广播；
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(mAudioRingerModeReceiver, audioRingerModeFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(mAudioRingerModeReceiver, audioRingerModeFilter);
            }
            // The flag is set only when a context was given, so after a null context a later
            // register can still try again.
            isRegistered = true;
        }
    }

    /**
     * 取消广播接受者
     *
     * @param context
     */
    @Override
    public void unRegister(Context context) {
        WLLog.d(TAG, "unRegister");
        if (context != null && isRegistered) {
            if (mAudioRingerModeReceiver != null) {
                context.unregisterReceiver(mAudioRingerModeReceiver);
                // Clearing the reference lets the next register build a fresh receiver. The
                // context passed here should be the one used in register, because Android throws
                // when asked to unregister a receiver that context does not hold.
                mAudioRingerModeReceiver = null;
            }
            isRegistered = false;
        }
    }
}
