/*
 * Holds an artist's name and uri string, each read and written through its own getter and setter,
 * with no checks.
 */
package com.zenretec.musicplayerequalizer.modelclasses;

/**
 * One artist of the media store, as MusicService.LoadSongName fills it.
 */
public class Artists {
    private String artistName, artistUri;

    public String getArtistName() {
        return artistName;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public String getArtistUri() {
        return artistUri;
    }

    public void setArtistUri(String artistUri) {
        this.artistUri = artistUri;
    }
}
