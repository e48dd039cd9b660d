/*
 * Shows albums in a RecyclerView, each row holding the album name and a cover image that Picasso
 * loads from the album's URI. RecyclerView calls onCreateViewHolder to inflate list_item_album and
 * wrap its views, then onBindViewHolder to fill that row for a position in albumArrayList. Tapping
 * a row opens FragmentSongByAlbum in R.id.frame_container, using the FragmentManager passed to the
 * constructor, and hands it the album's name and URI.
 */
package com.zenretec.musicplayerequalizer.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretec.musicplayerequalizer.R;
import com.zenretec.musicplayerequalizer.fragments.FragmentSongByAlbum;
import com.zenretec.musicplayerequalizer.modelclasses.Album;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.ViewHolder> {
    private ArrayList<Album> albumArrayList;
    private Activity activity;
    private ViewHolder viewHolder;
    private FragmentManager fragmentManager;

    /**
     * Keeps the caller's list by reference, not a copy, so changes to it reach the screen only
     * after the adapter is notified; the activity serves as Picasso's context.
     */
    public AlbumListAdapter( FragmentActivity activity, ArrayList<Album> albumArrayList, FragmentManager fragmentManager) {
        super();
        this.albumArrayList = albumArrayList;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_album,null);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        viewHolder = holder;
        viewHolder.textViewAlbumName.setText(albumArrayList.get(position).getAlbum_name());
      try {
          // Picasso shows thumb256 while loading and again if loading fails, and fit() with
          // centerCrop() scales the image to fill the ImageView and crops what overflows. Any
          // exception thrown while setting up the load is caught and ignored, so the row still
          // shows its name.
          Picasso.with(activity)
                  .load(albumArrayList.get(position).getAlbum_uri())
                  .placeholder(R.drawable.thumb256)
                  .error(R.drawable.thumb256).fit().centerCrop()
                  .into(holder.imageViewAlbum);
      }catch (Exception e){}



        viewHolder.linearLayoutRowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String albname= albumArrayList.get(position).getAlbum_name();
                // The album's name and URI travel to the song fragment under the keys album_name
                // and album_url.
                Bundle bundle = new Bundle();
                bundle.putString("album_name",albname);
                bundle.putString("album_url", albumArrayList.get(position).getAlbum_uri());
                Fragment fragment = new FragmentSongByAlbum();
                fragment.setArguments(bundle);
                // replace swaps whatever fragment sits in frame_container for the song list, and
                // addToBackStack lets Back return to the album list.
                fragmentManager.beginTransaction().replace(R.id.frame_container, fragment).addToBackStack(null).commit();

            }
        });
    }

    @Override
    public int getItemCount() {
        return albumArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewArtistName;
        ImageView imageViewAlbum;
        TextView textViewAlbumName;
        LinearLayout linearLayoutRowItem;

        /**
         * Looks up the row's views once, so binding does not repeat findViewById; row_item is the
         * container that takes the click.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            imageViewAlbum = (ImageView) itemView.findViewById(R.id.imageViewAlbum);
            textViewAlbumName = (TextView) itemView.findViewById(R.id.textViewAlbumName);
            linearLayoutRowItem = (LinearLayout) itemView.findViewById(R.id.row_item);

        }
    }

}
