/*
 * Shows artists in a RecyclerView using the same list_item_album row layout as the album list: the
 * artist name goes into the album-name TextView and the artist image into the album ImageView.
 * onCreateViewHolder inflates and wraps a row, onBindViewHolder fills it for a position in
 * artistArrayList, and getItemCount reports the list size.
 */
package com.zenretec.musicplayerequalizer.adapter;

import android.app.Activity;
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
import com.zenretec.musicplayerequalizer.modelclasses.Artists;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ArtistListAdapter extends RecyclerView.Adapter<ArtistListAdapter.ViewHolder> {
    private ArrayList<Artists> artistArrayList;
    private Activity activity;
    private ViewHolder viewHolder;
    private FragmentManager fragmentManager;

    /**
     * Stores the caller's list by reference, so changes to it reach the screen only after the
     * adapter is notified.
     */
    public ArtistListAdapter(FragmentActivity activity, ArrayList<Artists> artistArrayList, FragmentManager fragmentManager) {
        super();
        this.artistArrayList = artistArrayList;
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
        viewHolder.textViewAlbumName.setText(artistArrayList.get(position).getArtistName());

        // The image address comes from getArtistUri. Picasso shows thumb256 while loading or on
        // failure and center-crops the image to fit the view, and exceptions from setting up the
        // load are swallowed so binding carries on.
        String imgurl = artistArrayList.get(position).getArtistUri();

       try {
           Picasso.with(activity)
                   .load(imgurl)
                   .placeholder(R.drawable.thumb256)
                   .error(R.drawable.thumb256).fit().centerCrop()
                   .into(holder.imageViewAlbum);
       }catch (Exception e){}


        viewHolder.linearLayoutRowItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    @Override
    public int getItemCount() {
        return artistArrayList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView textViewArtistName;
        ImageView imageViewAlbum;
        TextView textViewAlbumName;
        LinearLayout linearLayoutRowItem;

        /**
         * Uses the same view ids as the album row; only the image, the name and the row container
         * are looked up.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            imageViewAlbum = (ImageView) itemView.findViewById(R.id.imageViewAlbum);
            textViewAlbumName = (TextView) itemView.findViewById(R.id.textViewAlbumName);
            linearLayoutRowItem = (LinearLayout) itemView.findViewById(R.id.row_item);

        }
    }

}
