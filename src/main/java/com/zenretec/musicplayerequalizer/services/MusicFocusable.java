/*
 * Focus callbacks; canDuck is true only when lowering the volume may continue.
 */
package com.zenretec.musicplayerequalizer.services;

/**
 * What MusicFocusHelper tells of audio focus changes.
 */
public interface MusicFocusable {
    void onGainedAudioFocus();

    void onLostAudioFocus(boolean canDuck);
}
