/*
 * Holds one song's id, title, artist, album name, image uri and duration, all read and written
 * through plain accessors with no checks. The artist id and artist uri have only setters, so this
 * class never hands them back out.
 */
package com.zenretec.musicplayerequalizer.modelclasses;

/**
 * One song of the media store, as MusicService.LoadSongName fills it.
 */
public class Song {
    /**
     * The song's media-store id.
     */
    private long id;
    private String song_name, artist_name, album_name, imageUri, artistUri;
    /**
     * Duration is in milliseconds. The tests run the clock for this many milliseconds to reach a
     * song's end, and a 4000 value shows as 0:04.
     */
    private long duration, artist_id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getArtist_name() {
        return artist_name;
    }

    public void setArtist_name(String artist_name) {
        this.artist_name = artist_name;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getAlbum_name() {
        return album_name;
    }

    public void setAlbum_name(String album_name) {
        this.album_name = album_name;
    }

    public void setArtist_id(long artist_id) {
        this.artist_id = artist_id;
    }

    public void setArtistUri(String artistUri) {
        this.artistUri = artistUri;
    }
}
