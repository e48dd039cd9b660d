/*
 * Builds the Albums list by inflating the layout, giving its RecyclerView a vertical linear layout
 * and binding it to the album list that MusicService holds statically. The adapter receives that
 * shared list itself, so rows follow its contents and order.
 */
package com.zenretec.musicplayerequalizer.fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.adapter.AlbumListAdapter;
import com.zenretec.musicplayerequalizer.services.MusicService;

/**
 * The Albums tab: every album of the loaded library.
 */
public class AlbumFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_album, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerViewAlbum);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Passes the activity's fragment manager rather than this fragment's child manager, so the
        // adapter works with the activity's fragments.
        recyclerView.setAdapter(new AlbumListAdapter(getActivity(), MusicService.albumArrayList,
                getActivity().getSupportFragmentManager()));
        return rootView;
    }
}
