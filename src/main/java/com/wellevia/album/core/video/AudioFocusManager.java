/*
 * Wraps the system AudioManager so a caller can take audio focus for music playback and give it
 * back later. requestFocus looks up the AudioManager and builds the focus-change listener on first
 * use, then keeps both, so abandonFocus gives the system back the same listener object that was
 * registered. Calling abandonFocus before any requestFocus does nothing, because no AudioManager
 * has been obtained yet.
 */
package com.wellevia.album.core.video;

import android.content.Context;
import android.media.AudioManager;

public class AudioFocusManager {

    private AudioFocusCallback  callback       = null;
    private AudioManager        audioManager   = null;
    private AudioManager.OnAudioFocusChangeListener focusListener  = null;

    /**
     * 释放焦点
     */
    public void abandonFocus() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }

    public void requestFocus(Context context) {
        if (audioManager == null) {
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        }

        // The listener is built only once, so repeated requests and the later abandon all use one
        // listener, which is how AudioManager matches a release to its request.
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_GAIN: {
                        }
                        break;
                        default: {
                            try {
                                if (callback != null) {
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            };
        }
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public interface AudioFocusCallback{

    }
}
