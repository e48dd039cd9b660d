/*
 * Shows one album. It reads the album name and art uri from the fragment arguments, loads the art
 * with Picasso, and filters MusicService's shared song list down to songs whose album name equals
 * the argument. For each kept song it records that song's index in the full list, because the
 * click handler must give the activity's playSong an index into the full list, not a row of this
 * shorter one.
 */
package com.zenretec.musicplayerequalizer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.adapter.SongListByAlbumAdapter;
import com.zenretec.musicplayerequalizer.modelclasses.Song;
import com.zenretec.musicplayerequalizer.services.MusicService;
import com.zenretec.musicplayerequalizer.supportclasses.Playing;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * One album's art, name and songs (arguments album_name and album_url); tapping a song plays it.
 */
public class FragmentSongByAlbum extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_song_by_album, container, false);
        // A missing name leaves albumName null, and the filter below then matches no song.
        String albumName = getArguments().getString("album_name");
        ((TextView) rootView.findViewById(R.id.textViewAlbumName)).setText(albumName);
        // fit and centerCrop scale the art to fill the ImageView. The same default thumbnail shows
        // while loading and when loading fails, and any exception thrown while building the
        // request is swallowed so the song list still appears.
        try {
            Picasso.with(getActivity()).load(getArguments().getString("album_url"))
                    .placeholder(R.drawable.thumb256).error(R.drawable.thumb256).fit().centerCrop()
                    .into((ImageView) rootView.findViewById(R.id.imageViewAlbum));
        } catch (Exception e) {
        }

        // Each song keeps its index in MusicService.arrayListSong, which playSong indexes.
        ArrayList<Song> songs = new ArrayList<>();
        // Rows and indexes stay in step. If library songs 1 and 3 are on this album, row 0 maps to
        // 1 and row 1 maps to 3.
        final ArrayList<Integer> positions = new ArrayList<>();
        for (int idx = 0; idx < MusicService.arrayListSong.size(); idx++) {
            Song song = MusicService.arrayListSong.get(idx);
            // This is an exact, case-sensitive match. It is called on albumName, so songs with a
            // null album name are simply skipped.
            if (albumName != null && albumName.equals(song.getAlbum_name())) {
                songs.add(song);
                positions.add(idx);
            }
        }
        ListView listView = (ListView) rootView.findViewById(R.id.listViewAlbumSongs);
        listView.setAdapter(new SongListByAlbumAdapter(getActivity(), songs));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The cast assumes the hosting activity implements Playing.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Playing) getActivity()).playSong(positions.get(position));
            }
        });
        return rootView;
    }
}
