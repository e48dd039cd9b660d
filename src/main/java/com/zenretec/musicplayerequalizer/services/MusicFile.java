/*
 * Pairs static fields holding the current song's id, title, artist and art with an instance that
 * turns one song id into its content uri. It also has a helper that turns milliseconds into a
 * minutes:seconds label.
 */
package com.zenretec.musicplayerequalizer.services;

import android.content.ContentUris;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * The current song (its media-store id, title, artist and art), shared by MusicActivity and
 * MusicService, and the content uri of a song.
 */
public class MusicFile {
    /**
     * Static and unsynchronised: there is one current song per process, and the last caller to
     * write a field decides its value.
     */
    public static long id;
    public static String song_name;
    public static String artist_name;
    public static Bitmap bmp;

    private final long songId;

    public MusicFile(long songId) {
        this.songId = songId;
    }

    public Uri getUri() {
        // Appends the id to the external audio collection uri, giving the uri of that single
        // track.
        return ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, songId);
    }

    /**
     * Milliseconds as "m:ss", e.g. 65000 gives "1:05".
     */
    public static String formatDuration(long ms) {
        // Integer division drops the leftover milliseconds, so 9999 gives 9 s and shows as 0:09.
        // Minutes are neither padded nor capped, so 3600000 gives 60:00.
        long seconds = ms / 1000;
        return seconds / 60 + ":" + String.format("%02d", seconds % 60);
    }
}
