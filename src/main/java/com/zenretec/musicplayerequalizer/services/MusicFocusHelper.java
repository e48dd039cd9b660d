/*
 * Wraps focus requests for the music stream and routes focus callbacks to one MusicFocusable. The
 * helper itself is the registered listener, so abandonFocus must be called on the same instance
 * that asked for focus.
 */
package com.zenretec.musicplayerequalizer.services;

import android.content.Context;
import android.media.AudioManager;

/**
 * Asks the AudioManager for music-stream focus and passes its changes on to a MusicFocusable.
 */
public class MusicFocusHelper implements AudioManager.OnAudioFocusChangeListener {
    private final AudioManager audioManager;
    private final MusicFocusable focusable;

    public MusicFocusHelper(Context context, MusicFocusable focusable) {
        this.audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        this.focusable = focusable;
    }

    /**
     * Returns true only when focus is granted at once; a refused request returns false and tells
     * the focusable nothing.
     */
    public boolean requestFocus() {
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public boolean abandonFocus() {
        return audioManager.abandonAudioFocus(this) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                focusable.onGainedAudioFocus();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
            // A permanent loss and a transient loss are handled the same way: the focusable is
            // told it cannot simply lower its volume.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                focusable.onLostAudioFocus(false);
                break;
            // Only this case allows ducking. Any other code, such as a transient gain, is ignored.
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                focusable.onLostAudioFocus(true);
                break;
        }
    }
}
