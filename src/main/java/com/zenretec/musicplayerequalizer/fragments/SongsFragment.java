/*
 * Lists every song in MusicService's shared song list and asks the hosting activity, which must
 * implement Playing, to play the tapped row. The row position is passed unchanged because this
 * adapter shows the whole list in its own order, so row n is the song at index n.
 */
package com.zenretec.musicplayerequalizer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.adapter.SongListAdapter;
import com.zenretec.musicplayerequalizer.services.MusicService;
import com.zenretec.musicplayerequalizer.supportclasses.Playing;

/**
 * The Songs tab: every song of the loaded library; tapping one plays it.
 */
public class SongsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_songs, container, false);
        ListView listView = (ListView) rootView.findViewById(R.id.listViewSongs);
        // Gives the adapter the shared list directly, so the row order is the list order that
        // playSong indexes.
        listView.setAdapter(new SongListAdapter(getActivity(), MusicService.arrayListSong));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((Playing) getActivity()).playSong(position);
            }
        });
        return rootView;
    }
}
