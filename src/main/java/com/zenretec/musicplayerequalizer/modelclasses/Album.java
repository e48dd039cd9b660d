/*
 * Holds one album's id, name and uri string with no checks. The id can be written but has no
 * getter.
 */
package com.zenretec.musicplayerequalizer.modelclasses;

/**
 * One album of the media store, as MusicService.LoadSongName fills it.
 */
public class Album {
    private long album_id;
    private String album_name, album_uri;

    public void setAlbum_id(long album_id) {
        this.album_id = album_id;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public String getAlbum_uri() {
        return album_uri;
    }

    public void setAlbum_uri(String album_uri) {
        this.album_uri = album_uri;
    }
}
