package com.zenretec.musicplayerequalizer.supportclasses;

/**
 * Plays the song at a position of MusicService's song arrays.
 */
public interface Playing {
    void playSong(int position);
}
